// Stand-in for the old Weibo SDK API (outside code that can't be had here): sign-in through the Weibo app.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Where the Weibo app is missing, authorize fails at once. Otherwise the app is started for a
 * result; authorizeCallBack reads it: RESULT_OK with an "access_token" extra succeeds, RESULT_OK
 * without one fails with the "error_code" extra, anything else cancels.
 */
public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener authListener) {
        listener = authListener;
        if (!WbSdk.isWbInstall(activity)) {
            listener.onFailure(new WbConnectErrorMessage("WeiboNotInstalled", "the Weibo app is not installed"));
            return;
        }
        activity.startActivityForResult(WbSdk.appIntent("auth"), REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.cancel();
        } else if (TextUtils.isEmpty(data.getStringExtra("access_token"))) {
            listener.onFailure(new WbConnectErrorMessage(data.getStringExtra("error_code"), data.getStringExtra("error")));
        } else {
            listener.onSuccess(new Oauth2AccessToken(data.getStringExtra("access_token")));
        }
    }
}
