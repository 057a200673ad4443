// Stand-in for the other build's splash screen (outside code that can't be had here): a plain activity.
package com.qk.game;

import android.app.Activity;

public class SplashActivity extends Activity {
}
