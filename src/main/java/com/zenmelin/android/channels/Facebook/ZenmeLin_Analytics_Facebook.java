/*
 * Sends this channel's analytics to Facebook App Events. Init reads the app id from manifest
 * meta-data, activates the app, initializes the SDK and keeps an AppEventsLogger in
 * mAppEventsLogger. SendAnalyticsInfoLog copies the value map into a Bundle through
 * param_instance, then logs either a purchase or a named event through that logger. The lifecycle
 * callbacks only write log lines. Until Init succeeds the logger stays null, and events are
 * converted but not sent.
 */
package com.zenmelin.android.channels.Facebook;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.zenmelin.android.channels.analytics.base.Zenmelin_Analytics_Base;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

public class ZenmeLin_Analytics_Facebook extends Zenmelin_Analytics_Base {
    private final String LogTag = "ZenmeLin_Analytics_Facebook >>",LT_Analytics = "LT_Analytics";
    private Context mContext;
    /**
     * Set only as the last step of Init, so any exception earlier in Init leaves it null and
     * SendAnalyticsInfoLog skips sending.
     */
    private AppEventsLogger mAppEventsLogger =null;
    @Override
    public void Init(Context context) {
        Logs.fi(LT_Analytics, LogTag + " Init_Facebook Version:"+ FacebookSdk.getSdkVersion());
        mContext = context;
        try {
            // Debug mode and APP_EVENTS logging are set before activation, so the SDK's own event
            // logging is on from the first call.
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            // A missing meta-data entry yields the default empty string, which skips the prefix
            // strip below. A one-character value makes substring throw, which the catch below
            // absorbs.
            String fbApplicationID = (String) LTSDKUtils.getApplicationInfoMetaData(context, "com.facebook.sdk.ApplicationId", "");
            // the meta-data value carries a two-character prefix before the actual app id
            if(!TextUtils.isEmpty(fbApplicationID)) {
                fbApplicationID = fbApplicationID.substring(2, fbApplicationID.length());
            }
            Logs.i(LT_Analytics, " fbApplicationID, "+ fbApplicationID);
            // Activation takes the application instance from LTBaseDataCollector, not the context
            // passed to Init.
            AppEventsLogger.activateApp(LTBaseDataCollector.getInstance().getApplication(),fbApplicationID);
            FacebookSdk.fullyInitialize();
            mAppEventsLogger =AppEventsLogger.newLogger(context);
        }catch (Exception e){
            // Failures are only logged and never rethrown, so callers cannot tell that Init failed
            // except that events stop being sent.
            Logs.i(LT_Analytics,LogTag + " Init  e "+e.getMessage() );
        }
    }

    /**
     * This and the other lifecycle overrides only log and make no Facebook calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logs.fi(LT_Analytics, LogTag + "  onCreate ");
    }

    @Override
    public void Destroyed() {
        Logs.fi(LT_Analytics, LogTag + "  Destroyed ");
    }

    @Override
    public void onStart() {
        Logs.fi(LT_Analytics, LogTag + "  onStart ");
    }

    @Override
    public void onResume() {
        Logs.fi(LT_Analytics, LogTag + "  onResume ");
    }

    @Override
    public void onPause() {
        Logs.fi(LT_Analytics, LogTag + "  onPause ");
    }

    @Override
    public void onStop() {
        Logs.fi(LT_Analytics, LogTag + "  onStop ");
    }

    @Override
    public void onRestart() {
        Logs.fi(LT_Analytics, LogTag + "  onRestart ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logs.fi(LT_Analytics, LogTag + "  onConfigurationChanged ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logs.fi(LT_Analytics, LogTag + "  onNewIntent ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.fi(LT_Analytics, LogTag + "  onActivityResult requestCode:"+requestCode+"  resultCode:"+resultCode);
    }

    @Override
    public void SendAnalyticsInfoLog(String eventName, String channelEvent, HashMap<String, Object> values) {
        Logs.i(LT_Analytics,LogTag+" SendAnalyticsInfoLog logKey ="+eventName+",zenmelin_key = "+channelEvent+",logValue = "+values);
        Bundle parameters = new Bundle();
        // The loop runs outside the try, so a null map throws to the caller; a null value is left out.
        for(String key:values.keySet()){
            param_instance(parameters,key,values.get(key));
        }
        try{
            if (null!=mAppEventsLogger){
                // Purchases read price as whichever number type it arrives in.
                if (channelEvent.equals("purchase")){
                    // price is given in cents
                    Object price = parameters.get("price");
                    // A price of Integer 499 gives 499.0, then 4.99 after the division. A price
                    // that is missing or is a String such as "499" gives 0.
                    double amount = price instanceof Number ? ((Number) price).doubleValue() : 0;
                    amount/=100;
                    Logs.i(LT_Analytics, LogTag + " SendAnalyticsInfoLog  purchase price:" + amount);
                    BigDecimal subtotal = BigDecimal.valueOf(amount);
                    // Any value that is not an ISO 4217 code makes getInstance throw
                    // IllegalArgumentException, and a missing currency makes it throw
                    // NullPointerException. Both are caught below, so the purchase is not logged.
                    Currency currency = Currency.getInstance(parameters.getString("currency"));
                    mAppEventsLogger.logPurchase(subtotal, currency);
                }else {
                    Logs.i(LT_Analytics, LogTag + " SendAnalyticsInfoLog  logEvent start ");
                    // Non-purchase events are logged under eventName, not channelEvent, with the
                    // whole converted Bundle as parameters.
                    mAppEventsLogger.logEvent(eventName,parameters);
                    Logs.i(LT_Analytics, LogTag + " SendAnalyticsInfoLog  logEvent  end ");
                }
            }
        }catch (Exception e){
            Logs.i(LT_Analytics, LogTag + " SendAnalyticsInfoLog  e " + e.getMessage());
        }
    }
    /**
     * Copies each value with the Bundle put matching its boxed type; any other type is stored as
     * its toString text, and a null value is left out.
     */
    private void param_instance(Bundle bundle,String key,Object value){
        if(value instanceof Integer){
            bundle.putInt(key, (Integer) value);
        }else if(value instanceof String){
            bundle.putString(key, (String) value);
        }else if(value instanceof Double){
            bundle.putDouble(key, (Double) value);
        }else if(value instanceof Float){
            bundle.putFloat(key, (Float) value);
        }else if(value instanceof Long){
            bundle.putLong(key, (Long) value);
        }else if(value instanceof Boolean){
            bundle.putBoolean(key, (Boolean) value);
        }else if(value != null){
            bundle.putString(key,value.toString());
        }
    }
}
