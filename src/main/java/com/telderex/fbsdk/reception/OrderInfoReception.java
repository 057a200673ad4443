/*
 * Getter-only holder: no field is assigned in this class, so every value comes from whatever
 * deserializes the reply.
 */
package com.telderex.fbsdk.reception;

/**
 * Body of order/app/pay: code 0 and the order info handed to the pay channel, else an error code
 * and message.
 */
public class OrderInfoReception {
    private int code;
    private String message;
    private String orderInfo;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
