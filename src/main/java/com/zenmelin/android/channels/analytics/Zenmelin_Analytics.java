/*
 * Fans lifecycle callbacks, tracking switches and events out to channel objects that Init creates
 * by reflection. Init must run first. It loads the channels, initialises each with one shared
 * application reference, and then parses the config into one Zenmelin_Analytics_Channels per
 * channel. Every later method checks each channel field for null, so an absent channel is skipped.
 * For events, SendAnalyticsInfoLog has SendAnalyticsInfoLog_Distribute translate the key and
 * parameters for each channel from that channel's config. It joins the labels of the channels that
 * took the event and saves them in a "115" statistics record.
 */
package com.zenmelin.android.channels.analytics;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenmelin.android.channels.analytics.base.Zenmelin_Analytics_Base;
import com.zenmelin.android.channels.analytics.data.Zenmelin_Analytics_Channels;
import com.zenmelin.android.channels.analytics.data.Zenmelin_Analytics_EventParas;
import com.zenmelin.android.channels.analytics.data.Zenmelin_Analytics_Events;
import com.zenmelin.android.channels.analyticsInfo.Zenmelin_Analytics_Application;
import com.zenmelin.sdk.base.analytics.LTBaseAnalytics;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes lifecycle, tracking and event calls on to up to eleven optional analytics channels. Each
 * channel is loaded by reflection from a fixed class name and driven by its own section of
 * zenmelin_statlog.json in assets. A channel is active only if its class loads, and it sends an
 * event only if its config section maps that event.
 */
public class Zenmelin_Analytics extends LTBaseAnalytics {

    /**
     * Fully qualified names passed to Class.forName in Init. If a channel class is moved or
     * renamed without updating its string here, the lookup fails, the failure is only logged, and
     * that channel's instance field stays null. Every later call then skips that channel without
     * any other sign.
     */
    private final String  Class_Name_Track = "com.zenmelin.android.channels.analytics.Track.Zenmelin_Analytics_Track";
    private final String  Class_Name_AppsFlyer = "com.zenmelin.android.channels.analytics.AppsFlyer.Zenmelin_Analytics_AppsFlyer";
    private final String  Class_Name_TapJoy = "com.zenmelin.android.channels.analytics.Tapjoy.Zenmelin_Analytics_TapJoy";
    private final String  Class_Name_Adjust = "com.zenmelin.android.channels.Adjust.ZenmeLin_Analytics_Adjust";
    private final String  Class_Name_TapDB = "com.zenmelin.android.channels.analytics.TapDB.Zenmelin_Analytics_TapDB";
    private final String  Class_Name_FireBase = "com.zenmelin.android.channels.analytics.Firebase.Zenmelin_Analytics_Firebase";
    private final String  Class_Name_GuangDianTong = "com.zenmelin.android.channels.GDT.ZenmeLin_Analytics_GDT";
    private final String  Class_Name_Facebook = "com.zenmelin.android.channels.Facebook.ZenmeLin_Analytics_Facebook";
    private final String  Class_Name_Rangers = "com.zenmelin.android.channels.analytics.Rangers.Zenmelin_Analytics_Rangers";
    private final String  Class_Name_UCGism = "com.zenmelin.android.channels.UCGism.ZenmeLin_Analytics_UCGism";
    private final String  Class_Name_Baidu = "com.zenmelin.android.channels.Baiduocpc.ZenmeLin_Analytics_Baidu";

    /**
     * Asset name checked by Init and read by ParserData. If the asset is absent, Init only logs
     * its version line and leaves every channel and config field null, so every forwarding method
     * in this class does nothing.
     */
    private final String File_Name_analytics = "zenmelin_statlog.json";


    /**
     * Channel instances, set only by Init. Every forwarding method null-checks each field before
     * calling it. So a call made before Init, or for a channel whose class did not load, leaves
     * that channel out.
     */
    private Zenmelin_Analytics_Base mZenmelin_Base_Analytics_Track;
    private Zenmelin_Analytics_Base mZenmelin_Base_Analytics_AppsFlyer;
    private Zenmelin_Analytics_Base mZenmelin_Base_Analytics_TapJoy;
    private Zenmelin_Analytics_Base mZenmelin_Base_Analytics_Adjust;
    private Zenmelin_Analytics_Base mZenmelin_Base_Analytics_TapDB;
    private Zenmelin_Analytics_Base mZenmelin_Base_Analytics_FireBase;
    private Zenmelin_Analytics_Base mZenmelin_Base_Analytics_Guangdiantong;
    private Zenmelin_Analytics_Base mZenmelin_Base_Analytics_Facebook;
    private Zenmelin_Analytics_Base mZenmelin_Base_Analytics_Rangers;
    private Zenmelin_Analytics_Base mZenmelin_Base_Analytics_UCGism;
    private Zenmelin_Analytics_Base mZenmelin_Base_Analytics_Baidu;

    /**
     * Whole parsed config. It stays null when the asset is missing or fails to parse, and then
     * ParserData builds no per-channel config at all.
     */
    private JSONObject mAnalyticsJSONObject;


    /**
     * Per-channel configs, each built in ParserData from one top-level key: Track from
     * "trackingio", FireBase from "google", Guangdiantong from "GDT", Rangers from "toutiao",
     * UCGism from "uc_guanggao" and Baidu from "baidu_guanggao". A null config makes
     * SendAnalyticsInfoLog_Distribute return false for every event. Such a channel is still loaded
     * and receives lifecycle calls, but it gets no events.
     */
    private Zenmelin_Analytics_Channels mAnalytics_Data_Track;
    private Zenmelin_Analytics_Channels mAnalytics_Data_AppsFlyer;
    private Zenmelin_Analytics_Channels mAnalytics_Data_Tapjoy;
    private Zenmelin_Analytics_Channels mAnalytics_Data_Adjust;
    private Zenmelin_Analytics_Channels mAnalytics_Data_TapDB;
    private Zenmelin_Analytics_Channels mAnalytics_Data_FireBase;
    private Zenmelin_Analytics_Channels mAnalytics_Data_Guangdiantong;
    private Zenmelin_Analytics_Channels mAnalytics_Data_Facebook;
    private Zenmelin_Analytics_Channels mAnalytics_Data_Rangers;
    private Zenmelin_Analytics_Channels mAnalytics_Data_UCGism;
    private Zenmelin_Analytics_Channels mAnalytics_Data_Baidu;

    /**
     * Setup runs in three phases in this order. First, every channel class is instantiated.
     * Second, each instance that loaded gets Init with the application reference. Third,
     * ParserData builds the per-channel configs. Until the third phase finishes, every config
     * field is still null, so an event sent in between reaches no channel.
     */
    @Override
    public void Init(){
        Logs.i("LT_Analytics"," Zenmelin_Analytics init  1.0.8");

        // This one existence check gates the whole setup. Without the asset, no channel is even
        // loaded, so adding a channel class to the build is not enough on its own to activate it.
        if (LTSDKUtils.fileIsExist_Assets(File_Name_analytics)){
            Logs.i("LT_Analytics"," 存在 "+File_Name_analytics);

            // Each channel is loaded in its own try block. A channel whose class is not in the
            // build, has no public no-argument constructor, or is not a Zenmelin_Analytics_Base
            // leaves only its own field null and does not stop the others from loading.
            try {
                Class<?> mClass = Class.forName(Class_Name_Track);
                mZenmelin_Base_Analytics_Track = (Zenmelin_Analytics_Base) mClass.newInstance();
            } catch (Exception e) {
                Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Track Exception  e : "+e.toString());
            }

            try {
                Class<?> mClass = Class.forName(Class_Name_AppsFlyer);
                mZenmelin_Base_Analytics_AppsFlyer = (Zenmelin_Analytics_Base) mClass.newInstance();
            } catch (Exception e) {
                Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_AppsFlyer Exception  e : "+e.toString());
            }

            try {
                Class<?> mClass = Class.forName(Class_Name_TapJoy);
                mZenmelin_Base_Analytics_TapJoy = (Zenmelin_Analytics_Base) mClass.newInstance();
            } catch (Exception e) {
                Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_TapJoy Exception  e : "+e.toString());
            }

            try {
                Class<?> mClass = Class.forName(Class_Name_Adjust);
                mZenmelin_Base_Analytics_Adjust = (Zenmelin_Analytics_Base) mClass.newInstance();
            } catch (Exception e) {
                Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Adjust Exception  e : "+e.toString());
            }

            try {
                Class<?> mClass = Class.forName(Class_Name_TapDB);
                mZenmelin_Base_Analytics_TapDB = (Zenmelin_Analytics_Base) mClass.newInstance();
            } catch (Exception e) {
                Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_TapDB Exception  e : "+e.toString());
            }
            try {
                Class<?> mClass = Class.forName(Class_Name_FireBase);
                mZenmelin_Base_Analytics_FireBase = (Zenmelin_Analytics_Base) mClass.newInstance();
            } catch (Exception e) {
                Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_FireBase Exception  e : "+e.toString());
            }
            try {
                Class<?> mClass = Class.forName(Class_Name_GuangDianTong);
                mZenmelin_Base_Analytics_Guangdiantong = (Zenmelin_Analytics_Base) mClass.newInstance();
            } catch (Exception e) {
                Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Guangdiantong Exception  e : "+e.toString());
            }

            try {
                Class<?> mClass = Class.forName(Class_Name_Facebook);
                mZenmelin_Base_Analytics_Facebook = (Zenmelin_Analytics_Base) mClass.newInstance();
            } catch (Exception e) {
                Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Facebook Exception  e : "+e.toString());
            }

            try {
                Class<?> mClass = Class.forName(Class_Name_Rangers);
                mZenmelin_Base_Analytics_Rangers = (Zenmelin_Analytics_Base) mClass.newInstance();
            } catch (Exception e) {
                Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Rangers Exception  e : "+e.toString());
            }

            try {
                Class<?> mClass = Class.forName(Class_Name_UCGism);
                mZenmelin_Base_Analytics_UCGism = (Zenmelin_Analytics_Base) mClass.newInstance();
            } catch (Exception e) {
                Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_UCGism Exception  e : "+e.toString());
            }
            try {
                Class<?> mClass = Class.forName(Class_Name_Baidu);
                mZenmelin_Base_Analytics_Baidu = (Zenmelin_Analytics_Base) mClass.newInstance();
            } catch (Exception e) {
                Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Baidu Exception  e : "+e.toString());
            }



            // Init is called only on channels that loaded. Each gets the static
            // Zenmelin_Analytics_Application.mZenmelin_Channels_Application field as it stands at
            // this moment, so whatever that field holds when Init runs is what every channel
            // receives.
            if (mZenmelin_Base_Analytics_Track != null){
                Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Track != null");
                mZenmelin_Base_Analytics_Track.Init(Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
            }

            if (mZenmelin_Base_Analytics_AppsFlyer != null){
                Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_AppsFlyer != null");
                mZenmelin_Base_Analytics_AppsFlyer.Init(Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
            }

            if (mZenmelin_Base_Analytics_TapJoy != null){
                Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_TapJoy != null");
                mZenmelin_Base_Analytics_TapJoy.Init(Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
            }

            if (mZenmelin_Base_Analytics_Adjust != null){
                Logs.i("LT_Analytics","mZenmelin_Base_Analytics_Adjust != null");
                mZenmelin_Base_Analytics_Adjust.Init(Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
            }

            if (mZenmelin_Base_Analytics_TapDB != null){
                Logs.i("LT_Analytics","mZenmelin_Base_Analytics_TapDB != null");
                mZenmelin_Base_Analytics_TapDB.Init(Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
            }
            if (mZenmelin_Base_Analytics_FireBase != null){
                Logs.i("LT_Analytics","mZenmelin_Base_Analytics_FireBase != null");
                mZenmelin_Base_Analytics_FireBase.Init(Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
            }

            if (mZenmelin_Base_Analytics_Guangdiantong != null){
                Logs.i("LT_Analytics","mZenmelin_Base_Analytics_Guangdiantong != null");
                mZenmelin_Base_Analytics_Guangdiantong.Init(Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
            }
            if (mZenmelin_Base_Analytics_Facebook != null){
                Logs.i("LT_Analytics","mZenmelin_Base_Analytics_Facebook != null");
                mZenmelin_Base_Analytics_Facebook.Init(Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
            }
            if (mZenmelin_Base_Analytics_Rangers != null){
                Logs.i("LT_Analytics","mZenmelin_Base_Analytics_Rangers != null");
                mZenmelin_Base_Analytics_Rangers.Init(Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
            }
            if (mZenmelin_Base_Analytics_UCGism != null){
                Logs.i("LT_Analytics","mZenmelin_Base_Analytics_UCGism != null");
                mZenmelin_Base_Analytics_UCGism.Init(Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
            }

            if (mZenmelin_Base_Analytics_Baidu != null){
                Logs.i("LT_Analytics","mZenmelin_Base_Analytics_Baidu != null");
                mZenmelin_Base_Analytics_Baidu.Init(Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
            }

            // Configs are parsed only after every channel's Init has returned. An exception thrown
            // by a channel's Init is not caught here, so it would stop the later channels' Init
            // and this parse.
            ParserData();
        }
    }

    /**
     * Reads the asset again and parses it as one JSON object. For each of the eleven known
     * top-level keys that is present, it wraps that section in a Zenmelin_Analytics_Channels. Keys
     * it does not know are ignored, and a missing key leaves that channel's config null.
     */
    private void ParserData(){

        // Repeats the existence check from Init. If the file is gone, mAnalyticsJSONObject keeps
        // whatever value it already had.
        if (LTSDKUtils.fileIsExist_Assets(File_Name_analytics)){
           //存在该文件，读取

            try {
                // The asset text must be a single JSON object. Any other content throws
                // JSONException, which is logged, and the field is left as it was: null on the
                // first run.
                mAnalyticsJSONObject = new JSONObject(LTSDKUtils.getFile_Assets(File_Name_analytics));
            } catch (JSONException e) {
                Logs.i("LT_Analytics"," Zenmelin_SendAnalyticsInfoLog ParserData JSONException e = "+e.toString());
            }
        }

        // A null config here means no channel config is built, so every
        // SendAnalyticsInfoLog_Distribute call returns false and only the 115 record is written.
        if (mAnalyticsJSONObject != null){

            // has() only proves the key exists. If its value is not a JSON object (for example
            // "trackingio": "on"), optJSONObject yields null and that null is what the
            // Zenmelin_Analytics_Channels constructor receives.
            if (mAnalyticsJSONObject.has("trackingio")){
                mAnalytics_Data_Track = new Zenmelin_Analytics_Channels(mAnalyticsJSONObject.optJSONObject("trackingio"));
            }

            if (mAnalyticsJSONObject.has("AppsFlyer")){
                mAnalytics_Data_AppsFlyer = new Zenmelin_Analytics_Channels(mAnalyticsJSONObject.optJSONObject("AppsFlyer"));
            }

            if (mAnalyticsJSONObject.has("tapjoy")){
                mAnalytics_Data_Tapjoy = new Zenmelin_Analytics_Channels(mAnalyticsJSONObject.optJSONObject("tapjoy"));
            }

            if (mAnalyticsJSONObject.has("adjust")){
                mAnalytics_Data_Adjust = new Zenmelin_Analytics_Channels(mAnalyticsJSONObject.optJSONObject("adjust"));
            }
            // The order of these checks does not matter, because each one reads its own key and
            // writes its own field.
            if (mAnalyticsJSONObject.has("GDT")){
                mAnalytics_Data_Guangdiantong = new Zenmelin_Analytics_Channels(mAnalyticsJSONObject.optJSONObject("GDT"));
            }

            if (mAnalyticsJSONObject.has("TapDB")){
                mAnalytics_Data_TapDB = new Zenmelin_Analytics_Channels(mAnalyticsJSONObject.optJSONObject("TapDB"));
            }
            // The "google" section feeds the FireBase channel's config, so renaming this key
            // affects FireBase events.
            if (mAnalyticsJSONObject.has("google")){
                mAnalytics_Data_FireBase = new Zenmelin_Analytics_Channels(mAnalyticsJSONObject.optJSONObject("google"));
            }

            if (mAnalyticsJSONObject.has("facebook")){
                mAnalytics_Data_Facebook = new Zenmelin_Analytics_Channels(mAnalyticsJSONObject.optJSONObject("facebook"));
            }
            // The "toutiao" section feeds the Rangers channel's config.
            if (mAnalyticsJSONObject.has("toutiao")){
                mAnalytics_Data_Rangers = new Zenmelin_Analytics_Channels(mAnalyticsJSONObject.optJSONObject("toutiao"));
            }
            if (mAnalyticsJSONObject.has("uc_guanggao")){
                mAnalytics_Data_UCGism = new Zenmelin_Analytics_Channels(mAnalyticsJSONObject.optJSONObject("uc_guanggao"));
            }

            // The "baidu_guanggao" section feeds the Baidu channel. As with the other keys, the
            // match is case-sensitive, so "Baidu_guanggao" would be ignored.
            if (mAnalyticsJSONObject.has("baidu_guanggao")){
                mAnalytics_Data_Baidu = new Zenmelin_Analytics_Channels(mAnalyticsJSONObject.optJSONObject("baidu_guanggao"));
            }
        }

        // Logs the whole parsed config, or null when none was read.
        Logs.i("LT_Analytics"," mStatisticsDataJsonObject = "+mAnalyticsJSONObject);
    }


    /**
     * Forwards teardown to every loaded channel in the same fixed order used elsewhere. The fields
     * are not cleared, so later lifecycle or event calls still reach these instances.
     */
    @Override
    public void Destroyed() {
        if (mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.Destroyed();
        }
        if (mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.Destroyed();
        }
        if (mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.Destroyed();
        }
        if (mZenmelin_Base_Analytics_Adjust != null){
            mZenmelin_Base_Analytics_Adjust.Destroyed();
        }
        if (mZenmelin_Base_Analytics_TapDB != null){
            mZenmelin_Base_Analytics_TapDB.Destroyed();
        }
        if (mZenmelin_Base_Analytics_FireBase != null){
            mZenmelin_Base_Analytics_FireBase.Destroyed();
        }
        if (mZenmelin_Base_Analytics_Guangdiantong != null){
            mZenmelin_Base_Analytics_Guangdiantong.Destroyed();
        }
        if (mZenmelin_Base_Analytics_Facebook != null){
            mZenmelin_Base_Analytics_Facebook.Destroyed();
        }
        if (mZenmelin_Base_Analytics_Rangers != null){
            mZenmelin_Base_Analytics_Rangers.Destroyed();
        }
        if (mZenmelin_Base_Analytics_UCGism != null){
            mZenmelin_Base_Analytics_UCGism.Destroyed();
        }
        if (mZenmelin_Base_Analytics_Baidu != null){
            mZenmelin_Base_Analytics_Baidu.Destroyed();
        }
    }

    /**
     * Lifecycle forwarding runs in a fixed order: Track, AppsFlyer, TapJoy, Adjust, TapDB,
     * FireBase, Guangdiantong, Facebook, Rangers, UCGism, Baidu. Nothing is caught, so an
     * exception from one channel stops the call for the channels after it.
     */
    @Override
    public void onStart() {
        if (mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onStart();
        }
        if (mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onStart();
        }
        if (mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onStart();
        }
        if (mZenmelin_Base_Analytics_Adjust != null){
            mZenmelin_Base_Analytics_Adjust.onStart();
        }
        if (mZenmelin_Base_Analytics_TapDB != null){
            mZenmelin_Base_Analytics_TapDB.onStart();
        }
        if (mZenmelin_Base_Analytics_FireBase != null){
            mZenmelin_Base_Analytics_FireBase.onStart();
        }
        if (mZenmelin_Base_Analytics_Guangdiantong != null){
            mZenmelin_Base_Analytics_Guangdiantong.onStart();
        }
        if (mZenmelin_Base_Analytics_Facebook != null){
            mZenmelin_Base_Analytics_Facebook.onStart();
        }
        if (mZenmelin_Base_Analytics_Rangers != null){
            mZenmelin_Base_Analytics_Rangers.onStart();
        }
        if (mZenmelin_Base_Analytics_UCGism != null){
            mZenmelin_Base_Analytics_UCGism.onStart();
        }
        if (mZenmelin_Base_Analytics_Baidu != null){
            mZenmelin_Base_Analytics_Baidu.onStart();
        }
    }


    /**
     * Same order and null checks as onStart. A channel that did not load in Init gets no resume.
     */
    @Override
    public void onResume() {
        if (mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onResume();
        }
        if (mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onResume();
        }
        if (mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onResume();
        }
        if (mZenmelin_Base_Analytics_Adjust != null){
            mZenmelin_Base_Analytics_Adjust.onResume();
        }
        if (mZenmelin_Base_Analytics_TapDB != null){
            mZenmelin_Base_Analytics_TapDB.onResume();
        }
        if (mZenmelin_Base_Analytics_FireBase != null){
            mZenmelin_Base_Analytics_FireBase.onResume();
        }
        if (mZenmelin_Base_Analytics_Guangdiantong != null){
            mZenmelin_Base_Analytics_Guangdiantong.onResume();
        }
        if (mZenmelin_Base_Analytics_Facebook != null){
            mZenmelin_Base_Analytics_Facebook.onResume();
        }
        if (mZenmelin_Base_Analytics_Rangers != null){
            mZenmelin_Base_Analytics_Rangers.onResume();
        }
        if (mZenmelin_Base_Analytics_UCGism != null){
            mZenmelin_Base_Analytics_UCGism.onResume();
        }
        if (mZenmelin_Base_Analytics_Baidu != null){
            mZenmelin_Base_Analytics_Baidu.onResume();
        }
    }

    /**
     * Same fan-out as onResume. Guangdiantong is checked like every other channel.
     */
    @Override
    public void onPause() {
        if (mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onPause();
        }
        if (mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onPause();
        }
        if (mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onPause();
        }
        if (mZenmelin_Base_Analytics_Adjust != null){
            mZenmelin_Base_Analytics_Adjust.onPause();
        }
        if (mZenmelin_Base_Analytics_TapDB != null){
            mZenmelin_Base_Analytics_TapDB.onPause();
        }
        if (mZenmelin_Base_Analytics_FireBase != null){
            mZenmelin_Base_Analytics_FireBase.onPause();
        }
        if (mZenmelin_Base_Analytics_Guangdiantong  != null){
            mZenmelin_Base_Analytics_Guangdiantong .onPause();
        }
        if (mZenmelin_Base_Analytics_Facebook != null){
            mZenmelin_Base_Analytics_Facebook.onPause();
        }
        if (mZenmelin_Base_Analytics_Rangers != null){
            mZenmelin_Base_Analytics_Rangers.onPause();
        }
        if (mZenmelin_Base_Analytics_UCGism != null){
            mZenmelin_Base_Analytics_UCGism.onPause();
        }
        if (mZenmelin_Base_Analytics_Baidu != null){
            mZenmelin_Base_Analytics_Baidu.onPause();
        }
    }

    /**
     * Stop is forwarded in the same fixed order, not in reverse order of start.
     */
    @Override
    public void onStop() {
        if (mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onStop();
        }
        if (mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onStop();
        }
        if (mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onStop();
        }
        if (mZenmelin_Base_Analytics_Adjust != null){
            mZenmelin_Base_Analytics_Adjust.onStop();
        }
        if (mZenmelin_Base_Analytics_TapDB != null){
            mZenmelin_Base_Analytics_TapDB.onStop();
        }
        if (mZenmelin_Base_Analytics_FireBase != null){
            mZenmelin_Base_Analytics_FireBase.onStop();
        }
        if (mZenmelin_Base_Analytics_Guangdiantong != null){
            mZenmelin_Base_Analytics_Guangdiantong.onStop();
        }
        if (mZenmelin_Base_Analytics_Facebook != null){
            mZenmelin_Base_Analytics_Facebook.onStop();
        }
        if (mZenmelin_Base_Analytics_Rangers != null){
            mZenmelin_Base_Analytics_Rangers.onStop();
        }
        if (mZenmelin_Base_Analytics_UCGism != null){
            mZenmelin_Base_Analytics_UCGism.onStop();
        }
        if (mZenmelin_Base_Analytics_Baidu != null){
            mZenmelin_Base_Analytics_Baidu.onStop();
        }
    }

    /**
     * Restart is forwarded to each loaded channel with no extra state kept here.
     */
    @Override
    public void onRestart() {
        if (mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onRestart();
        }
        if (mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onRestart();
        }
        if (mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onRestart();
        }
        if (mZenmelin_Base_Analytics_Adjust != null){
            mZenmelin_Base_Analytics_Adjust.onRestart();
        }
        if (mZenmelin_Base_Analytics_TapDB != null){
            mZenmelin_Base_Analytics_TapDB.onRestart();
        }
        if (mZenmelin_Base_Analytics_FireBase != null){
            mZenmelin_Base_Analytics_FireBase.onRestart();
        }
        if (mZenmelin_Base_Analytics_Guangdiantong != null){
            mZenmelin_Base_Analytics_Guangdiantong.onRestart();
        }
        if (mZenmelin_Base_Analytics_Facebook != null){
            mZenmelin_Base_Analytics_Facebook.onRestart();
        }
        if (mZenmelin_Base_Analytics_Rangers != null){
            mZenmelin_Base_Analytics_Rangers.onRestart();
        }
        if (mZenmelin_Base_Analytics_UCGism != null){
            mZenmelin_Base_Analytics_UCGism.onRestart();
        }
        if (mZenmelin_Base_Analytics_Baidu != null){
            mZenmelin_Base_Analytics_Baidu.onRestart();
        }
    }

    /**
     * 屏幕配置变化
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The same Configuration object is handed to each loaded channel in turn, so a channel
        // that changed it would pass the changed object on to the channels after it.
        if (mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onConfigurationChanged(newConfig);
        }
        if (mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onConfigurationChanged(newConfig);
        }
        if (mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onConfigurationChanged(newConfig);
        }
        if (mZenmelin_Base_Analytics_Adjust != null){
            mZenmelin_Base_Analytics_Adjust.onConfigurationChanged(newConfig);
        }
        if (mZenmelin_Base_Analytics_TapDB != null){
            mZenmelin_Base_Analytics_TapDB.onConfigurationChanged(newConfig);
        }
        if (mZenmelin_Base_Analytics_FireBase != null){
            mZenmelin_Base_Analytics_FireBase.onConfigurationChanged(newConfig);
        }
        if (mZenmelin_Base_Analytics_Guangdiantong != null){
            mZenmelin_Base_Analytics_Guangdiantong.onConfigurationChanged(newConfig);
        }
        if (mZenmelin_Base_Analytics_Facebook != null){
            mZenmelin_Base_Analytics_Facebook.onConfigurationChanged(newConfig);
        }
        if (mZenmelin_Base_Analytics_Rangers != null){
            mZenmelin_Base_Analytics_Rangers.onConfigurationChanged(newConfig);
        }
        if (mZenmelin_Base_Analytics_UCGism != null){
            mZenmelin_Base_Analytics_UCGism.onConfigurationChanged(newConfig);
        }
        if (mZenmelin_Base_Analytics_Baidu != null){
            mZenmelin_Base_Analytics_Baidu.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Channels exist only after Init, so onCreate reaches them only if Init ran earlier. Otherwise
     * every field is null and the saved state goes nowhere.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onCreate(savedInstanceState);
        }
        if (mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onCreate(savedInstanceState);
        }
        if (mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onCreate(savedInstanceState);
        }
        if (mZenmelin_Base_Analytics_Adjust != null){
            mZenmelin_Base_Analytics_Adjust.onCreate(savedInstanceState);
        }
        if (mZenmelin_Base_Analytics_TapDB != null){
            mZenmelin_Base_Analytics_TapDB.onCreate(savedInstanceState);
        }
        if (mZenmelin_Base_Analytics_FireBase != null){
            mZenmelin_Base_Analytics_FireBase.onCreate(savedInstanceState);
        }
        if (mZenmelin_Base_Analytics_Guangdiantong != null){
            mZenmelin_Base_Analytics_Guangdiantong.onCreate(savedInstanceState);
        }
        if (mZenmelin_Base_Analytics_Facebook != null){
            mZenmelin_Base_Analytics_Facebook.onCreate(savedInstanceState);
        }
        if (mZenmelin_Base_Analytics_Rangers != null){
            mZenmelin_Base_Analytics_Rangers.onCreate(savedInstanceState);
        }
        if (mZenmelin_Base_Analytics_UCGism != null){
            mZenmelin_Base_Analytics_UCGism.onCreate(savedInstanceState);
        }
        if (mZenmelin_Base_Analytics_Baidu != null){
            mZenmelin_Base_Analytics_Baidu.onCreate(savedInstanceState);
        }
    }

    /**
     * The same Intent object is passed to each loaded channel in the fixed order.
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        if (mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onNewIntent(newIntent);
        }
        if (mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onNewIntent(newIntent);
        }
        if (mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onNewIntent(newIntent);
        }
        if (mZenmelin_Base_Analytics_Adjust != null){
            mZenmelin_Base_Analytics_Adjust.onNewIntent(newIntent);
        }
        if (mZenmelin_Base_Analytics_TapDB != null){
            mZenmelin_Base_Analytics_TapDB.onNewIntent(newIntent);
        }
        if (mZenmelin_Base_Analytics_FireBase != null){
            mZenmelin_Base_Analytics_FireBase.onNewIntent(newIntent);
        }
        if (mZenmelin_Base_Analytics_Guangdiantong != null){
            mZenmelin_Base_Analytics_Guangdiantong.onNewIntent(newIntent);
        }
        if (mZenmelin_Base_Analytics_Facebook != null){
            mZenmelin_Base_Analytics_Facebook.onNewIntent(newIntent);
        }
        if (mZenmelin_Base_Analytics_Rangers != null){
            mZenmelin_Base_Analytics_Rangers.onNewIntent(newIntent);
        }
        if (mZenmelin_Base_Analytics_UCGism != null){
            mZenmelin_Base_Analytics_UCGism.onNewIntent(newIntent);
        }
        if (mZenmelin_Base_Analytics_Baidu != null){
            mZenmelin_Base_Analytics_Baidu.onNewIntent(newIntent);
        }
    }


    /**
     * Request and result codes are passed to every loaded channel without filtering, so each
     * channel must pick out the results that belong to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onActivityResult(requestCode, resultCode, data);
        }
        if (mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onActivityResult(requestCode, resultCode, data);
        }
        if (mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onActivityResult(requestCode, resultCode, data);
        }
        if (mZenmelin_Base_Analytics_Adjust != null){
            mZenmelin_Base_Analytics_Adjust.onActivityResult(requestCode, resultCode, data);
        }
        if (mZenmelin_Base_Analytics_TapDB != null){
            mZenmelin_Base_Analytics_TapDB.onActivityResult(requestCode, resultCode, data);
        }
        if (mZenmelin_Base_Analytics_FireBase != null){
            mZenmelin_Base_Analytics_FireBase.onActivityResult(requestCode, resultCode, data);
        }
        if (mZenmelin_Base_Analytics_Guangdiantong != null){
            mZenmelin_Base_Analytics_Guangdiantong.onActivityResult(requestCode, resultCode, data);
        }
        if (mZenmelin_Base_Analytics_Facebook != null){
            mZenmelin_Base_Analytics_Facebook.onActivityResult(requestCode, resultCode, data);
        }
        if (mZenmelin_Base_Analytics_Rangers != null){
            mZenmelin_Base_Analytics_Rangers.onActivityResult(requestCode, resultCode, data);
        }
        if (mZenmelin_Base_Analytics_UCGism != null){
            mZenmelin_Base_Analytics_UCGism.onActivityResult(requestCode, resultCode, data);
        }
        if (mZenmelin_Base_Analytics_Baidu != null){
            mZenmelin_Base_Analytics_Baidu.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 发送 分发
     * @param strZenmelinLogKey 日志key
     * @param param 其他参数
     */
    @Override
    public void SendAnalyticsInfoLog(String category, String strZenmelinLogKey, HashMap<String, Object> param) {

        // Collects the labels of the channels that accepted this event. The labels are fixed
        // strings written below and are not always the config keys: TapJoy is recorded as
        // "Tapjoy", TapDB as "tapdb", FireBase as "FireBase" and UCGism as "uc".
        StringBuffer Log_Destination = new StringBuffer("");  //日志归因
        // A loaded channel is asked to send. It adds its label only if its config maps this key,
        // because SendAnalyticsInfoLog_Distribute returns false when the channel has no config or
        // no matching event.
        if (mZenmelin_Base_Analytics_Track!= null){
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Track != null");
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Track mZenmelin_Base_Analytics_Track "+mZenmelin_Base_Analytics_Track);
            //调用分发
            if (SendAnalyticsInfoLog_Distribute(mZenmelin_Base_Analytics_Track,mAnalytics_Data_Track,
                    strZenmelinLogKey, param)){
                // A comma goes in only when a label is already present. For example, if only Track
                // and AppsFlyer accept the event, the result is "trackingio,AppsFlyer", with no
                // leading or trailing comma.
                if (!Log_Destination.toString().equals("")){
                    Log_Destination.append(",");
                }
                Log_Destination.append("trackingio");
            }
        }
        if (mZenmelin_Base_Analytics_AppsFlyer != null){
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_AppsFlyer != null");
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_AppsFlyer mZenmelin_Base_Analytics_AppsFlyer "+mZenmelin_Base_Analytics_AppsFlyer);
            //调用分发
            if (SendAnalyticsInfoLog_Distribute(mZenmelin_Base_Analytics_AppsFlyer,mAnalytics_Data_AppsFlyer,
                    strZenmelinLogKey, param)){
                if (!Log_Destination.toString().equals("")){
                    Log_Destination.append(",");
                }
                Log_Destination.append("AppsFlyer");
            }
        }
        if (mZenmelin_Base_Analytics_TapJoy != null){
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_TapJoy != null");
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_TapJoy mAnalytics_Data_Tapjoy "+mAnalytics_Data_Tapjoy);
            //调用分发
            if (SendAnalyticsInfoLog_Distribute(mZenmelin_Base_Analytics_TapJoy,mAnalytics_Data_Tapjoy,
                    strZenmelinLogKey, param)){
                if (!Log_Destination.toString().equals("")){
                    Log_Destination.append(",");
                }
                // The label is "Tapjoy" even though the config key read in ParserData is "tapjoy".
                // Anything that parses advertiserTo sees this spelling.
                Log_Destination.append("Tapjoy");
            }
        }
        if (mZenmelin_Base_Analytics_Adjust != null){
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Adjust != null");
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Adjust mZenmelin_Base_Analytics_Adjust "+mAnalytics_Data_Adjust);
            //调用分发
            if (SendAnalyticsInfoLog_Distribute(mZenmelin_Base_Analytics_Adjust,mAnalytics_Data_Adjust,
                    strZenmelinLogKey, param)){
                if (!Log_Destination.toString().equals("")){
                    Log_Destination.append(",");
                }
                Log_Destination.append("adjust");
            }
        }
        if (mZenmelin_Base_Analytics_TapDB != null){
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_TapDB != null");
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_TapDB mZenmelin_Base_Analytics_TapDB "+mAnalytics_Data_TapDB);
            //调用分发
            if (SendAnalyticsInfoLog_Distribute(mZenmelin_Base_Analytics_TapDB,mAnalytics_Data_TapDB,
                    strZenmelinLogKey, param)){
                if (!Log_Destination.toString().equals("")){
                    Log_Destination.append(",");
                }
                // TapDB is recorded in lower case as "tapdb", while its config key is "TapDB".
                Log_Destination.append("tapdb");
            }
        }
        if (mZenmelin_Base_Analytics_FireBase != null){
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_FireBase != null");
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_FireBase mZenmelin_Base_Analytics_FireBase "+mAnalytics_Data_FireBase);
            //调用分发
            if (SendAnalyticsInfoLog_Distribute(mZenmelin_Base_Analytics_FireBase,mAnalytics_Data_FireBase,
                    strZenmelinLogKey, param)){
                if (!Log_Destination.toString().equals("")){
                    Log_Destination.append(",");
                }
                // FireBase is recorded as "FireBase", although its config section is "google".
                Log_Destination.append("FireBase");
            }
        }

        if (mZenmelin_Base_Analytics_Guangdiantong != null){
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Guangdiantong != null");
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Guangdiantong mZenmelin_Base_Analytics_Guangdiantong "+mAnalytics_Data_Guangdiantong);
            //调用分发
            if (SendAnalyticsInfoLog_Distribute(mZenmelin_Base_Analytics_Guangdiantong,mAnalytics_Data_Guangdiantong,
                    strZenmelinLogKey, param)){
                if (!Log_Destination.toString().equals("")){
                    Log_Destination.append(",");
                }
                Log_Destination.append("GDT");
            }
        }
        if (mZenmelin_Base_Analytics_Facebook != null){
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Facebook != null");
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Facebook mZenmelin_Base_Analytics_Facebook "+mAnalytics_Data_Facebook);
            //调用分发
            if (SendAnalyticsInfoLog_Distribute(mZenmelin_Base_Analytics_Facebook,mAnalytics_Data_Facebook,
                    strZenmelinLogKey, param)){
                if (!Log_Destination.toString().equals("")){
                    Log_Destination.append(",");
                }
                Log_Destination.append("Facebook");
            }
        }
        if (mZenmelin_Base_Analytics_Rangers != null){
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Rangers != null");
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Rangers mZenmelin_Base_Analytics_Rangers "+mAnalytics_Data_Rangers);
            //调用分发
            if (SendAnalyticsInfoLog_Distribute(mZenmelin_Base_Analytics_Rangers,mAnalytics_Data_Rangers,
                    strZenmelinLogKey, param)){
                if (!Log_Destination.toString().equals("")){
                    Log_Destination.append(",");
                }
                // Rangers is recorded as "toutiao", which matches its config key.
                Log_Destination.append("toutiao");
            }
        }
        if (mZenmelin_Base_Analytics_UCGism != null){
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_UCGism != null");
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_UCGism mZenmelin_Base_Analytics_UCGism "+mAnalytics_Data_UCGism);
            //调用分发
            if (SendAnalyticsInfoLog_Distribute(mZenmelin_Base_Analytics_UCGism,mAnalytics_Data_UCGism,
                    strZenmelinLogKey, param)){
                if (!Log_Destination.toString().equals("")){
                    Log_Destination.append(",");
                }
                // UCGism is recorded as "uc", which is shorter than its config key "uc_guanggao".
                Log_Destination.append("uc");
            }
        }
        if (mZenmelin_Base_Analytics_Baidu != null){
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Baidu != null");
            Logs.i("LT_Analytics"," mZenmelin_Base_Analytics_Baidu mZenmelin_Base_Analytics_Baidu "+mAnalytics_Data_Baidu);
            //调用分发
            if (SendAnalyticsInfoLog_Distribute(mZenmelin_Base_Analytics_Baidu,mAnalytics_Data_Baidu,
                    strZenmelinLogKey, param)){
                if (!Log_Destination.toString().equals("")){
                    Log_Destination.append(",");
                }
                Log_Destination.append("baidu");
            }
        }
        //添加115 日志
        HashMap<String, Object> param115 = new HashMap<>();
        // The 115 record is written on every call, even when no channel accepted the event. In
        // that case advertiserTo is the empty string.
        param115.put("eventKey",strZenmelinLogKey);
        // Holds the caller's original parameters, not any per-channel converted map. HashMapToJson
        // returns null when param is empty or null, so eventParas is null then.
        param115.put("eventParas",HashMapToJson(param));
        param115.put("advertiserTo",Log_Destination.toString());
        // Record type "115" and the tag "sdk-three-party-access" are fixed. This runs only if no
        // channel call above threw, because nothing here catches.
        LTStatisticsEntry.getInstance().saveGameInfoLog("115",
                "sdk-three-party-access", param115);
        Logs.i("LT_Analytics"," Zenmelin_SendAnalyticsInfoLog  发送115 日志");
    }


    /**
     * 日志Log分发
     * @param ltBase_analytics_channels
     * @param analytics_channels
     * @param strLog
     * @param param 额外参数
     */
    public boolean SendAnalyticsInfoLog_Distribute(Zenmelin_Analytics_Base ltBase_analytics_channels,Zenmelin_Analytics_Channels analytics_channels,
                                                String strLog, HashMap<String, Object> param){

        // The result reports only whether the config maps the key. Once a mapped event is found
        // and handed to the channel, true is returned whether or not the channel delivers it, and
        // an exception from the channel propagates to the caller.
        Logs.i("LT_Analytics"," Zenmelin_Analytics analyticsdata:"+analytics_channels+" logKey:"+strLog);

        Zenmelin_Analytics_Events analytics_data_events = null;
        // A channel with no config section gets no events. getEvents decides which config entry,
        // if any, matches strLog.
        if (analytics_channels != null){
            analytics_data_events = analytics_channels.getEvents(strLog);
        }

        Logs.i("LT_Analytics"," Zenmelin_Analytics Eventsvalue "+analytics_data_events);


        // A false return here keeps this channel's label out of advertiserTo in the 115 record.
        if (analytics_data_events == null){
            // 表示不用上报该日志
            return false;
        }else {

            // A new map is built for each channel on each event, so conversions and renamed keys
            // for one channel never leak into another channel's parameters.
            HashMap<String, Object> channelMap = new HashMap<String, Object>() ;  //各自渠道上报参数

            // First pass: adds the fixed parameters taken from the config, ignoring the caller's
            // values.
            for (Zenmelin_Analytics_EventParas analytics_EventParas : analytics_data_events.getEventParasList()) {

                // 类型 "0" 与 "1" 的参数使用配置中的固定值
                if (analytics_EventParas.getParasType().equals("0") ||
                        analytics_EventParas.getParasType().equals("1")){

                    // Fixed values are converted by their configured type. Unlike the caller
                    // values below, this call is not wrapped in a try. A fixed value that fails to
                    // convert, such as value type "Double" with an empty value, therefore throws
                    // out of this method and out of SendAnalyticsInfoLog, which skips later
                    // channels and the 115 record.
                    param_instance(channelMap,analytics_EventParas.getParasKey(),analytics_EventParas.getParasValue(),
                            analytics_EventParas.getParasValueType());
                }
            }

            Logs.i("LT_Analytics"," mChannelsMap = "+channelMap);

            // With no caller parameters, the channel gets only the fixed values from the first
            // pass.
            if (param != null){
                for (String strkey :param.keySet()) {
                    // Looks up the config entry for the caller's key, which decides whether the
                    // value passes through unchanged, is renamed and converted, or is dropped.
                    Zenmelin_Analytics_EventParas eventParas = analytics_data_events.getEventParas(strkey);
                    if (eventParas == null){
                        // Keys the config does not describe pass through under the caller's own
                        // key, with the caller's value object unconverted. Because this put comes
                        // after the fixed values, a pass-through key equal to a fixed key replaces
                        // that fixed value.
                        channelMap.put(strkey,param.get(strkey));
                    }else {
                        // 类型 "2" 的参数改用配置中的键名，值取自传入参数
                        if (eventParas.getParasType().equals("2")) {
                            // Only type "2" entries are used here. A caller key that matches a
                            // configured entry of any other type is dropped, so that key reaches
                            // the channel only through the fixed value added above. The value is
                            // turned into a string first and then converted by the configured
                            // value type: an Integer 3 with value type "String" is stored as "3",
                            // and with value type "Long" it is stored as 3L. A null value, or one
                            // the type cannot read, is left out and the event goes on without it.
                            try {
                                param_instance(channelMap, eventParas.getParasKey(), param.get(strkey).toString(),
                                        eventParas.getParasValueType());
                            } catch (RuntimeException e) {
                                Logs.i("LT_Analytics"," skipped "+strkey+": "+e);
                            }
                        }
                    }
                }
            }
            // Logs the final map exactly as it is handed to the channel.
            Logs.i("LT_Analytics"," mChannelsMap = "+channelMap);
            // The channel receives the event key and the Zenmelin event key taken from the config,
            // not strLog itself.
            ltBase_analytics_channels.SendAnalyticsInfoLog(analytics_data_events.getEventKey(),analytics_data_events.getLTEventKey(), channelMap);
        }

        // Reached only after the channel call has returned.
        return true;
    }

    /**
     * Converts a configured string value to the declared type and stores it under the given key.
     * valueType must not be null. For example, "Integer" with "12" stores 12, and with "" or null
     * it stores 0. "Boolean" stores true only for "true" in any letter case, and false otherwise,
     * including for null. An unrecognised type keeps the string as is.
     */
    private void param_instance(HashMap<String, Object> map, String key, String value, String valueType) {
        // Type names are compared case-sensitively, so "integer" falls through to the final branch
        // and keeps the text. A non-integer string such as "1.5" throws NumberFormatException from
        // parseInt.
        if (valueType.equals("Integer")){
            map.put(key, value != null && !TextUtils.isEmpty(value)
                    ? Integer.parseInt(value) : 0);
        }else if (valueType.equals("String")){
            // The value is stored as given, including null, which leaves the key present with a
            // null value.
            map.put(key, value);
        }else if (valueType.equals("Double")){
            // Double, Float and Long parse the value as given and have no empty-value fallback
            // like Integer. An empty, null or non-numeric value throws here; the caller then
            // leaves that parameter out.
            map.put(key, Double.valueOf(value));
        }else if (valueType.equals("Float")){
            // "2.5" is stored as 2.5f. Values beyond float range become infinity rather than
            // throwing.
            map.put(key, Float.valueOf(value));
        }else if (valueType.equals("Long")){
            // Only whole numbers parse: "3" is stored as 3L, but "3.0" throws
            // NumberFormatException.
            map.put(key, Long.valueOf(value));
        }else if (valueType.equals("Boolean")){
            // "yes" or "1" both store false, because only the text true in any case stores true.
            map.put(key, Boolean.valueOf(value));
        }else {
            // Fallback for any other type name, including wrongly cased ones, which keeps the raw
            // string.
            map.put(key, value);
        }
    }

    /**
     * Copies a parameter map into a JSONObject for the 115 record. An empty map returns null. A
     * null map throws inside the try on isEmpty and is also turned into null by the outer catch.
     */
    private JSONObject HashMapToJson(HashMap<String, Object>  hashMap){
        try {
            if (hashMap.isEmpty()){
                return null;
            }else {
                JSONObject jsonObject = new JSONObject();
                for (String key : hashMap.keySet()) {
                    Object value = hashMap.get(key);
                    try {
                        // On Android's org.json, a null value removes the key instead of storing
                        // JSON null, and a non-finite Double such as NaN throws. That throw is
                        // caught per entry, so only that key is left out and the rest are copied.
                        jsonObject.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returns the copy even if some entries were skipped above, so the record may hold
                // fewer keys than the map.
                return jsonObject;
            }
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Forwards the stop switch to every loaded channel in the fixed order. Nothing is remembered
     * here, so a channel loaded later would not know tracking was stopped.
     */
    @Override
    public void stopTracking() {
        Logs.i("LTBaseSDKLog"," stopTracking ");
        if (mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.stopTracking();
        }
        if (mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.stopTracking();
        }
        if (mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.stopTracking();
        }
        if (mZenmelin_Base_Analytics_Adjust != null){
            mZenmelin_Base_Analytics_Adjust.stopTracking();
        }
        if (mZenmelin_Base_Analytics_TapDB != null){
            mZenmelin_Base_Analytics_TapDB.stopTracking();
        }
        if (mZenmelin_Base_Analytics_FireBase != null){
            mZenmelin_Base_Analytics_FireBase.stopTracking();
        }
        if (mZenmelin_Base_Analytics_Guangdiantong != null){
            mZenmelin_Base_Analytics_Guangdiantong.stopTracking();
        }
        if (mZenmelin_Base_Analytics_Facebook != null){
            mZenmelin_Base_Analytics_Facebook.stopTracking();
        }
        if (mZenmelin_Base_Analytics_Rangers != null){
            mZenmelin_Base_Analytics_Rangers.stopTracking();
        }
        if (mZenmelin_Base_Analytics_UCGism != null){
            mZenmelin_Base_Analytics_UCGism.stopTracking();
        }
        if (mZenmelin_Base_Analytics_Baidu != null){
            mZenmelin_Base_Analytics_Baidu.stopTracking();
        }
    }

    /**
     * Forwards the start switch in the same order. Channels that did not load are skipped, and
     * whether each channel resumes is up to its own startTracking.
     */
    @Override
    public void startTracking() {
        Logs.i("LTBaseSDKLog"," startTracking ");
        if (mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.startTracking();
        }
        if (mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.startTracking();
        }
        if (mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.startTracking();
        }
        if (mZenmelin_Base_Analytics_Adjust != null){
            mZenmelin_Base_Analytics_Adjust.startTracking();
        }
        if (mZenmelin_Base_Analytics_TapDB != null){
            mZenmelin_Base_Analytics_TapDB.startTracking();
        }
        if (mZenmelin_Base_Analytics_FireBase != null){
            mZenmelin_Base_Analytics_FireBase.startTracking();
        }
        if (mZenmelin_Base_Analytics_Guangdiantong != null){
            mZenmelin_Base_Analytics_Guangdiantong.startTracking();
        }
        if (mZenmelin_Base_Analytics_Facebook != null){
            mZenmelin_Base_Analytics_Facebook.startTracking();
        }
        if (mZenmelin_Base_Analytics_Rangers != null){
            mZenmelin_Base_Analytics_Rangers.startTracking();
        }
        if (mZenmelin_Base_Analytics_UCGism != null){
            mZenmelin_Base_Analytics_UCGism.startTracking();
        }
        if (mZenmelin_Base_Analytics_Baidu != null){
            mZenmelin_Base_Analytics_Baidu.startTracking();
        }
    }

}
