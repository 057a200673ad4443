/*
 * Routes one share to a channel by number. WeChat is called directly and answered at once. For QQ
 * and Weibo the app must be installed; then FBBlankActivity opens, the share starts from inside it
 * so the result comes back there, and the result goes on to the channel manager that holds the
 * pending listener.
 */
package com.telderex.fbsdk.util;

import android.app.Activity;
import android.content.Intent;

import com.telderex.fbsdk.FbSdkListener;
import com.telderex.fbsdk.channels.QQManager;
import com.telderex.fbsdk.channels.WechatManager;
import com.telderex.fbsdk.channels.WeiboManager;
import com.telderex.fbsdk.ui.FBBlankActivity;

/**
 * Hands a share to its platform: 1 WeChat, 2 QQ, 3 Weibo, 4 Douyin. A platform that can't share
 * answers onShareFailure.
 */
public class ShareManager {

    private static class SingletonClassInstance {
        private static final ShareManager instance = new ShareManager();
    }

    public static ShareManager getInstance() {
        return SingletonClassInstance.instance;
    }

    /**
     * No path, so the channels send the text.
     */
    public ShareEntity createTextEntity(String title, String desc, String text) {
        return new ShareEntity(title, desc, null, text);
    }

    /**
     * A path and no text, so the channels send the image file.
     */
    public ShareEntity createImgEntity(String title, String desc, String path) {
        return new ShareEntity(title, desc, path, null);
    }

    /**
     * WeChat no longer tells whether the user really shared, so a request it takes counts as
     * shared. QQ and Weibo answer through a blank activity's onActivityResult.
     */
    public void share(final ShareEntity content, Activity activity, int platform, final FbSdkListener listener) {
        switch (platform) {
            case 1:
                // False covers both a missing app and registerApp never having run; both are
                // reported as NotInstalled.
                if (WechatManager.getInstance().share(content)) {
                    listener.onShareSucceed("");
                } else {
                    listener.onShareFailure("NotInstalled");
                }
                return;

            case 2:
                // Checked before the blank activity opens, so a missing app never shows the
                // translucent screen.
                if (!QQManager.getInstance().isInstalled(activity)) {
                    listener.onShareFailure("NotInstalled");
                    return;
                }
                FBBlankActivity.startBlankActivity(activity, new FBBlankActivity.OnActivityResultListener() {
                    @Override
                    public void OnActivityStart(Activity rootContext) {
                        // Launched from the blank activity, not the caller's, so that QQ's result
                        // reaches the blank activity's onActivityResult.
                        QQManager.getInstance().share(rootContext, content, listener);
                    }

                    @Override
                    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
                        // QQManager hands the result to the listener that share stored and then
                        // drops it.
                        QQManager.getInstance().onActivityResult(requestCode, resultCode, data);
                    }
                });
                return;

            case 3:
                if (!WeiboManager.getInstance().isInstalled(activity)) {
                    listener.onShareFailure("NotInstalled");
                    return;
                }
                FBBlankActivity.startBlankActivity(activity, new FBBlankActivity.OnActivityResultListener() {
                    @Override
                    public void OnActivityStart(Activity rootContext) {
                        // Same pattern as QQ, with the Weibo manager launching the share and
                        // handling its result.
                        WeiboManager.getInstance().share(rootContext, content, listener);
                    }

                    @Override
                    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
                        WeiboManager.getInstance().onActivityResult(requestCode, resultCode, data);
                    }
                });
                return;

            case 4: // DouyinManager.isSupportShare() is false: Douyin can't share
            default:
                // Unknown platform numbers also end here, together with Douyin.
                listener.onShareFailure("NotSupported");
        }
    }
}
