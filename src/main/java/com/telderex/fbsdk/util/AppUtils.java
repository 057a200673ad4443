/*
 * Reads display metrics from the context's resources for screen pixel sizes and a px-to-dp
 * conversion.
 */
package com.telderex.fbsdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppUtils {

    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 300 px at density 2.75 is 109.09, which
        // gives 109.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getPhoneHeightPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Height and width follow the current orientation.
        return metrics.heightPixels;
    }

    public static int getPhoneWidthPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
