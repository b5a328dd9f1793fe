package com.zenmelin.android.channels.analytics.data;

import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * One channel's section of zenmelin_statlog.json: an object whose keys are the SDK's log keys and
 * whose values are the events to send for them, e.g.
 * "facebook": { "purchase": { "eventKey": "fb_mobile_purchase", "eventParas": [ ... ] }, ... }
 */
public class Zenmelin_Analytics_Channels {

    private HashMap<String, Zenmelin_Analytics_Events> mEvents = new HashMap<String, Zenmelin_Analytics_Events>();

    public Zenmelin_Analytics_Channels(JSONObject channelJson) {
        if (channelJson == null) {
            return;
        }
        Iterator<String> keys = channelJson.keys();
        while (keys.hasNext()) {
            String ltEventKey = keys.next();
            JSONObject eventJson = channelJson.optJSONObject(ltEventKey);
            if (eventJson == null) {
                Logs.i("LT_Analytics", " Zenmelin_Analytics_Channels skip " + ltEventKey + ": not an object");
                continue;
            }
            mEvents.put(ltEventKey, new Zenmelin_Analytics_Events(ltEventKey, eventJson));
        }
    }

    /**
     * The event mapped to the SDK log key, or null when this channel does not send that log.
     */
    public Zenmelin_Analytics_Events getEvents(String ltEventKey) {
        return mEvents.get(ltEventKey);
    }

    @Override
    public String toString() {
        return "Zenmelin_Analytics_Channels{" + "events=" + mEvents.keySet() + '}';
    }
}
