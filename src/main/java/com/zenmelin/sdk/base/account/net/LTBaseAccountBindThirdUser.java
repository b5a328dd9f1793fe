package com.zenmelin.sdk.base.account.net;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 绑定第三方用户
 * 
 */
public class LTBaseAccountBindThirdUser extends LTBaseAccountNet {

	/** 服务对应的key */
	private static final String BindThirdUser_Service_key = "palm.platform.ucenter.BindThirdUserServer";


	
	private String message;


	private String reset;
	
	public LTBaseAccountBindThirdUser(Context context,
			Account_Net_callback callback) {
		super(context, callback);
	}
	
	
	/**
	 * 绑定第三方用户
	 * @param userPlatformId	用户在平台获取的唯一Id
	 * @param sdkParams			登录包返回的包
	 */
	public void BindThirdUser(String userPlatformId, JSONObject sdkParams) {
		// The URL is reread on each call, but IsUrl checks the DefineUrl captured by the
		// constructor. If that is still empty after IsUrl reloads it, IsUrl reports Fail(-2) and
		// nothing is sent.
		Url = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
		if(!IsUrl()){return;}
		// 参数，json格式
		JSONObject cjson_params = null;
		String params = null;
		try {
			cjson_params = new JSONObject();
			cjson_params.put("service", BindThirdUser_Service_key);										// 服务
			cjson_params.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());		// sessionid
			cjson_params.put("userPlatformId", userPlatformId);															// 平台用户id
			cjson_params.put("sdkParams", sdkParams);															// 登录包返回的参数
			cjson_params.put("userType", "1");																// 用户类型
			
			// The current user's id is sent as originalUserId, the main account that the
			// third-party id is bound to.
			cjson_params.put("originalUserId", LTBaseDataCollector.getInstance().getUserInfo().getUserID());										// 主userId
			
			Logs.i("LTBaseSDKLog", " LTBaseAccountBindThirdUser  cjson_params.toString() = "+ cjson_params.toString());
			
			params = cjson_params.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logs.i("LTBaseSDKLog", "LTBaseAccountBindThirdUser  cjson_params.toString() = "+ params.toString());
		
		// The loading view shown here is hidden only in Response, so every reply must reach that
		// method.
		LTLoading.show_Loading(LTBaseDataCollector.getInstance().getmActivity(), LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_tip_loading"), false);
		
		startTask(Url, params);
	}

	/**
	 * The base parsing reports a failure to the callback; a status "1" reply reports success with
	 * the server's errorDesc (the base's message; this class's own message field is never set).
	 */
	@Override
	protected boolean Response(String str) {
		
		LTLoading.stop_Loading();
		
		Logs.i("LTBaseSDKLog", "LTBaseLoginByAccessToken  data== " + str);
		if (super.Response(str) && mCallback != null) mCallback.Success(super.message, null);
		return true;
	}


}
