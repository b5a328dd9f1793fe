package com.zenmelin.android.channels.analyticsInfo;

import android.content.Context;

import com.zenmelin.android.channels.ShareLogin.Info.LTBase_Share_Application;
import com.zenmelin.sdk.utils.Log.Logs;

/**
 * The application class the manifest names. It extends the share module's application, so both
 * static contexts are set: LTBase_Share_Application.mltbase_Channels_Application (by super) and
 * mZenmelin_Channels_Application, which Zenmelin_Analytics hands to each analytics channel's Init.
 */
public class Zenmelin_Analytics_Application extends LTBase_Share_Application {
    public static Context mZenmelin_Channels_Application;

    @Override
    public void onCreate() {
        super.onCreate();
        mZenmelin_Channels_Application = this;
        Logs.i("LT_Analytics", " Zenmelin_Analytics_Application onCreate ");
    }
}
