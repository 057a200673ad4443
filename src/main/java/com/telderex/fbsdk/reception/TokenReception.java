/*
 * Getter-only holder: no field is assigned in this class, so every value comes from whatever
 * deserializes the reply.
 */
package com.telderex.fbsdk.reception;

/**
 * Body of account/user/login: code 0 and a token, else an error code and message.
 */
public class TokenReception {
    private int code;
    private String message;
    private String token;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
