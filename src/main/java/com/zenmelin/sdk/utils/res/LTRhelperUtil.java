/*
 * Looks up resource ids by name and type in the context's own package, and loads strings and
 * drawables through those ids. Every typed getter funnels into getResId, which returns 0 and logs
 * when the context or name is null or the resource does not exist.
 */
package com.zenmelin.sdk.utils.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenmelin.sdk.utils.Log.Logs;

/**
 * 按名称取资源（getIdentifier，使用 context 的包名）
 */
public class LTRhelperUtil {

	private static int getResId(Context context, String name, String type) {
		if (context == null || name == null) {
			return 0;
		}
		// getIdentifier returns 0 for an unknown name, and callers use 0 as the "not found"
		// signal.
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		if (id == 0) {
			Logs.i("LTBaseSDKLog", "LTRhelperUtil res not found " + type + "/" + name);
		}
		return id;
	}

	public static int getLayoutResIDByName(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getIdResIDByName(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getStringResIDByName(Context context, String name) {
		return getResId(context, name, "string");
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	public static int getStyleResIDByName(Context context, String name) {
		return getResId(context, name, "style");
	}

	public static int getAnimResIDByName(Context context, String name) {
		return getResId(context, name, "anim");
	}

	/** 字符串资源，不存在时返回空串 */
	public static String getString(Context context, String name) {
		int id = getStringResIDByName(context, name);
		if (id == 0) {
			// A missing string becomes an empty string, so callers never get null here.
			return "";
		}
		return context.getString(id);
	}

	/** 图片资源，不存在时返回 null */
	public static Drawable getDrawable(Context context, String name) {
		int id = getDrawableResIDByName(context, name);
		if (id == 0) {
			return null;
		}
		// A missing drawable becomes null, so callers must check the result.
		return context.getResources().getDrawable(id);
	}
}
