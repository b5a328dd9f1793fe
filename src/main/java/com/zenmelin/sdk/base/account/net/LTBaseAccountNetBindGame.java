/*
 * Reports the current role to the server: bindGame waits 500 ms on the main thread and then posts
 * user, role, server and product code fields to the user-core URL. It does not override Response,
 * so the base parser handles the reply, and with the one-argument constructor any failure goes
 * nowhere, because every Fail call in the base checks for a null callback.
 */
package com.zenmelin.sdk.base.account.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class LTBaseAccountNetBindGame extends LTBaseAccountNet {

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param callback
	 */
	public LTBaseAccountNetBindGame(Context context, Account_Net_callback callback) {
		super(context, callback);
	}

	/**
	 * No callback: the request runs, but neither success nor failure is reported.
	 */
	public LTBaseAccountNetBindGame(Context context) {
		super(context, null);
	}
	
	// 在主线程延迟500毫秒发送角色绑定请求
	public void bindGame(){
		// Posting to the main looper runs the request on the main thread whichever thread calls
		// bindGame.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				sendNetBindGame();
			}
		}, 500);
	}

	private void sendNetBindGame() {
		// Url takes the user-core URL, but IsUrl only checks the user-center URL in DefineUrl.
		Url = LTBaseDataCollector.getInstance().getNetInitData().getUserCoreUrl();
		
		if (!IsUrl()) {
			return;
		}

		JSONObject cjson_params = new JSONObject();
		// 参数，json格式
		try {
			cjson_params.put("service",  "palm.platform.ucenter.userRoleInfo");										// 服务
			cjson_params.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());	// sessionid
			cjson_params.put("userId", LTBaseDataCollector.getInstance().getUserInfo().getUserID());			
			cjson_params.put("roleId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getPlayerid()));			
			cjson_params.put("roleName", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleName())); 		
			cjson_params.put("serverId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getServerid())); 			
			// pCode is the plain string concatenation of service, channel, device group and locale
			// ids, with no separator.
			cjson_params.put("pCode", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getLocalInitData().getServiceId() + LTBaseDataCollector.getInstance().getLocalInitData().getChannelId() + LTBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId() + LTBaseDataCollector.getInstance().getLocalInitData().getLocaleId())); 	
			Logs.i("LTBaseSDKLog", "LTBaseAccountNetBindGame, jsonstr == "+ cjson_params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error nothing is sent and the callback hears nothing.
			return;
		}
		startTask(Url, cjson_params.toString());
	}

}
