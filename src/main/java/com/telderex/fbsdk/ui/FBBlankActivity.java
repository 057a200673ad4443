/*
 * Passes a listener to a new activity through a static slot. startBlankActivity fills it, and
 * onCreate takes and clears it; the listener then starts its work from this activity, and the
 * first activity result is forwarded before the activity closes.
 */
package com.telderex.fbsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A blank activity that a channel SDK starts its own screens from, so their results come back to
 * the SDK and not to the game's activity.
 */
public class FBBlankActivity extends Activity {

    public interface OnActivityResultListener {
        void OnActivityStart(Activity rootContext);

        void OnActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Holds at most one handoff; a second start before onCreate replaces the first listener.
     */
    private static OnActivityResultListener pendingListener;
    private OnActivityResultListener listener;

    public static void startBlankActivity(Activity activity, OnActivityResultListener listener) {
        pendingListener = listener;
        activity.startActivity(new Intent(activity, FBBlankActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the translucent theme takes effect and the caller's screen
        // stays visible behind.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        listener = pendingListener;
        pendingListener = null;
        // With no listener, as when the system recreates the activity, there is nothing to do, so
        // it closes at once.
        if (listener == null) {
            finish();
            return;
        }
        listener.OnActivityStart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (listener != null) {
            listener.OnActivityResult(requestCode, resultCode, data);
        }
        // One result per blank activity: it finishes after forwarding, which returns to the
        // caller's activity.
        finish();
    }
}
