/*
 * Declares the host-facing SDK operations that Api implements: channel or password login, logout,
 * the pay flow, channel registration, listener and token setup, and image or text sharing.
 */
package com.telderex.fbsdk;

public interface ApiInterface {

    void login(int platform);

    void login(String username, String password);

    void logout();

    void pay(String productId, String productName, int totalAmount);

    void registerChannel(int platform, String appID, String appSecret);

    void setListener(FbSdkListener listener);

    void setToken(String token);

    void shareImage(int platform, String imgPath, String title, String description);

    void shareText(int platform, String text, String title, String description);
}
