package com.zenmelin.sdk.base.analytics;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;

/**
 * The SDK's analytics entry. The implementation (Zenmelin_Analytics, which hands events on to the
 * analytics channels configured in zenmelin_statlog.json) is loaded by class name, once, and
 * initialised on first use. The SDK forwards the game activity's lifecycle and its analytics
 * events to getInstance().
 */
public abstract class LTBaseAnalytics {

    private static final String Class_Name_Analytics = "com.zenmelin.android.channels.analytics.Zenmelin_Analytics";

    private static LTBaseAnalytics mInstance;

    /**
     * The loaded and initialised analytics, or null when the implementation is not in the build.
     */
    public static synchronized LTBaseAnalytics getInstance() {
        if (mInstance == null) {
            try {
                Class<?> cls = Class.forName(Class_Name_Analytics);
                LTBaseAnalytics analytics = (LTBaseAnalytics) cls.newInstance();
                analytics.Init();
                mInstance = analytics;
            } catch (Exception e) {
                Logs.i("LTBaseSDKLog", " LTBaseAnalytics getInstance Exception e = " + e);
            }
        }
        return mInstance;
    }

    public abstract void Init();

    public abstract void Destroyed();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onNewIntent(Intent newIntent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @param category free label of the caller (not used for the mapping)
     * @param strZenmelinLogKey the SDK's log key, e.g. "purchase", "firstPurchase", "login_day_3"
     * @param param the event's values; may be null
     */
    public abstract void SendAnalyticsInfoLog(String category, String strZenmelinLogKey, HashMap<String, Object> param);

    public abstract void stopTracking();

    public abstract void startTracking();
}
