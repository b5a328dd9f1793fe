/*
 * Sends an access-token login to the user-centre URL. The answer is handled like a guest login,
 * except that this class does not parse the user into LTBaseDataCollector. The static
 * LoginByAccess_callback, when set, receives the raw answer instead of the statistics and
 * mCallback path. Because that callback is static, it is shared by all instances.
 */
package com.zenmelin.sdk.base.account.net;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 免密登录 使用上次登录返回的 accessToken 登录
 * 
 */
public class LTBaseLoginByAccessToken extends LTBaseAccountNet {

	// 服务对应的key
	private static final String LOGINFLAG_Service_LoginByToken = "palm.platform.ucenter.loginbytoken";

	// 网络迂回回调
	private static LoginByAccess_callback mLoginByAccess_callback;

	/**
	 * 设置后登录返回的数据直接交给此回调处理
	 */
	public interface LoginByAccess_callback {
		public void Data_Response(String json);
	}

	public LTBaseLoginByAccessToken(Context context, Account_Net_callback callback) {
		super(context, callback);
	}

	/**
	 * Static field, so this affects every instance; passing null restores the
	 * statistics-and-Success path.
	 */
	public void setLoginByAccessCallback(LoginByAccess_callback callback) {
		mLoginByAccess_callback = callback;
	}

	/**
	 * accessToken 登录
	 */
	public void LoginByAccessToken(String accessToken) {

		Url = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();

		if (!IsUrl()) {
			return;
		}

		// The URL check runs first; an empty token is then reported as Fail(12) without sending
		// anything.
		if (LTSDKUtils.isEmpty(accessToken)) {
			if (mCallback != null) {
				mCallback.Fail(12, LTRhelperUtil.getString(mContext, "ltbase_tip_paramserror"));
			}
			return;
		}

		message = LTRhelperUtil.getString(mContext, "ltbase_dialog_login_login_fail");

		JSONObject cjson_params = new JSONObject();
		try {
			cjson_params.put("service", LOGINFLAG_Service_LoginByToken);										// 服务
			cjson_params.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());	// sessionid
			cjson_params.put("accessToken", accessToken);														// 免密token
			cjson_params.put("activateTokenId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getNetInitData().getActivateTokenId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Tells the base class before the task starts whether the answer will be forwarded raw.
		isWebStart = mLoginByAccess_callback != null;

		Logs.i("LTBaseSDKLog", "LoginByAccessToken start");
		startTask(Url, cjson_params.toString());
	}

	@Override
	protected boolean Response(String str) {
		Logs.i("LTBaseSDKLog", "LTBaseLoginByAccessToken Response");

		// A failed base validation still returns true, with no further handling here.
		boolean re = super.Response(str);
		if (!re) {
			return true;
		}

		try {
			JSONObject cjson = new JSONObject(str);
			JSONObject djsonObject = cjson.getJSONObject("data");
			String loginType = djsonObject.optString("loginType", "");
			// A missing userId throws and is reported as Fail(-6, message).
			String userid = djsonObject.getString("userId");

			// Unlike guest login, no stored returnJson is added before forwarding.
			if (mLoginByAccess_callback != null) {
				mLoginByAccess_callback.Data_Response(cjson.toString());
				return true;
			}

			// Same rule as guest login: a loginType ending in "Register" sends two events, one
			// ending in "Login" sends one, and anything else sends none.
			if (loginType.endsWith("Register")) {
				LTStatisticsEntry.getInstance().sendAccountRegister();
				LTStatisticsEntry.getInstance().sendAccountLogin();
			} else if (loginType.endsWith("Login")) {
				LTStatisticsEntry.getInstance().sendAccountLogin();
			}

			// 用户信息由回调方解析（LTAccountLogin / LTAccountLoginSilence）
			if (mCallback != null) {
				mCallback.Success(userid, cjson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logs.i("LTBaseSDKLog", "LTBaseLoginByAccessToken Response e = " + e.toString());
			if (mCallback != null) {
				mCallback.Fail(-6, message);
			}
		}
		return true;
	}
}
