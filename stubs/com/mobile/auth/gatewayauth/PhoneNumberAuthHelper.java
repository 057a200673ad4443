// Stand-in for the one-tap phone login SDK (outside code that can't be had here): the carrier's gateway answers from the device's SIM and network; no auth page is drawn.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * One-tap login asks the carrier's gateway for a token over the cellular network. Each
 * getLoginToken answers on the main thread, as the SDK does: with a ready SIM and a connected
 * mobile network, onTokenSuccess with code "600000" and a new token; otherwise onTokenFailed with
 * code "600008" (no cellular gateway).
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
        // The key is only kept and this stub never checks it, while the real SDK needs it to
        // authenticate the app before it gives out tokens.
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

    /**
     * Empty here, as no auth page is ever shown, whereas in the real SDK this call closes the
     * login page.
     */
    public void quitLoginPage() {
    }

    /**
     * The timeout is ignored: the answer is posted at once with no auth page to press, whereas the
     * real SDK shows that page and waits up to timeout milliseconds for the token.
     */
    public void getLoginToken(Context context, int timeout) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean gateway = telephony.getSimState() == TelephonyManager.SIM_STATE_READY
                && network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_MOBILE;
        final String token = UUID.randomUUID().toString();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gateway) {
                    listener.onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + token + "\"}");
                } else {
                    listener.onTokenFailed("{\"code\":\"600008\",\"msg\":\"no cellular gateway\"}");
                }
            }
        });
    }
}
