// Stand-in for the old Weibo SDK API (outside code that can't be had here): sharing through the Weibo app.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * shareMessage starts the Weibo app for a result (where it is missing nothing starts);
 * doResultIntent reads the "_weibo_resp_errcode" extra: 0 shared, 1 cancelled, else failed.
 */
public class WbShareHandler {
    public static final int REQUEST_CODE_SHARE = 32974;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return WbSdk.isWbInstall(activity);
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!WbSdk.isWbInstall(activity)) {
            return;
        }
        Intent intent = WbSdk.appIntent("share");
        if (message.textObject != null) {
            intent.putExtra("text", message.textObject.text);
        }
        if (message.imageObject != null) {
            intent.putExtra("image", message.imageObject.bitmap);
        }
        activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        int errCode = data == null ? -1 : data.getIntExtra("_weibo_resp_errcode", -1);
        if (errCode == 0) {
            callback.onWbShareSuccess();
        } else if (errCode == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
