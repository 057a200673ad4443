/*
 * Callback set through which the channel managers report each user action's outcome back to the
 * game.
 */
package com.telderex.fbsdk;

/**
 * Callbacks of the SDK's jobs: login, logout, pay and share.
 */
public interface FbSdkListener {

    void onLoginCancel();

    void onLoginFailure(String errorMsg);

    void onLoginSuccess(String authCode);

    void onLogoutSuccess();

    void onPayCancel();

    void onPayFailure(String errorMsg);

    void onPaySuccess();

    void onShareFailure(String errMsg);

    /**
     * Also called on success; its shown callers always pass an empty string.
     */
    void onShareSucceed(String errMsg);
}
