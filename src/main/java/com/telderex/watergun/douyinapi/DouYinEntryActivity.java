/*
 * Passes the intent Douyin starts this activity with to the shared DouyinManager, then closes at
 * once so no screen of it stays behind.
 */
package com.telderex.watergun.douyinapi;

import android.app.Activity;
import android.os.Bundle;

import com.telderex.fbsdk.channels.DouyinManager;

/**
 * The callback activity that Douyin starts with its answer; the intent goes to DouyinManager.
 */
public class DouYinEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DouyinManager.getInstance().onHandleIntent(getIntent());
        finish();
    }
}
