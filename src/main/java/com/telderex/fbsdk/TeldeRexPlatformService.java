package com.telderex.fbsdk;

import com.telderex.fbsdk.reception.OrderInfoReception;
import com.telderex.fbsdk.reception.TokenReception;

import fanta.an;
import fanta.cm;
import fanta.cn_2;
import fanta.kn;

public interface TeldeRexPlatformService {

    @cn_2
    @kn("account/user/login")
    cm<TokenReception> login(
            @an("identifier") String username,
            @an("password") String password
    );

    @cn_2
    @kn("order/app/pay")
    cm<OrderInfoReception> pay(
            @an("commodityId") String productId,
            @an("commodityName") String productName,
            @an("orderAmount") int totalAmount,
            @an("payMethod") int payMethod
    );

    @cn_2
    @kn("sandbox/order/app/pay")
    cm<OrderInfoReception> payInSandbox(
            @an("commodityId") String productId,
            @an("commodityName") String productName,
            @an("orderAmount") int totalAmount,
            @an("payMethod") int payMethod
    );
}
