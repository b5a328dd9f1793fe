/*
 * Reads and writes single values in one private SharedPreferences file. The typed setter or getter
 * is chosen from the runtime class of the value or the default. A value comes back as written only
 * when get is given a default of the same type; otherwise the default is returned.
 */
package com.zenmelin.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，按默认值/值的类型选择方法
 */
public class LTSDKSPUtil {

	/**
	 * Name of the preferences file; values written under another name are not seen by this class.
	 */
	public static final String FILE_NAME = "ltbase_sdk_sp";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存数据，按 object 的类型写入
	 */
	public static void put(Context context, String key, Object object) {
		// A null context or key writes nothing, without any error.
		if (context == null || key == null) {
			return;
		}
		SharedPreferences.Editor editor = getSp(context).edit();
		// Putting null removes the key instead of storing a null.
		if (object == null) {
			editor.remove(key);
		} else if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Any other type, such as a Double, is stored as its toString text, so reading it back
			// needs a String default.
			editor.putString(key, object.toString());
		}
		// apply writes to disk in the background, but get sees the new value at once.
		editor.apply();
	}

	/**
	 * 读取数据，按 defaultObject 的类型读取；无 context 时返回默认值
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		if (context == null || key == null) {
			return defaultObject;
		}
		SharedPreferences sp = getSp(context);
		try {
			if (defaultObject instanceof String) {
				return sp.getString(key, (String) defaultObject);
			} else if (defaultObject instanceof Integer) {
				return sp.getInt(key, (Integer) defaultObject);
			} else if (defaultObject instanceof Boolean) {
				return sp.getBoolean(key, (Boolean) defaultObject);
			} else if (defaultObject instanceof Float) {
				return sp.getFloat(key, (Float) defaultObject);
			} else if (defaultObject instanceof Long) {
				return sp.getLong(key, (Long) defaultObject);
			}
			// A null default or one of another type reads the value as a string; a key stored as
			// an int then throws ClassCastException, which is caught below.
			return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
		} catch (ClassCastException e) {
			// A stored value whose type differs from the default's type gives back the default
			// instead of failing.
			return defaultObject;
		}
	}

	public static void remove(Context context, String key) {
		if (context == null) {
			return;
		}
		getSp(context).edit().remove(key).apply();
	}
}
