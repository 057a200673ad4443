// Stand-in for the Douyin open SDK (outside code that can't be had here): requests to the Douyin app and the reading of its answers.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;

/**
 * authorize starts the Douyin app, which answers by starting the app's callback activity; that
 * activity hands the intent to handleIntent. Its extras: "douyin.type" ("auth" or "share"),
 * "douyin.errorCode" and "douyin.authCode". Where the Douyin app is missing, authorize starts
 * nothing and returns false.
 */
public class DouYinOpenApi {
    static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    private final Activity activity;
    private final String clientKey;

    public DouYinOpenApi(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    public boolean isAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAppSupportAuthorization() {
        // Any installed Douyin app counts as able to authorize here, whereas the real SDK also
        // checks that the installed version supports authorization.
        return isAppInstalled();
    }

    public boolean authorize(Authorization.Request request) {
        if (!isAppInstalled()) {
            return false;
        }
        activity.startActivity(new Intent(DOUYIN_PACKAGE + ".auth").setPackage(DOUYIN_PACKAGE)
                .putExtra("client_key", clientKey).putExtra("scope", request.scope)
                .putExtra("state", request.state).putExtra("caller", activity.getPackageName()));
        return true;
    }

    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        String type = intent == null ? null : intent.getStringExtra("douyin.type");
        BaseResp resp;
        if ("auth".equals(type)) {
            Authorization.Response auth = new Authorization.Response();
            auth.authCode = intent.getStringExtra("douyin.authCode");
            resp = auth;
        } else if ("share".equals(type)) {
            resp = new Share.Response();
        } else {
            handler.onErrorIntent(intent);
            return false;
        }
        resp.errorCode = intent.getIntExtra("douyin.errorCode", -1);
        resp.extras = intent.getExtras();
        handler.onResp(resp);
        return true;
    }
}
