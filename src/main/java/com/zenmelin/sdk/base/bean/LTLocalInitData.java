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
	private String serviceCode = "";

	public LTLocalInitData() {
	}

	/**
	 * 从 assets 配置读取
	 */
	public static LTLocalInitData fromConfig() {
		LTLocalInitData data = new LTLocalInitData();
		data.setServiceId(LTSDKUtils.getNotNull(LTSDKUtils.getCfgValue("serviceId")));
		data.setChannelId(LTSDKUtils.getNotNull(LTSDKUtils.getCfgValue("channelId")));
		data.setDeviceGroupId(LTSDKUtils.getNotNull(LTSDKUtils.getCfgValue("deviceGroupId")));
		data.setLocaleId(LTSDKUtils.getNotNull(LTSDKUtils.getCfgValue("localeId")));
		data.setServiceCode(LTSDKUtils.getNotNull(LTSDKUtils.getCfgValue("serviceCode")));
		return data;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getDeviceGroupId() {
		return deviceGroupId;
	}

	public void setDeviceGroupId(String deviceGroupId) {
		this.deviceGroupId = deviceGroupId;
	}

	public String getLocaleId() {
		return localeId;
	}

	public void setLocaleId(String localeId) {
		this.localeId = localeId;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	@Override
	public String toString() {
		return "LTLocalInitData [serviceId=" + serviceId + ", channelId=" + channelId + ", deviceGroupId="
				+ deviceGroupId + ", localeId=" + localeId + ", serviceCode=" + serviceCode + "]";
	}
}
