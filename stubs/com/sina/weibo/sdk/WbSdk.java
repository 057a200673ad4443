// Stand-in for the old Weibo SDK API (outside code that can't be had here): the SDK's setup and the Weibo app's presence.
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static boolean isWbInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The intent that starts the Weibo app for an action of the installed app key. */
    public static Intent appIntent(String action) {
        Intent intent = new Intent(WEIBO_PACKAGE + "." + action).setPackage(WEIBO_PACKAGE);
        if (authInfo != null) {
            intent.putExtra("appKey", authInfo.getAppKey())
                    .putExtra("redirectUri", authInfo.getRedirectUrl())
                    .putExtra("scope", authInfo.getScope());
        }
        return intent;
    }
}
