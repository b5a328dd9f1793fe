/*
 * Holds state shared across the SDK in one lazily created instance: activity and application, init
 * data from the network and local config, user and role info, the game's listeners and heartbeats.
 * Modules store values as they obtain them and read them back through getInstance; several getters
 * build a default on first read rather than return null. The state checks and getNetHeader derive
 * their answers from whatever has been stored so far, so they depend on setNetInitData and the
 * user info having been set first.
 */
package com.zenmelin.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zenmelin.android.channels.ShareLogin.Info.LTBase_Share_Application;
import com.zenmelin.sdk.base.Listener.LTBaseAccountBindListener;
import com.zenmelin.sdk.base.Listener.LTBaseAgreementListener;
import com.zenmelin.sdk.base.Listener.LTBaseExtendListener;
import com.zenmelin.sdk.base.Listener.LTBaseSDKListener;
import com.zenmelin.sdk.base.account.LTAccountHeartBeat;
import com.zenmelin.sdk.base.bean.LTChargeInfo;
import com.zenmelin.sdk.base.bean.LTFloatViewInitData;
import com.zenmelin.sdk.base.bean.LTGameInfo;
import com.zenmelin.sdk.base.bean.LTGameUpdateInfo;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;
import com.zenmelin.sdk.base.bean.LTLocalInitData;
import com.zenmelin.sdk.base.bean.LTRoleInfo;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.statistics.LTStatisticsHeartBeat;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 数据中心（单例）
 * 保存 activity、初始化数据、用户/角色信息、监听等，供各模块读取
 */
public class LTBaseDataCollector {

	/** 正在执行登录 */
	public static boolean isExecuteLogin = false;
	/** 正在执行支付 */
	public static boolean isIsExecutePay = false;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static LTBaseDataCollector instance;

	private Activity mActivity;
	private Application mApplication;

	private LTInitDataInfo mNetInitData;				// 网络初始化数据
	private LTLocalInitData mLocalInitData;				// 本地配置数据
	private LTFloatViewInitData mLocalFloatViewInitData;// 悬浮窗配置
	private LTGameInfo mGameInfo;						// 游戏信息
	private LTChargeInfo mChargeInfo;					// 支付订单信息
	private LTUserInfo mUserInfo = new LTUserInfo();	// 用户信息
	private LTRoleInfo mRoleInfo = new LTRoleInfo();	// 角色信息
	private LTGameUpdateInfo mUpdateInfo;				// 更新信息

	private LTBaseSDKListener mUnionSDKListener;
	private LTBaseExtendListener mLTBaseExtendListener;
	private LTBaseAgreementListener mAgreementListener;
	private LTBaseAccountBindListener mLTBaseAccountBindListener;

	private LTAccountHeartBeat mLTAccountHeartBeat;
	private LTStatisticsHeartBeat mLTStatisticsHeartBeat;

	private boolean mZenmeLinOfficialLogin = false;	// 是否走官方登录
	private String mRenturnLoginUserInfo = "";		// 最近一次登录返回给游戏的用户数据

	private LTBaseDataCollector() {
	}

	/**
	 * Synchronized so two threads calling at once cannot create two instances.
	 */
	public static synchronized LTBaseDataCollector getInstance() {
		if (instance == null) {
			instance = new LTBaseDataCollector();
		}
		return instance;
	}

	// ---------------------------------------------------------------- activity / application

	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity activity) {
		this.mActivity = activity;
		// The application is captured only from the first non-null activity; later activities
		// replace mActivity but never mApplication.
		if (activity != null && mApplication == null) {
			mApplication = activity.getApplication();
		}
	}

	/**
	 * 应用的 Application：已设置的 > activity 的 > LTBase_Share_Application 保存的
	 */
	public Application getApplication() {
		// Returns null only when no application was stored, there is no activity, and the share
		// application context is null or yields no Application.
		if (mApplication != null) {
			return mApplication;
		}
		if (mActivity != null && mActivity.getApplication() != null) {
			return mActivity.getApplication();
		}
		Context context = LTBase_Share_Application.mltbase_Channels_Application;
		if (context instanceof Application) {
			return (Application) context;
		}
		if (context != null && context.getApplicationContext() instanceof Application) {
			return (Application) context.getApplicationContext();
		}
		return null;
	}

	/** 可用的 Context：activity，没有时 Application */
	public Context getContext() {
		// May be null when neither an activity nor any application source is available.
		return mActivity != null ? mActivity : getApplication();
	}

	// ---------------------------------------------------------------- data

	public LTInitDataInfo getNetInitData() {
		return mNetInitData;
	}

	/**
	 * Replacing it changes every switch check and header value that reads it.
	 */
	public void setNetInitData(LTInitDataInfo netInitData) {
		this.mNetInitData = netInitData;
	}

	/** 未设置时从 assets 配置读取 */
	public LTLocalInitData getLocalInitData() {
		if (mLocalInitData == null) {
			// Loaded once on first read and cached; a later setLocalInitData replaces it.
			mLocalInitData = LTLocalInitData.fromConfig();
		}
		return mLocalInitData;
	}

	public void setLocalInitData(LTLocalInitData localInitData) {
		this.mLocalInitData = localInitData;
	}

	/** 不为 null：未设置时从 assets 悬浮窗配置读取，配置不存在则悬浮窗关闭 */
	public LTFloatViewInitData getLocalFloatViewInitData() {
		if (mLocalFloatViewInitData == null) {
			mLocalFloatViewInitData = LTFloatViewInitData.fromAssets();
		}
		return mLocalFloatViewInitData;
	}

	/** 未设置时从应用 PackageInfo 读取 */
	public LTGameInfo getGameInfo() {
		if (mGameInfo == null) {
			// Built once from whatever getContext() returns at first read and then cached.
			mGameInfo = new LTGameInfo(getContext());
		}
		return mGameInfo;
	}

	public LTChargeInfo getChargeInfo() {
		return mChargeInfo;
	}

	public void setChargeInfo(LTChargeInfo chargeInfo) {
		this.mChargeInfo = chargeInfo;
	}

	/** 不为 null：未登录时为空的 LTUserInfo */
	public LTUserInfo getUserInfo() {
		// Only null after setUserInfo(null); a fresh empty LTUserInfo is then created and kept.
		if (mUserInfo == null) {
			mUserInfo = new LTUserInfo();
		}
		return mUserInfo;
	}

	public void setUserInfo(LTUserInfo userInfo) {
		this.mUserInfo = userInfo;
	}

	public LTRoleInfo getRoleInfo() {
		return mRoleInfo;
	}

	public void setRoleInfo(LTRoleInfo roleInfo) {
		this.mRoleInfo = roleInfo;
	}

	public LTGameUpdateInfo getUpdateInfo() {
		return mUpdateInfo;
	}

	public void setUpdateInfo(LTGameUpdateInfo updateInfo) {
		this.mUpdateInfo = updateInfo;
	}

	// ---------------------------------------------------------------- listeners

	public LTBaseSDKListener getUnionSDKListener() {
		return mUnionSDKListener;
	}

	public void setUnionSDKListener(LTBaseSDKListener listener) {
		this.mUnionSDKListener = listener;
	}

	public LTBaseExtendListener getLTBaseExtendListener() {
		return mLTBaseExtendListener;
	}

	public void setLTBaseExtendListener(LTBaseExtendListener listener) {
		this.mLTBaseExtendListener = listener;
	}

	public LTBaseAgreementListener getmAgreementListener() {
		return mAgreementListener;
	}

	public void setmAgreementListener(LTBaseAgreementListener listener) {
		this.mAgreementListener = listener;
	}

	public LTBaseAccountBindListener getmLTBaseAccountBindListener() {
		return mLTBaseAccountBindListener;
	}

	public void setmLTBaseAccountBindListener(LTBaseAccountBindListener listener) {
		this.mLTBaseAccountBindListener = listener;
	}

	// ---------------------------------------------------------------- heartbeats

	/** 账号心跳，首次使用时创建 */
	public LTAccountHeartBeat getLTAccountHeartBeat() {
		// Created on first request, so callers such as LTAccount.logout always get an object to
		// stop.
		if (mLTAccountHeartBeat == null) {
			mLTAccountHeartBeat = new LTAccountHeartBeat();
		}
		return mLTAccountHeartBeat;
	}

	public LTStatisticsHeartBeat getLTStatisticsHeartBeat() {
		// Unlike the account heartbeat, this one is never created here and stays null until set.
		return mLTStatisticsHeartBeat;
	}

	public void setLTStatisticsHeartBeat(LTStatisticsHeartBeat heartBeat) {
		this.mLTStatisticsHeartBeat = heartBeat;
	}

	// ---------------------------------------------------------------- state

	/** 有用户id即为已登录 */
	public boolean isLogin() {
		// Reads the field directly, so after setUserInfo(null) this gives false without creating a
		// user.
		return mUserInfo != null && !LTSDKUtils.isEmpty(mUserInfo.getUserID());
	}

	/** 初始化数据中激活码开关是否打开 */
	public boolean checkActivateCodeSwitch() {
		// False until network init data is set; only the exact value 1 turns it on.
		return mNetInitData != null && mNetInitData.getActivateCodeSwitch() == 1;
	}

	/** 游客是否需要升级（初始化数据 forceTouristBindSwitch 为 "1"） */
	public boolean isGuestUpgrade() {
		// Compared to the string "1", so null or any other text means off.
		return mNetInitData != null && "1".equals(mNetInitData.getForceTouristBindSwitch());
	}

	/** 用户协议开关（初始化数据 agreement.switch 为 "1"） */
	public boolean isOpenAgreement() {
		return mNetInitData != null && "1".equals(mNetInitData.getAgreementSwitch());
	}

	/** 是否显示自动登录幕布/欢迎条：总是显示 */
	public boolean isShowAutoLoginUi() {
		// Constant; nothing stored here affects it.
		return true;
	}

	/** 第三方登录是否按官方账号处理：不按 */
	public boolean getOtherLoginisAuth() {
		// Constant; nothing stored here affects it.
		return false;
	}

	public void setZenmeLinOfficialLogin(boolean officialLogin) {
		this.mZenmeLinOfficialLogin = officialLogin;
	}

	public void setmRenturnLoginUserInfo(String userInfo) {
		this.mRenturnLoginUserInfo = userInfo;
	}

	/** pCode = serviceId + channelId + deviceGroupId + localeId */
	public String getPcode() {
		LTLocalInitData local = getLocalInitData();
		// Plain concatenation with no separator: serviceId "10", channelId "2", deviceGroupId "3"
		// and localeId "1" give "10231".
		return local.getServiceId() + local.getChannelId() + local.getDeviceGroupId() + local.getLocaleId();
	}

	/**
	 * 统计/心跳请求的公共请求头
	 */
	public Map<String, String> getNetHeader() {
		Map<String, String> header = new HashMap<String, String>();
		// An exception while filling stops at that entry and the header built so far is returned,
		// so later keys can be absent.
		try {
			header.put("pCode", getPcode());
			header.put("serviceId", getLocalInitData().getServiceId());
			header.put("channelId", getLocalInitData().getChannelId());
			header.put("localeId", getLocalInitData().getLocaleId());
			// sessionId is left out entirely until network init data is set.
			if (mNetInitData != null) {
				header.put("sessionId", LTSDKUtils.getNotNull(mNetInitData.getSessionId()));
			}
			header.put("userId", LTSDKUtils.getNotNull(getUserInfo().getUserID()));
			header.put("gameVersion", LTSDKUtils.getNotNull(getGameInfo().getGameVersion()));
			Context context = getContext();
			// packageName is left out when there is no activity or application context.
			if (context != null) {
				header.put("packageName", context.getPackageName());
			}
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "LTBaseDataCollector getNetHeader e = " + e);
		}
		return header;
	}
}
