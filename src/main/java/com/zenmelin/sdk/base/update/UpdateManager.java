/*
 * Asks the user-centre server whether a game update exists and reports the answer as an update
 * type through UpdateCallback. checkUpdate builds a JSON request from the session and game version
 * and hands it to the base class. The base class then delivers the reply to Response. That reply
 * is parsed into an update info object, which is stored in the shared data collector before the
 * callback is told its type. Every failure path, from a missing URL to a bad status or a JSON
 * error, reports UPDATE_TYPE_NONE, so the caller always gets an answer.
 */
package com.zenmelin.sdk.base.update;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.bean.LTGameUpdateInfo;
import com.zenmelin.sdk.base.callback.UpdateCallback;
import com.zenmelin.sdk.base.net.LTNetBase;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问联网获取升级信息的类。
 */
public class UpdateManager extends LTNetBase
{
	public static final String PREF_NOT_TOAST_VERSION = "lt_not_toast_version" ;
	private UpdateCallback mUpdateCallback;
	
	public UpdateManager(Context context, UpdateCallback updateCallback){
		super(context);
		this.mUpdateCallback = updateCallback;
	}

	public void checkUpdate(){
		String url = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
		// With no URL there is nothing to ask, so the caller hears "no update" at once and no
		// request is sent.
		if (LTSDKUtils.isEmpty(url)) {
			updateCallBack(LTGameUpdateInfo.UPDATE_TYPE_NONE);
			return;
		}
		JSONObject object = new JSONObject();
		try{
			object.put("service", "palm.platform.ucenter.sdkUpgrade");
			object.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
			object.put("gameVersion", LTBaseDataCollector.getInstance().getGameInfo().getGameVersion());
			object.put("gameVersionCode", LTBaseDataCollector.getInstance().getGameInfo().getGameVersionCode());
			Logs.i("LTBaseSDKLog", "check update params:"+object.toString());
			// The reply does not come back here; the base class passes it to Response.
			startTask(url, object.toString());
		}catch(JSONException e){
			e.printStackTrace();
			updateCallBack(LTGameUpdateInfo.UPDATE_TYPE_NONE);
		}
	}
	
	/**
	 * Returns false for a null reply or a status other than "1". It returns true otherwise, even
	 * when parsing failed and NONE was reported.
	 */
	@Override
	protected boolean Response(String response) {
		if(response == null) {
			updateCallBack(LTGameUpdateInfo.UPDATE_TYPE_NONE);
			return false;
		}
		Logs.i("LTBaseSDKLog","checkUpdate response:" + response);
		try {
			JSONObject object = new JSONObject(response);
			// A missing "status" key makes getString throw, which ends up in the catch below and
			// reports NONE.
			if(!"1".equals(object.getString("status"))) {
				updateCallBack(LTGameUpdateInfo.UPDATE_TYPE_NONE);
				return false;
			}
			JSONObject jData = object.getJSONObject("data");
			LTGameUpdateInfo updateInfo = LTGameUpdateInfo.praseToUpdateInfo(jData);
			LTBaseDataCollector.getInstance().setUpdateInfo(updateInfo);// 设置更新信息
			// The type is read back from the collector, so the callback sees the same info that
			// other code will read later.
			updateCallBack(LTBaseDataCollector.getInstance().getUpdateInfo().getUpdateType());
		} catch (JSONException e) {
			e.printStackTrace();
			updateCallBack(LTGameUpdateInfo.UPDATE_TYPE_NONE);
		}
		return true;
	}

	/**
	 * Does nothing without a callback. Success is also called for UPDATE_TYPE_NONE, so it means
	 * that the check finished, not that an update was found.
	 */
	private void updateCallBack(final int type){
		if (mUpdateCallback!=null) {
			mUpdateCallback.Success(type);
		}
	}

	/**
	 * Returns null when no value has been saved under this key.
	 */
	public static String getNotToastVersion(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_NOT_TOAST_VERSION, null);
	}


}
