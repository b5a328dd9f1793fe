/*
 * Detects a display cutout and measures its height for the current activity window. Both public
 * methods share getCutout, which yields a cutout only on Android P and later and only for an
 * Activity whose decor view already has root window insets.
 */
package com.zenmelin.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.zenmelin.sdk.utils.Log.Logs;

import java.util.List;

/**
 * 刘海屏检测（Android P 及以上用 DisplayCutout）
 */
public class LTHasNotchInScreen {

	/**
	 * Lazily created singleton; getInstance is synchronized so concurrent first calls build only
	 * one instance.
	 */
	private static LTHasNotchInScreen instance;

	public static synchronized LTHasNotchInScreen getInstance() {
		if (instance == null) {
			instance = new LTHasNotchInScreen();
		}
		return instance;
	}

	private DisplayCutout getCutout(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
			return null;
		}
		try {
			View decor = ((Activity) context).getWindow().getDecorView();
			WindowInsets insets = decor.getRootWindowInsets();
			// Root insets are null until the decor view is attached, so a call made too early
			// reports no notch.
			return insets == null ? null : insets.getDisplayCutout();
		} catch (Exception e) {
			// Any failure reading the window is logged and treated as no notch.
			Logs.i("LTBaseSDKLog", "LTHasNotchInScreen getCutout e = " + e);
			return null;
		}
	}

	/** 当前窗口是否有刘海 */
	public boolean hasNotchInScreen_CurrentState(Context context) {
		DisplayCutout cutout = getCutout(context);
		if (cutout == null) {
			return false;
		}
		List<Rect> rects = cutout.getBoundingRects();
		return rects != null && !rects.isEmpty();
	}

	/** 刘海高度（像素），无刘海为 0 */
	public int getNotchPixelSize_height(Context context) {
		DisplayCutout cutout = getCutout(context);
		if (cutout == null) {
			return 0;
		}
		// The top safe inset is used first; if it is 0, the tallest bounding rect is used instead.
		// For example, rects 80 px and 40 px high give 80.
		int height = cutout.getSafeInsetTop();
		if (height <= 0) {
			for (Rect rect : cutout.getBoundingRects()) {
				height = Math.max(height, rect.height());
			}
		}
		return height;
	}
}
