// Stand-in for the QQ SDK (outside code that can't be had here): starts the QQ app for login and share and reads its answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the QQ app is missing a request fails at once through its listener. Otherwise the QQ app
 * is started for a result, which onActivityResultData reads: RESULT_OK with the JSON answer in
 * the "key_response" extra completes, anything else cancels.
 */
public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        return start(activity, "login", params, REQUEST_LOGIN, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "share", params, REQUEST_QQ_SHARE, listener);
    }

    private int start(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(-1, "QQNotInstalled", null));
            return -1;
        }
        Intent intent = new Intent(QQ_PACKAGE + "." + action).setPackage(QQ_PACKAGE)
                .putExtras(params).putExtra("client_id", appId);
        activity.startActivityForResult(intent, requestCode);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra("key_response");
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "BadResponse", response));
        }
        return true;
    }
}
