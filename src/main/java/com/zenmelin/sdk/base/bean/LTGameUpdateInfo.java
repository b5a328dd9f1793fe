/*
 * Turns the data object of an upgrade-check answer into an update description through the static
 * parser, the only code that assigns its fields. An instance built with the default constructor
 * keeps UPDATE_TYPE_NONE and empty strings.
 */
package com.zenmelin.sdk.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏更新信息（palm.platform.ucenter.sdkUpgrade 应答的 data）
 */
public class LTGameUpdateInfo {

	/** 无更新 / 检查失败 */
	public static final int UPDATE_TYPE_NONE = 3;

	private int updateType = UPDATE_TYPE_NONE;	// 1 强制更新 2 建议更新 3 无更新
	private String updateUrl = "";				// 下载地址
	private String updateVersion = "";			// 新版本号
	private String updateContent = "";			// 更新说明

	/**
	 * 解析更新信息；updateType 为必填
	 */
	public static LTGameUpdateInfo praseToUpdateInfo(JSONObject data) throws JSONException {
		LTGameUpdateInfo info = new LTGameUpdateInfo();
		// getInt throws JSONException when updateType is missing or cannot be read as an int, so
		// the caller decides how to treat a broken answer. The three text fields are optional and
		// fall back to empty strings.
		info.updateType = data.getInt("updateType");
		info.updateUrl = data.optString("updateUrl", "");
		info.updateVersion = data.optString("updateVersion", "");
		info.updateContent = data.optString("updateContent", "");
		return info;
	}

	public int getUpdateType() {
		return updateType;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public String getUpdateVersion() {
		return updateVersion;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	@Override
	public String toString() {
		return "LTGameUpdateInfo [updateType=" + updateType + ", updateUrl=" + updateUrl + ", updateVersion="
				+ updateVersion + ", updateContent=" + updateContent + "]";
	}
}
