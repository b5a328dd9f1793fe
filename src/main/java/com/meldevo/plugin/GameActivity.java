/*
 * Forwards every lifecycle callback, activity result, new intent and configuration change of the
 * Unity activity to the LTBaseSDK singleton. It passes itself on each call, so the SDK always
 * holds this activity.
 */
package com.meldevo.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bh.sdk.Interface.LTBaseSDK;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: Unity's player activity that hands its lifecycle to the SDK.
 */
public class GameActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create, start, restart, resume and the result, intent and configuration calls run super
        // first, so Unity handles them before the SDK sees them.
        LTBaseSDK.getInstance(this).onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LTBaseSDK.getInstance(this).onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LTBaseSDK.getInstance(this).onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LTBaseSDK.getInstance(this).onResume();
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy tell the SDK first, before super moves the activity on to its
        // next state.
        LTBaseSDK.getInstance(this).onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        LTBaseSDK.getInstance(this).onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LTBaseSDK.getInstance(this).onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LTBaseSDK.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LTBaseSDK.getInstance(this).onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LTBaseSDK.getInstance(this).onConfigurationChanged(newConfig);
    }
}
