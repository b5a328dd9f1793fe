/*
 * Logs in with name and password against the user center. Login checks the URL and both fields,
 * marks the request for web-style limit handling when a Login_Net_callback is set, and sends the
 * request. Response runs the base parsing and then goes one of two ways. With the static
 * Login_Net_callback set, the raw reply (with a stored returnJson added if needed) goes to it.
 * Otherwise the reply fills the shared user info, sends register/login statistics and calls
 * Success with the user id.
 */
package com.zenmelin.sdk.base.account.net;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用户登录类 使用用户名和密码登录
 * 
 */
public class LTBaseAccountNetLogin extends LTBaseAccountNet {

	// 服务对应的key
	private static final String LOGINFLAG_Service_Login = "palm.platform.ucenter.login";

	// 网络迂回回调
	private static Login_Net_callback mLogin_Net_callback;
	

	/**
	 * 网络登录回调函数
	 * 
	 */
	public interface Login_Net_callback { 
		/** 数据回调 */
		public void Data_Response(String json);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param callback
	 */
	public LTBaseAccountNetLogin(Context context, Account_Net_callback callback) {
		super(context, callback);
	}

	/**
	 * 设置后登录返回的数据直接交给此回调处理
	 */
	public void setLoginNetCallback(Login_Net_callback callback) {
		// The field is static, so this routes the replies of every instance, including ones
		// already created, until it is replaced.
		mLogin_Net_callback = callback;
	}

	

	/**
	 * 网络登录
	 *  
	 */
	public void Login(String username, String userPwd ,boolean implicit) {
		
		Url = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();

		if(!IsUrl()){return;}
		
		// The name is checked before the password; either empty value fails with code 12 and sends
		// nothing. These calls do not check the callback for null.
		if (username == null || username.length() <= 0) {
			mCallback.Fail(12, LTRhelperUtil.getString(mContext, "ltbase_tip_regist_account_error"));
			return;
		}
		if (userPwd == null || userPwd.length() <= 0) {
			mCallback.Fail(12, LTRhelperUtil.getString(mContext, "ltbase_tip_regist_pwd_error"));
			return;
		}

		message = LTRhelperUtil.getString(mContext, "ltbase_dialog_login_login_fail");
		
		JSONObject cjson_params = new JSONObject();
		// 参数，json格式
		try {
			cjson_params.put("service", LOGINFLAG_Service_Login);												// 服务
			cjson_params.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());	// sessionid
			cjson_params.put("userPwd", userPwd);																// 用户密码
			cjson_params.put("loginName", username); 															// 登录名
			cjson_params.put("activateTokenId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getNetInitData().getActivateTokenId())); 	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Ties the limit handling to the routing: with the raw-reply callback, the base uses
		// LimitLoginWeb, so limit "1" fails without a dialog.
		if(mLogin_Net_callback != null){
			isWebStart = true;
		}else{
			isWebStart = false;
		}

		Logs.i("LTBaseSDKLog", "Login  loginName = "+ username);
		startTask(Url, cjson_params.toString());
	}

	
	@Override
	protected boolean Response(String str) {
		Logs.i("LTBaseSDKLog", "LTBaseAccountNetLogin Response 1");
		
		boolean re = super.Response(str);
		
		Logs.i("LTBaseSDKLog", "LTBaseAccountNetLogin Response 2");
		
		if(!re){
			return true;
		}
		
		JSONObject cjson;
		try {
			cjson = new JSONObject(str);
			JSONObject djsonObject = cjson.getJSONObject("data");
			// Both keys are read before the branch, so a reply missing either one fails with -6 on
			// both paths.
			String loginType = djsonObject.getString("loginType"); 			// 登陆方式
			String userid = djsonObject.getString("userId"); 				// 用户id
			
			if(mLogin_Net_callback != null){
				
				LTUserInfo userinfo = LTUserInfoDatabase.getUserInfo_id(LTBaseDataCollector.getInstance().getmActivity(), userid);
				// returnJson from the local database is added only when the reply lacks it and a
				// stored user with that id exists; otherwise the reply is passed on unchanged.
				if(!cjson.has("returnJson")){
						if(userinfo!=null){
							cjson.put("returnJson", userinfo.getUserReturnJson());
						}
				}
	
				mLogin_Net_callback.Data_Response(cjson.toString());
				return true;
			}else{
				
				//解析用户信息
				LTBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(cjson);
				
				Logs.i("LTBaseSDKLog", " LTBaseAccountNetLogin userInfo returnJson = "+ LTBaseDataCollector.getInstance().getUserInfo().getUserReturnJson());
				
				// A type ending in "Register" (e.g. "accountRegister") sends both the register and
				// the login event; one ending in "Login" sends only login; any other type sends
				// none.
				if(loginType.endsWith("Register")){
					LTStatisticsEntry.getInstance().sendAccountRegister();
					
					LTStatisticsEntry.getInstance().sendAccountLogin();
					
				}else if(loginType.endsWith("Login")){
					
					LTStatisticsEntry.getInstance().sendAccountLogin();
					
				}

				mCallback.Success(userid, cjson);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logs.i("LTBaseSDKLog", "LTBaseAccountNetLogin Response e = "+e.toString());
			// message here is the server's errorDesc, set by the base Response, not the text
			// preset in Login.
			mCallback.Fail(-6, message);
		}

		return true;
	}

}
