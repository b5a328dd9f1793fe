/*
 * Sends a guest login to the user-centre URL and handles the answer. The random device id is taken
 * from the argument, then from the value stored in shared preferences, and then from the server
 * via LTAccountGetDeviceUniqueId. Only then does sendLoginQuick build the JSON request and start
 * the base-class task. Response first lets the base class validate the answer. If the static
 * Login_Net_callback is set, the raw answer goes to that callback. Otherwise the answer is parsed
 * into the current user, statistics are sent and mCallback.Success is called. Because the callback
 * is static, setting it on one instance changes the path for every instance.
 */
package com.zenmelin.sdk.base.account.net;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.LTAccountGetDeviceUniqueId;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTSDKSPUtil;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 游客（快速）登录 使用随机设备ID登录
 * 
 */
public class LTBaseAccountNetLoginQuick extends LTBaseAccountNet {

	// 服务对应的key
	private static final String LOGINFLAG_Service_LoginQuick = "palm.platform.ucenter.quicklogin";

	// 随机设备ID保存的key（LTBaseAccountNetCreateRandomDeviceId 写入）
	private static final String SP_Key_ImplicitLogon = "ltbase_sp_ImplicitLogon";

	// 网络迂回回调
	private static Login_Net_callback mLogin_Net_callback;

	/**
	 * 网络登录回调函数
	 */
	public interface Login_Net_callback {
		/** 数据回调 */
		public void Data_Response(String json);
	}

	public LTBaseAccountNetLoginQuick(Context context, Account_Net_callback callback) {
		super(context, callback);
	}

	/**
	 * 设置后登录返回的数据直接交给此回调处理
	 */
	public void setLoginNetCallback(Login_Net_callback callback) {
		// Static: the value applies to every instance. Passing null restores the parse-and-Success
		// path in Response.
		mLogin_Net_callback = callback;
	}

	/**
	 * 读取保存的随机设备ID，没有时返回 ""
	 */
	public static String GetUserRandomDeviceId(Context context) {
		// A null context, an empty stored value, a missing field or malformed JSON all give "".
		if (context == null) {
			return "";
		}
		// The stored value is a JSON text holding a RandomDeviceId field.
		String quick = (String) LTSDKSPUtil.get(context, SP_Key_ImplicitLogon, "");
		if (LTSDKUtils.isEmpty(quick)) {
			return "";
		}
		try {
			JSONObject json = new JSONObject(quick);
			return LTSDKUtils.getNotNull(json.optString("RandomDeviceId", ""));
		} catch (JSONException e) {
			Logs.i("LTBaseSDKLog", "GetUserRandomDeviceId e = " + e);
			return "";
		}
	}

	/**
	 * 游客登录。随机设备ID为空时先向服务器获取，再登录
	 */
	public void Login_Quick(String randomDeviceId) {

		// The URL is re-read from init data on every call; when IsUrl() is false the method
		// returns without sending anything.
		Url = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();

		if (!IsUrl()) {
			return;
		}

		// Lookup order is argument, then stored id, then a server request.
		if (LTSDKUtils.isEmpty(randomDeviceId)) {
			randomDeviceId = GetUserRandomDeviceId(mContext);
		}
		if (LTSDKUtils.isEmpty(randomDeviceId)) {
			Logs.i("LTBaseSDKLog", "Login_Quick no RandomDeviceId, create it first");
			new LTAccountGetDeviceUniqueId(mContext).GetDeviceUniqueId(new LTAccountGetDeviceUniqueId.getDeviceUniqueId_Callback() {
				@Override
				public void getDeviceUniqueId(String deviceId) {
					// A success callback carrying an empty id is handled as a failure (-6).
					if (LTSDKUtils.isEmpty(deviceId)) {
						getDeviceUniqueIdFail();
						return;
					}
					// Runs later, from the asynchronous device-id callback.
					sendLoginQuick(deviceId);
				}

				@Override
				public void getDeviceUniqueIdFail() {
					if (mCallback != null) {
						mCallback.Fail(-6, LTRhelperUtil.getString(mContext, "ltbase_tip_paramserror"));
					}
				}
			});
			return;
		}
		sendLoginQuick(randomDeviceId);
	}

	private void sendLoginQuick(String randomDeviceId) {
		// Kept in the field so Response can copy it into the user info after a successful login.
		RandomDeviceId = randomDeviceId;
		// Failure text that Response reports if the answer cannot be parsed.
		message = LTRhelperUtil.getString(mContext, "ltbase_dialog_login_login_fail");

		JSONObject cjson_params = new JSONObject();
		// 参数，json格式
		try {
			cjson_params.put("service", LOGINFLAG_Service_LoginQuick);											// 服务
			cjson_params.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());	// sessionid
			cjson_params.put("randomDeviceId", randomDeviceId);												// 随机设备ID
			cjson_params.put("activateTokenId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getNetInitData().getActivateTokenId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Records for the base class whether the answer will be forwarded raw; this is set before
		// the task starts.
		isWebStart = mLogin_Net_callback != null;

		Logs.i("LTBaseSDKLog", "Login_Quick  randomDeviceId = " + randomDeviceId);
		startTask(Url, cjson_params.toString());
	}

	@Override
	protected boolean Response(String str) {
		Logs.i("LTBaseSDKLog", "LTBaseAccountNetLoginQuick Response");

		// When base validation fails, this method still returns true and does nothing more.
		boolean re = super.Response(str);
		if (!re) {
			return true;
		}

		JSONObject cjson;
		try {
			cjson = new JSONObject(str);
			JSONObject djsonObject = cjson.getJSONObject("data");
			String loginType = djsonObject.optString("loginType", "");
			// getString throws when userId is missing, which leads to Fail(-6, message); loginType
			// is optional and defaults to "".
			String userid = djsonObject.getString("userId");

			// Forwarding path: user parsing, statistics and mCallback are all skipped.
			if (mLogin_Net_callback != null) {
				LTUserInfo userinfo = LTUserInfoDatabase.getUserInfo_id(LTBaseDataCollector.getInstance().getmActivity(), userid);
				// A stored returnJson is added only when the answer lacks one and a saved user
				// with this id exists.
				if (!cjson.has("returnJson") && userinfo != null) {
					cjson.put("returnJson", userinfo.getUserReturnJson());
				}
				mLogin_Net_callback.Data_Response(cjson.toString());
				return true;
			}

			//解析用户信息
			LTBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(cjson);
			// Set after parsing so that the parse step does not replace it.
			LTBaseDataCollector.getInstance().getUserInfo().setUserRandomDeviceId(RandomDeviceId);

			// A loginType ending in "Register" sends both register and login events; one ending in
			// "Login" sends only login; any other value sends none.
			if (loginType.endsWith("Register")) {
				LTStatisticsEntry.getInstance().sendAccountRegister();
				LTStatisticsEntry.getInstance().sendAccountLogin();
			} else if (loginType.endsWith("Login")) {
				LTStatisticsEntry.getInstance().sendAccountLogin();
			}

			if (mCallback != null) {
				mCallback.Success(userid, cjson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logs.i("LTBaseSDKLog", "LTBaseAccountNetLoginQuick Response e = " + e.toString());
			if (mCallback != null) {
				mCallback.Fail(-6, message);
			}
		}
		// Every path returns true.
		return true;
	}
}
