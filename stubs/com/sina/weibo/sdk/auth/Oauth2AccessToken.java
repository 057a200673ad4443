// Stand-in for the old Weibo SDK API (outside code that can't be had here): the token of a sign-in.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String token;

    public Oauth2AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
