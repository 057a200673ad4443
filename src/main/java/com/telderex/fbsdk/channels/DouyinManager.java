/*
 * Wraps the Douyin open SDK in a process-wide singleton for login by authorization; sharing is a
 * stub. registerApp must run first, because it builds douYinOpenApi, which the other SDK calls
 * use. auth stores the caller's listener and sends an authorization request. The host then passes
 * the returning intent to onHandleIntent, which routes the SDK's answer through iApiEventHandler
 * into onAuthResp, where the stored listener gets one result and is cleared.
 */
package com.telderex.fbsdk.channels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.telderex.fbsdk.FbSdkListener;

public class DouyinManager {

    public void onShareResp(String error) {

    }

    public void share() {

    }

    private static class SingletonClassInstance {
        private static final DouyinManager instance = new DouyinManager();
    }

    public static DouyinManager getInstance() {
        return SingletonClassInstance.instance;
    }

    /**
     * Null until registerApp runs; isInstalled, isSupportAuth, auth and onHandleIntent all call
     * through it.
     */
    DouYinOpenApi douYinOpenApi;
    private FbSdkListener mLoginHandler;
    private FbSdkListener mShareHandler;

    public void registerApp(final Activity activity, String appId) {
        DouYinOpenConfig config = new DouYinOpenConfig(appId);
        // The factory is given the app id before create builds the API object for this activity;
        // calling registerApp again replaces that object.
        DouYinOpenApiFactory.init( config);
        douYinOpenApi = DouYinOpenApiFactory.create(activity);
    }

    public boolean isInstalled(Activity activity) {
        return douYinOpenApi.isAppInstalled();
    }

    public boolean isSupportAuth() {
        return douYinOpenApi.isAppSupportAuthorization();
    }

    public boolean isSupportShare() {
        return false;
    }

    public void auth(final FbSdkListener handler) {
        mLoginHandler = handler;

        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";  // 用户授权时必选权限
        // buildState appends the current time in milliseconds, so a clock value of 12345 gives
        // "douyin_auth12345".
        request.state = buildState("douyin_auth");    // 用于保持请求和回调的状态，授权请求后原样带回给第三方。
        douYinOpenApi.authorize(request);
    }

    /**
     * Must follow auth(), which sets mLoginHandler. 0 means success with the auth code, -2 means
     * user cancel, and any other code is a generic failure. The handler is cleared so each auth()
     * call gets one result; an answer with no auth pending is dropped.
     */
    public void onAuthResp(int respCode, String code) {
        if (mLoginHandler == null) {
            return;
        }
        if (respCode == 0) {
            mLoginHandler.onLoginSuccess(code);
        } else if (respCode == -2) {
            mLoginHandler.onLoginFailure("UserCanel");
        } else {
            mLoginHandler.onLoginFailure("failure");
        }
        mLoginHandler = null;
    }

    private String buildState(String state) {
        // A null prefix yields just the milliseconds as text.
        if (state == null) {
            state = String.valueOf(System.currentTimeMillis());
        } else {
            state = state + System.currentTimeMillis();
        }
        return state;
    }

    public void onHandleIntent(Intent intent) {
        douYinOpenApi.handleIntent(intent, iApiEventHandler);
    }

    /**
     * Only answers from Douyin are acted on; onReq is left empty, so requests coming into the app
     * are ignored.
     */
    private IApiEventHandler iApiEventHandler = new IApiEventHandler() {

        @Override
        public void onReq(BaseReq baseReq) {

        }

        @Override
        public void onResp(BaseResp resp) {

            Bundle bundle = resp.extras;

            if (resp instanceof Authorization.Response) {
                Authorization.Response authResp = (Authorization.Response) resp;
                // The SDK's errorCode is passed through unchanged, so the 0 and -2 mapping in
                // onAuthResp applies to it directly.
                onAuthResp(resp.errorCode, authResp.authCode);
            } else if (resp instanceof Share.Response) {

            }

        }

        @Override
        public void onErrorIntent(Intent intent) {
            // An intent the SDK cannot handle is reported as code -1, which onAuthResp turns into
            // a generic "failure" when an auth is pending.
            onAuthResp(-1, "");
        }
    };
}
