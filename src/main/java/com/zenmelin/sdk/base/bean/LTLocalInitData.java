/*
 * Snapshot of four values looked up by key through LTSDKUtils.getCfgValue. The private constructor
 * leaves fromConfig as the only way to build one, and no method changes the values afterwards.
 */
package com.zenmelin.sdk.base.bean;

import com.zenmelin.sdk.base.utils.LTSDKUtils;

/**
 * 本地初始化数据（来自 assets 配置 zenmelin_sdk_config.json）
 */
public class LTLocalInitData {

	private String serviceId = "";
	private String channelId = "";
	private String deviceGroupId = "";
	private String localeId = "";

	private LTLocalInitData() {
	}

	/**
	 * 从 assets 配置读取
	 */
	public static LTLocalInitData fromConfig() {
		// Each call reads the config again and returns a new instance; the fields take whatever
		// getCfgValue returns, with no check for empty values.
		LTLocalInitData data = new LTLocalInitData();
		data.serviceId = LTSDKUtils.getCfgValue("serviceId");
		data.channelId = LTSDKUtils.getCfgValue("channelId");
		data.deviceGroupId = LTSDKUtils.getCfgValue("deviceGroupId");
		data.localeId = LTSDKUtils.getCfgValue("localeId");
		return data;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getDeviceGroupId() {
		return deviceGroupId;
	}

	public String getLocaleId() {
		return localeId;
	}

	@Override
	public String toString() {
		return "LTLocalInitData [serviceId=" + serviceId + ", channelId=" + channelId + ", deviceGroupId="
				+ deviceGroupId + ", localeId=" + localeId + "]";
	}
}
