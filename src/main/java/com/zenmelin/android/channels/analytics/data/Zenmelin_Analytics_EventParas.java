package com.zenmelin.android.channels.analytics.data;

import org.json.JSONObject;

/**
 * One parameter of a mapped event:
 * { "parasKey": "<channel key>", "ltParasKey": "<caller key>", "parasType": "0"|"1"|"2",
 *   "parasValue": "<fixed value>", "parasValueType": "String"|"Integer"|"Long"|"Double"|"Float"|"Boolean" }
 * Types "0" and "1" send parasValue under parasKey; type "2" sends the caller's value of
 * ltParasKey under parasKey. ltParasKey defaults to parasKey, parasType to "2", parasValueType to
 * "String".
 */
public class Zenmelin_Analytics_EventParas {

    private String mParasKey;
    private String mLTParasKey;
    private String mParasType;
    private String mParasValue;
    private String mParasValueType;

    public Zenmelin_Analytics_EventParas(JSONObject paraJson) {
        mParasKey = paraJson.optString("parasKey", "");
        mLTParasKey = paraJson.optString("ltParasKey", mParasKey);
        mParasType = paraJson.optString("parasType", "2");
        mParasValue = paraJson.has("parasValue") && !paraJson.isNull("parasValue") ? paraJson.optString("parasValue") : null;
        mParasValueType = paraJson.optString("parasValueType", "String");
    }

    public String getParasKey() {
        return mParasKey;
    }

    public String getLTParasKey() {
        return mLTParasKey;
    }

    public String getParasType() {
        return mParasType;
    }

    public String getParasValue() {
        return mParasValue;
    }

    public String getParasValueType() {
        return mParasValueType;
    }

    @Override
    public String toString() {
        return "{" + mLTParasKey + "->" + mParasKey + ", type=" + mParasType + ", value=" + mParasValue
                + ", valueType=" + mParasValueType + '}';
    }
}
