// Stand-in for Unity's player activity: Unity, a whole engine, is not rebuilt here. It is a plain
// Activity, so LLActivity runs as the activity that the game's host launches.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here; Unity's creates and shows its player view in onCreate.
 */
public class UnityPlayerActivity extends Activity {
}
