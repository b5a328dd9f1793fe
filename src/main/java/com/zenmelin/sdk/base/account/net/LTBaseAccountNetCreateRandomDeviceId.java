/*
 * Asks the user center for a random device id, then on success stores it in shared preferences
 * under "ltbase_sp_ImplicitLogon" and passes it to the callback. The base parser reports all
 * protocol failures first. Only a missing "data" or "randomDeviceId" in a status "1" reply is
 * reported here, as -6.
 */
package com.zenmelin.sdk.base.account.net;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKSPUtil;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取随机设备信息
 * 
 *
 */
public class LTBaseAccountNetCreateRandomDeviceId extends LTBaseAccountNet {
	
	private static final String LOGINFLAG_Service_CreateRandomDeviceId = "palm.platform.ucenter.createRandomDeviceId";

	/**
	 * Holds the same callback as the base field of that name; base failures go through the base
	 * copy, this class's results through this one.
	 */
	private LTBaseAccountNet.Account_Net_callback mCallback;
	
	

	public LTBaseAccountNetCreateRandomDeviceId(Context context, Account_Net_callback callback) {
		super(context, callback);
		mCallback = callback;
	}
	
	
	public void CreateRandomDeviceId() {

		Url = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
		
		if(!IsUrl()){return;}
		
		message = LTRhelperUtil.getString(mContext, "ltbase_tip_paramserror");
		
		JSONObject cjson_params = new JSONObject();
		try {
			cjson_params.put("service", LOGINFLAG_Service_CreateRandomDeviceId);
			cjson_params.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		startTask(Url, cjson_params.toString());
	}

	
	@Override
	protected boolean Response(String data) {
		
		boolean re = super.Response(data);
		
		if(!re){
			// Returns true even on failure, because the base Response has already reported it.
			return true;
		}
		
		try {
			JSONObject json = new JSONObject(data);
			JSONObject djsonObject = json.getJSONObject("data");
			RandomDeviceId = djsonObject.getString("randomDeviceId"); 
			
			// Saving comes before the callback, so a listener that reads the preference sees the
			// new id unless an older one was kept.
			saveRandomDeviceId(RandomDeviceId);
			
			if(mCallback != null){
				mCallback.Success(RandomDeviceId, null);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Logs.i("LTBaseSDKLog", "LTBaseAccountNetCreateRandomDeviceId Response e = "+e.toString());
			if(mCallback != null){
				// By now message holds the server's errorDesc, since the base Response assigned it
				// before returning true.
				mCallback.Fail(-6, message);
			}

		}
		return true;
	}
	
	private void saveRandomDeviceId(String randomDeviceId){
		
		JSONObject cjsonobject = new JSONObject();
		try {
			cjsonobject.put("RandomDeviceId", randomDeviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String quick = (String) LTSDKSPUtil.get(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_sp_ImplicitLogon", "");
		
		Logs.i("LTBaseSDKLog", " SPUtil userdata :" + quick);
		
		
		// An existing value is never overwritten: if "ltbase_sp_ImplicitLogon" already holds a
		// string, the new id is only logged, yet the callback above still got the new one.
		if(LTSDKUtils.isEmpty(quick)){
			LTSDKSPUtil.put(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_sp_ImplicitLogon", cjsonobject.toString());
		}else{
			Logs.fi("LTBaseSDKLog", "已经存在了随机设备ID");
		}
		
	}
    
}
