/*
 * Retrofit interface for the platform server: each method posts a form-encoded body to a path
 * relative to the base URL set in Api and returns a Call that must be enqueued or executed. Field
 * names here are the wire names, so commodityId and orderAmount carry Api's productId and
 * totalAmount.
 */
package com.telderex.fbsdk;

import com.telderex.fbsdk.reception.OrderInfoReception;
import com.telderex.fbsdk.reception.TokenReception;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TeldeRexPlatformService {

    @FormUrlEncoded
    @POST("account/user/login")
    Call<TokenReception> login(
            @Field("identifier") String username,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("order/app/pay")
    Call<OrderInfoReception> pay(
            @Field("commodityId") String productId,
            @Field("commodityName") String productName,
            @Field("orderAmount") int totalAmount,
            @Field("payMethod") int payMethod
    );

    /**
     * Takes the same fields as pay but posts to the sandbox path; Api calls only pay.
     */
    @FormUrlEncoded
    @POST("sandbox/order/app/pay")
    Call<OrderInfoReception> payInSandbox(
            @Field("commodityId") String productId,
            @Field("commodityName") String productName,
            @Field("orderAmount") int totalAmount,
            @Field("payMethod") int payMethod
    );
}
