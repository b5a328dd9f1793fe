package com.zenmelin.android.channels.analytics.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;

/**
 * Base of one analytics channel (Facebook, AppsFlyer ...). Zenmelin_Analytics creates the channel
 * by class name with its public no-argument constructor, calls Init with the application context
 * and hands it the events its config section maps. Lifecycle calls only log unless the channel
 * overrides them.
 */
public abstract class Zenmelin_Analytics_Base {

    private static final String LOG_TAG = "LT_Analytics";

    public abstract void Init(Context context);

    /**
     * @param eventName     the channel's event name from the config (e.g. "fb_mobile_purchase")
     * @param channelEvent  the SDK's log key the event came from (e.g. "purchase")
     * @param values        the parameters built from the config and the caller's values
     */
    public abstract void SendAnalyticsInfoLog(String eventName, String channelEvent, HashMap<String, Object> values);

    public void onCreate(Bundle savedInstanceState) {
        Logs.i(LOG_TAG, getClass().getSimpleName() + " onCreate ");
    }

    public void Destroyed() {
        Logs.i(LOG_TAG, getClass().getSimpleName() + " Destroyed ");
    }

    public void onStart() {
        Logs.i(LOG_TAG, getClass().getSimpleName() + " onStart ");
    }

    public void onResume() {
        Logs.i(LOG_TAG, getClass().getSimpleName() + " onResume ");
    }

    public void onPause() {
        Logs.i(LOG_TAG, getClass().getSimpleName() + " onPause ");
    }

    public void onStop() {
        Logs.i(LOG_TAG, getClass().getSimpleName() + " onStop ");
    }

    public void onRestart() {
        Logs.i(LOG_TAG, getClass().getSimpleName() + " onRestart ");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Logs.i(LOG_TAG, getClass().getSimpleName() + " onConfigurationChanged ");
    }

    public void onNewIntent(Intent intent) {
        Logs.i(LOG_TAG, getClass().getSimpleName() + " onNewIntent ");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i(LOG_TAG, getClass().getSimpleName() + " onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
    }

    public void stopTracking() {
        Logs.i(LOG_TAG, getClass().getSimpleName() + " stopTracking ");
    }

    public void startTracking() {
        Logs.i(LOG_TAG, getClass().getSimpleName() + " startTracking ");
    }
}
