// Stand-in for the Unity engine's player activity (outside code that can't be had here): a plain activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Nothing runs here: unlike the engine's own activity, no player view is made and no game is
 * loaded.
 */
public class UnityPlayerActivity extends Activity {
}
