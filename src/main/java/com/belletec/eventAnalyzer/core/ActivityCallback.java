/*
 * Single-method callback that hands over an Activity through onActivityReady.
 */
package com.belletec.eventAnalyzer.core;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityReady(Activity activity);
}
