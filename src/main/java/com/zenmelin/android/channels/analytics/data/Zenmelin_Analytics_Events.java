package com.zenmelin.android.channels.analytics.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One mapped event: { "eventKey": "<channel event name>", "eventParas": [ {para}, ... ] }, stored
 * under the SDK log key (getLTEventKey). eventKey defaults to the SDK log key.
 */
public class Zenmelin_Analytics_Events {

    private String mLTEventKey;
    private String mEventKey;
    private List<Zenmelin_Analytics_EventParas> mEventParasList = new ArrayList<Zenmelin_Analytics_EventParas>();

    public Zenmelin_Analytics_Events(String ltEventKey, JSONObject eventJson) {
        mLTEventKey = ltEventKey;
        mEventKey = eventJson.optString("eventKey", ltEventKey);
        JSONArray paras = eventJson.optJSONArray("eventParas");
        if (paras != null) {
            for (int i = 0; i < paras.length(); i++) {
                JSONObject para = paras.optJSONObject(i);
                if (para != null && para.has("parasKey")) {
                    mEventParasList.add(new Zenmelin_Analytics_EventParas(para));
                }
            }
        }
    }

    public String getLTEventKey() {
        return mLTEventKey;
    }

    public String getEventKey() {
        return mEventKey;
    }

    /** Never null; empty when the event has no parameters. */
    public List<Zenmelin_Analytics_EventParas> getEventParasList() {
        return mEventParasList;
    }

    /**
     * The parameter entry for the caller's key (its ltParasKey), or null when the key is not
     * configured.
     */
    public Zenmelin_Analytics_EventParas getEventParas(String callerKey) {
        if (callerKey == null) {
            return null;
        }
        for (Zenmelin_Analytics_EventParas paras : mEventParasList) {
            if (callerKey.equals(paras.getLTParasKey())) {
                return paras;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Zenmelin_Analytics_Events{" + "ltEventKey='" + mLTEventKey + '\'' + ", eventKey='" + mEventKey + '\''
                + ", eventParas=" + mEventParasList + '}';
    }
}
