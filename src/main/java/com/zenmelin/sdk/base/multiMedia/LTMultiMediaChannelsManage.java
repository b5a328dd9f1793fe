/*
 * Lazily created singleton whose unInit only logs; it leaves the activity and all state untouched.
 */
package com.zenmelin.sdk.base.multiMedia;

import android.app.Activity;

import com.zenmelin.sdk.utils.Log.Logs;

/**
 * 多媒体渠道（语音、视频等）管理：本版本没有多媒体渠道，注销时无需反初始化
 */
public class LTMultiMediaChannelsManage {

	private static LTMultiMediaChannelsManage instance;

	/**
	 * Synchronized so concurrent first calls share one instance.
	 */
	public static synchronized LTMultiMediaChannelsManage getInstance() {
		if (instance == null) {
			instance = new LTMultiMediaChannelsManage();
		}
		return instance;
	}

	/**
	 * 反初始化多媒体渠道（本版本没有）
	 */
	public synchronized void unInit(Activity activity) {
		Logs.i("LTBaseSDKLog", "LTMultiMediaChannelsManage unInit channels = 0");
	}
}
