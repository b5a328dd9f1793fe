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
	private String packageName = "";

	public LTGameInfo() {
	}

	/**
	 * 从应用的 PackageInfo 读取版本
	 */
	public LTGameInfo(Context context) {
		if (context == null) {
			return;
		}
		try {
			packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			gameVersion = info.versionName == null ? "" : info.versionName;
			gameVersionCode = info.versionCode;
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "LTGameInfo read PackageInfo e = " + e);
		}
	}

	public String getGameVersion() {
		return gameVersion;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	public int getGameVersionCode() {
		return gameVersionCode;
	}

	public void setGameVersionCode(int gameVersionCode) {
		this.gameVersionCode = gameVersionCode;
	}

	public String getPackageName() {
		return packageName;
	}

	@Override
	public String toString() {
		return "LTGameInfo [gameVersion=" + gameVersion + ", gameVersionCode=" + gameVersionCode + ", packageName=" + packageName + "]";
	}
}
