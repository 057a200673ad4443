/*
 * Wraps the Weibo SDK in a singleton for OAuth login and for sharing text and images. registerApp
 * installs the SDK with the app id, redirect URI and SCOPE. share, shareMessage and authorize each
 * build a fresh SDK handler on the given activity and store the caller's listener. The host must
 * forward its activity result to onActivityResult, which passes it to whichever handlers are
 * pending and then clears them. The inner callback classes turn SDK outcomes into listener calls
 * and clear the stored listener after each one.
 */
package com.telderex.fbsdk.channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telderex.fbsdk.FbSdkListener;
import com.telderex.fbsdk.util.ShareEntity;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class WeiboManager {
    private WbShareHandler mShareHandler;
    private SsoHandler mSsoHandler;
    /**
     * Listener for the pending share, set by share or shareMessage. It is cleared once a share
     * outcome is delivered or the activity result has been handed over.
     */
    private FbSdkListener mShareResultHandler;
    /**
     * Listener for the pending login, set by authorize and cleared after one outcome or once the
     * activity result has been passed to the SSO handler.
     */
    private FbSdkListener mSsoResultHandler;
    /**
     * A comma-separated permission list, passed with the app id in registerApp; changing it
     * changes what login asks the user to grant.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write";

    /**
     * Maps the three share outcomes to the listener, with "UserCancel" or "Failed" as the failure
     * text, then drops both the listener and the share handler.
     */
    private class WbShareResult implements WbShareCallback {

        @Override
        public void onWbShareSuccess() {
            mShareResultHandler.onShareSucceed("");
            mShareResultHandler = null;
            mShareHandler = null;
        }

        @Override
        public void onWbShareCancel() {
            mShareResultHandler.onShareFailure("UserCancel");
            mShareResultHandler = null;
            mShareHandler = null;
        }

        @Override
        public void onWbShareFail() {
            mShareResultHandler.onShareFailure("Failed");
            mShareResultHandler = null;
            mShareHandler = null;
        }
    }

    /**
     * Success passes only the access token string to the listener. Failure passes the SDK's error
     * code as the failure text.
     */
    private class WbSsoResult implements WbAuthListener {
        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
            mSsoResultHandler.onLoginSuccess(oauth2AccessToken.getToken());
            mSsoResultHandler = null;
        }

        @Override
        public void cancel() {
            mSsoResultHandler.onLoginFailure("UserCancel");
            mSsoResultHandler = null;
        }

        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            mSsoResultHandler.onLoginFailure(wbConnectErrorMessage.getErrorCode());
            mSsoResultHandler = null;
        }
    }

    private WeiboManager() {
    }

    private static class SingletonClassInstance {
        private static final WeiboManager instance = new WeiboManager();
    }

    public static WeiboManager getInstance() {
        return SingletonClassInstance.instance;
    }

    /**
     * Text is added only for a non-empty description. The image is added when the path is
     * non-empty, but its pixels come from getBitmap. A description with no path gives a text-only
     * message; with both empty, the message has neither object set.
     */
    public WeiboMultiMessage shareEntityToWeiboMultiMessage(
            ShareEntity shareEntity) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (!TextUtils.isEmpty(shareEntity.getDesc())) {
            TextObject textObject = new TextObject();
            textObject.text = shareEntity.getDesc();
            weiboMessage.textObject = textObject;
        }
        if (!TextUtils.isEmpty(shareEntity.getPath())) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(shareEntity.getBitmap());
            weiboMessage.imageObject = imageObject;
        }
        return weiboMessage;
    }

    public void registerApp(Context context, String appId, String redirectUri) {
        AuthInfo authInfo = new AuthInfo(context, appId, redirectUri, SCOPE);
        // Installs the SDK with SCOPE attached; authorize and share build their handlers on top of
        // this setup.
        WbSdk.install(context, authInfo);
    }

    public boolean isInstalled(Activity context) {
        return WbSdk.isWbInstall(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        doResultIntent(requestCode, resultCode, intent);
    }

    /**
     * @param shareEntity
     * @param handler
     * @brief 分享图文
     */
    public void share(Activity activity, ShareEntity shareEntity, final FbSdkListener handler) {
        // A new handler is made for each share, tied to the given activity, so the activity passed
        // in should be the one that will receive the result.
        mShareHandler = new WbShareHandler(activity);
        mShareHandler.registerApp();
        mShareResultHandler = handler;
        mShareHandler.shareMessage(shareEntityToWeiboMultiMessage(shareEntity), false);
    }

    public void authorize(Activity activity, final FbSdkListener handler) {
        mSsoHandler = new SsoHandler(activity);
        mSsoResultHandler = handler;
        // A new WbSsoResult is passed on each call; it reads mSsoResultHandler when the SDK
        // answers.
        mSsoHandler.authorize(new WbSsoResult());
    }

    public void shareMessage(Activity activity, WeiboMultiMessage message, final FbSdkListener handler) {
        mShareHandler = new WbShareHandler(activity);
        mShareHandler.registerApp();
        mShareResultHandler = handler;
        mShareHandler.shareMessage(message, false);
    }

    public void doResultIntent(int requestCode, int resultCode, Intent intent) {
        // Share and login are checked separately, so one activity result is offered to both when
        // both are pending. Each handler is dropped after it gets the intent, so a later result
        // finds nothing pending.
        if (mShareHandler != null) {
            mShareHandler.doResultIntent(intent, new WbShareResult());
            mShareHandler = null;
            mShareResultHandler = null;
        }
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, intent);
            mSsoHandler = null;
            mSsoResultHandler = null;
        }
    }
}
