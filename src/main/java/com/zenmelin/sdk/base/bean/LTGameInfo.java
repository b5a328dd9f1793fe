/*
 * Reads the app's own version name and version code from PackageManager once, in the constructor,
 * and exposes them read-only. With a null context or a failed lookup the defaults "" and 0 remain
 * and no exception escapes.
 */
package com.zenmelin.sdk.base.bean;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zenmelin.sdk.utils.Log.Logs;

/**
 * 游戏信息（来自应用的 PackageInfo）
 */
public class LTGameInfo {

	private String gameVersion = "";
	private int gameVersionCode = 0;

	/**
	 * 从应用的 PackageInfo 读取版本
	 */
	public LTGameInfo(Context context) {
		if (context == null) {
			return;
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// versionName can be null in the package, so it is replaced by an empty string to keep
			// the getter non-null.
			gameVersion = info.versionName == null ? "" : info.versionName;
			gameVersionCode = info.versionCode;
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "LTGameInfo read PackageInfo e = " + e);
		}
	}

	public String getGameVersion() {
		return gameVersion;
	}

	public int getGameVersionCode() {
		return gameVersionCode;
	}

	@Override
	public String toString() {
		return "LTGameInfo [gameVersion=" + gameVersion + ", gameVersionCode=" + gameVersionCode + "]";
	}
}
