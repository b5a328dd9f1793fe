// Stand-in for Unity's com.unity3d.player.UnityPlayerActivity (the activity a Unity game runs on).
// Not the Unity SDK: a small plain Activity for host runs.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity the game runs on: it builds the player view and shows it. Subclasses (the
 * project's game activity) add their own lifecycle handling on top.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
    }
}
