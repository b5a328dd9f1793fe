// Part of the user-centre server stand-in (stands in for the SDK vendor's user-centre, billing and
// statistics servers): turns JSON text into plain maps and lists and back, through org.json.
package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads JSON text into Map (objects, in key order), List (arrays), String, Long / Double, Boolean
 * and null, and writes those back as JSON text.
 */
public final class MiniJson {

    private MiniJson() {
    }

    /** The object text holds, or null when it is not a JSON object. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseObject(String text) {
        try {
            Object v = plain(new JSONTokener(text).nextValue());
            return v instanceof Map ? (Map<String, Object>) v : null;
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }

    private static Object plain(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, plain(o.get(k)));
            }
            return m;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> l = new ArrayList<Object>();
            for (int i = 0; i < a.length(); i++) {
                l.add(plain(a.get(i)));
            }
            return l;
        }
        if (v == JSONObject.NULL) {
            return null;
        }
        return v instanceof Integer ? Long.valueOf((Integer) v) : v;
    }

    /** JSON text of a Map / List / String / Number / Boolean / null value. */
    public static String write(Object v) {
        return String.valueOf(JSONObject.wrap(v));
    }
}
