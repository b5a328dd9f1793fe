package com.zenmelin.sdk.base.multiMedia;

import android.app.Activity;

import com.zenmelin.sdk.utils.Log.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * 多媒体渠道（语音、视频等）管理：渠道注册后，注销时统一反初始化
 */
public class LTMultiMediaChannelsManage {

	/**
	 * 多媒体渠道
	 */
	public interface LTMultiMediaChannel {
		void unInit(Activity activity);
	}

	private static LTMultiMediaChannelsManage instance;

	private final List<LTMultiMediaChannel> mChannels = new ArrayList<LTMultiMediaChannel>();

	public static synchronized LTMultiMediaChannelsManage getInstance() {
		if (instance == null) {
			instance = new LTMultiMediaChannelsManage();
		}
		return instance;
	}

	public synchronized void register(LTMultiMediaChannel channel) {
		if (channel != null && !mChannels.contains(channel)) {
			mChannels.add(channel);
		}
	}

	/**
	 * 反初始化所有已注册的多媒体渠道；某个渠道出错不影响其他渠道
	 */
	public synchronized void unInit(Activity activity) {
		Logs.i("LTBaseSDKLog", "LTMultiMediaChannelsManage unInit channels = " + mChannels.size());
		for (LTMultiMediaChannel channel : mChannels) {
			try {
				channel.unInit(activity);
			} catch (Exception e) {
				Logs.i("LTBaseSDKLog", "LTMultiMediaChannelsManage unInit e = " + e);
			}
		}
	}
}
