/*
 * Holds the single Tencent instance and the listener of the current login or share. authorize and
 * share each build a listener that turns QQ's answer into FbSdkListener calls, store it, and start
 * the request. onActivityResult hands the result to that listener and then clears it. A new
 * request replaces the stored listener, so only the latest request can be answered.
 */
package com.telderex.fbsdk.channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telderex.fbsdk.FbSdkListener;
import com.telderex.fbsdk.util.ShareEntity;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Singleton for the QQ SDK. registerApp must run first. QQ answers in the activity that started
 * the request, which must forward its onActivityResult here.
 */
public class QQManager {

    private Tencent mTencent;
    /** The listener of the request in flight, login or share. */
    private IUiListener mUiListener;

    /**
     * Holder class: the JVM creates the instance on the first getInstance call, lazily and without
     * explicit locking.
     */
    private static class SingletonClassInstance {
        private static final QQManager instance = new QQManager();
    }

    public static QQManager getInstance() {
        return SingletonClassInstance.instance;
    }

    public void registerApp(Context context, String appId, String appSecret) {
        // Only the application context is kept, so no activity is held. This must run before
        // authorize or share, which use mTencent without a null check.
        mTencent = Tencent.createInstance(appId, context.getApplicationContext());
    }

    public boolean isInstalled(Activity activity) {
        // Gives false, not an exception, when registerApp has not run.
        return mTencent != null && mTencent.isQQInstalled(activity);
    }

    public void authorize(Activity activity, final FbSdkListener handler) {
        mUiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // An empty or absent access_token counts as a failed login; optString gives "" for
                // a missing key.
                String token = ((JSONObject) response).optString("access_token");
                if (token.isEmpty()) {
                    handler.onLoginFailure("failure");
                } else {
                    handler.onLoginSuccess(token);
                }
            }

            @Override
            public void onError(UiError error) {
                handler.onLoginFailure(error.errorMessage);
            }

            @Override
            public void onCancel() {
                handler.onLoginFailure("UserCancel");
            }
        };
        mTencent.login(activity, "all", mUiListener);
    }

    public void share(Activity activity, ShareEntity shareEntity, final FbSdkListener handler) {
        Bundle params = new Bundle();
        // An image path takes precedence; the text is used only when there is no path.
        if (shareEntity.getPath() != null) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareEntity.getPath());
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareEntity.getText());
        }
        // The title is set for both kinds of share.
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareEntity.getTitle());
        mUiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                handler.onShareSucceed("");
            }

            @Override
            public void onError(UiError error) {
                handler.onShareFailure(error.errorMessage);
            }

            @Override
            public void onCancel() {
                handler.onShareFailure("UserCancel");
            }
        };
        // The listener is stored before this call because onActivityResult routes the result to
        // whatever mUiListener holds.
        mTencent.shareToQQ(activity, params, mUiListener);
    }

    /**
     * Each result completes the request in flight once.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener is dropped only when onActivityResultData reports the result as handled, so
        // results that don't belong to QQ leave a pending request in place.
        if (mUiListener != null && Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener)) {
            mUiListener = null;
        }
    }
}
