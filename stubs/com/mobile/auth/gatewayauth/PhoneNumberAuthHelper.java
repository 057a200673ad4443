// Stand-in for the one-tap phone login SDK (outside code that can't be had here): a device where one-tap login can't reach the carrier.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One-tap login asks the carrier's gateway for a token over the cellular network. This device has
 * no such gateway: each getLoginToken answers onTokenFailed on the main thread, as the SDK does,
 * with code "600008" (no cellular gateway).
 */
public class PhoneNumberAuthHelper {
    private final TokenResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AuthUIConfig authUIConfig;
    private String authSDKInfo;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthPageUseDayLight(boolean useDayLight) {
    }

    public void closeAuthPageReturnBack(boolean close) {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void getLoginToken(Context context, int timeout) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed("{\"code\":\"600008\",\"msg\":\"no cellular gateway\"}");
            }
        });
    }
}
