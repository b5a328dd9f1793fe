/*
 * Loads the floating-window settings from an assets JSON file. fromAssets creates a default
 * instance, fills it through praseToFloatViewInfo only when the file exists, is non-empty and
 * parses, and returns the instance in every case; readers then use the getters. Every flag and
 * layout value is kept as a string defaulting to "0". useFloatView is the only field turned into a
 * boolean, and it is true only for the exact text "1".
 */
package com.zenmelin.sdk.base.bean;

import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONObject;

/**
 * 悬浮窗本地配置（assets/zenmelin_floatview_config.json）
 */
public class LTFloatViewInitData {

	/**
	 * Name looked up under assets; fromAssets checks that it exists before reading it.
	 */
	public static final String FLOATVIEW_CONFIG_FILE = "zenmelin_floatview_config.json";

	/**
	 * Off by default, so any failed or skipped read in fromAssets leaves the floating window
	 * disabled.
	 */
	private boolean useFloatView = false;
	private String notice = "0";
	private String userCenter = "0";
	private String switchAccount = "0";
	private String logout = "0";
	private String customer = "0";
	private String forum = "0";
	private String agreement = "0";
	private String margin = "0";
	private String topSize = "0";
	private String leftOrRight = "0";
	private String viewOrientation = "0";
	private String spacing = "0";

	/**
	 * 读取 assets 中的悬浮窗配置；文件不存在或解析失败时返回关闭悬浮窗的配置
	 */
	public static LTFloatViewInitData fromAssets() {
		LTFloatViewInitData data = new LTFloatViewInitData();
		try {
			// A missing file is a normal case, not an error: the default instance with every value
			// "0" is returned.
			if (!LTSDKUtils.fileIsExist_Assets(FLOATVIEW_CONFIG_FILE)) {
				Logs.i("LTBaseSDKLog", "LTFloatViewInitData config file not exist");
				return data;
			}
			String str = LTSDKUtils.getFile_Assets(FLOATVIEW_CONFIG_FILE);
			// An empty file would make the JSONObject constructor throw; returning early keeps the
			// defaults without logging an exception.
			if (LTSDKUtils.isEmpty(str)) {
				return data;
			}
			// Malformed text throws in the JSONObject constructor before any field is assigned, so
			// the catch path returns the untouched defaults.
			data.praseToFloatViewInfo(new JSONObject(str));
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "LTFloatViewInitData read config e = " + e);
		}
		return data;
	}

	/**
	 * 解析配置，缺少的 key 取 "0"
	 */
	private void praseToFloatViewInfo(JSONObject json) {
		// optString turns any JSON value into text, so a numeric 1 becomes "1" and counts as
		// enabled, while true or "yes" leave it off.
		useFloatView = "1".equals(json.optString("useFloatView", "0"));
		// The remaining values are stored as raw strings with no number parsing or range check, so
		// code reading margin, topSize or spacing has to cope with non-numeric text.
		notice = json.optString("notice", "0");
		userCenter = json.optString("userCenter", "0");
		switchAccount = json.optString("switchAccount", "0");
		logout = json.optString("logout", "0");
		customer = json.optString("customer", "0");
		forum = json.optString("forum", "0");
		agreement = json.optString("agreement", "0");
		margin = json.optString("margin", "0");
		topSize = json.optString("topSize", "0");
		leftOrRight = json.optString("leftOrRight", "0");
		viewOrientation = json.optString("viewOrientation", "0");
		spacing = json.optString("spacing", "0");
	}

	public boolean isUseFloatView() {
		return useFloatView;
	}

	public String getNotice() {
		return notice;
	}

	public String getUserCenter() {
		return userCenter;
	}

	public String getSwitchAccount() {
		return switchAccount;
	}

	public String getLogout() {
		return logout;
	}

	public String getCustomer() {
		return customer;
	}

	public String getForum() {
		return forum;
	}

	public String getAgreement() {
		return agreement;
	}

	public String getMargin() {
		return margin;
	}

	public String getTopSize() {
		return topSize;
	}

	public String getLeftOrRight() {
		return leftOrRight;
	}

	public String getViewOrientation() {
		return viewOrientation;
	}

	public String getSpacing() {
		return spacing;
	}

	@Override
	public String toString() {
		return "LTFloatViewInitData [useFloatView=" + useFloatView + ", notice=" + notice + ", userCenter=" + userCenter
				+ ", switchAccount=" + switchAccount + ", logout=" + logout + ", customer=" + customer + ", forum="
				+ forum + ", agreement=" + agreement + ", margin=" + margin + ", topSize=" + topSize
				+ ", leftOrRight=" + leftOrRight + ", viewOrientation=" + viewOrientation + ", spacing=" + spacing + "]";
	}
}
