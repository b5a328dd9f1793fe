/*
 * Base class for user-center requests: it keeps the callback, the request URL and the shared reply
 * parser. The request classes set Url and call IsUrl before building their JSON and calling
 * startTask. The ones that override Response call this Response first and go on only when it
 * returns true. Every failure reaches the callback through Fail: -2 no user-center URL, -3 empty
 * reply, -6 unreadable reply, 10 login limit, or the server's own errorCode. A status "1" reply
 * with a "limit" block may block the login or show a notice. The isWebStart flag picks which limit
 * handling runs.
 */
package com.zenmelin.sdk.base.account.net;

import android.content.Context;

import com.bh.sdk.Interface.LTBaseSDK;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.net.LTNetBase;
import com.zenmelin.sdk.base.statistics.LTStatisticsConstant;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTTip;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络基类
 * 提供通用数据解析
 * 回调
 * 
 */
public class LTBaseAccountNet extends LTNetBase{
	
	protected Context mContext;
	//网络监听
	protected Account_Net_callback mCallback;
	//是否取消网络
	protected boolean Net_stop = false;
	
	//url
	protected String  Url; 
	
	//errorDesc描述
	protected String message; 
	

	protected LTTip mLTBaseTip;
	
	/**
	 * Captured at construction and reloaded by IsUrl when empty; IsUrl checks this value, not Url.
	 */
	protected String DefineUrl; //用户中心链接
	
	protected String QuickUserName;

	protected String QuickUserPwb;
	
	/**
	 * Set by a subclass before its request and cleared by Response the first time a limit block is
	 * handled, so it affects one reply only.
	 */
	protected boolean isWebStart = false;
	
	protected String RandomDeviceId;
	
	/**
	 * If net init data is not yet available, DefineUrl stays null here and IsUrl tries again
	 * later.
	 */
	public LTBaseAccountNet(Context context, Account_Net_callback callback) {
		super(context);
		this.mCallback = callback;
		this.mContext = context;
		if(LTBaseDataCollector.getInstance().getNetInitData() != null){
			DefineUrl = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
		}
	}
	
	
	public void setNetStop(boolean stop) {
		this.Net_stop = stop;
	}
	
	/**
	 * 网络请求返回数据监听
	 *  
	 */
	//网络监听
	public interface  Account_Net_callback{
		//回调数据
		public void Success(String reStr ,JSONObject reJson);
		/**
		 * reStr is a localized resource string for local errors, and the server's errorDesc or
		 * limit text otherwise.
		 */
		public void Fail(int reState ,String reStr);
	}
	
	/**
	 * 检查url信息
	 */
	protected boolean IsUrl(){
		// Only DefineUrl is checked, not Url. When it is empty it is reloaded, and the call fails
		// with -2 only if it is still empty.
		if(LTSDKUtils.isEmpty(DefineUrl)){
			if (LTBaseDataCollector.getInstance().getNetInitData() != null) {
				DefineUrl = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
			}
			// A successful reload makes the call pass without any callback.
			if(!LTSDKUtils.isEmpty(DefineUrl)){return true;}
			if(mCallback != null){
				mCallback.Fail(-2, LTRhelperUtil.getString(mContext, "ltbase_net_usercenterurl_error"));
			}
			
			return false;
		}
		return true;
	}
	
	@Override
	protected void startTask(String url,String params){
		
		super.startTask(url, params);
		
	}
	

	/**
	 * 网络解析回调数据
	 *  
	 */
	@Override
	protected boolean Response(String str) {
		Logs.i("LTBaseSDKLog", "Response 1");
		// Null and "" are treated alike as no data (-3).
		if(str == null || str.length()<=0 ){
			if(mCallback != null){
				mCallback.Fail(-3, LTRhelperUtil.getString(mContext, "ltbase_http_error_nodata"));
			}
			return false;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(str);
			
			// errorDesc, status and errorCode are all required even on success; a missing key
			// throws JSONException and ends as Fail(-6).
			message = jsonObject.getString("errorDesc");
			String status = jsonObject.getString("status");
			String errorCode = jsonObject.getString("errorCode");
			
			// On success "data" must exist, or the JSONException path reports -6; "limit" inside
			// it is optional.
			if ("1".equals(status)) {
				//进行限制登录判断
				JSONObject data = jsonObject.getJSONObject("data");
				String islimit = null;
				String LimitDes = null;
				if(data.has("limit")){
					JSONObject limit = data.getJSONObject("limit");
					islimit = limit.getString("isLimit");
					LimitDes = limit.getString("limitDesc");
					// With isWebStart set, no dialog is shown: limit "1" fails with code 10 at
					// once, and any other value lets the login continue.
					if(isWebStart){
						isWebStart = false;
						if(LimitLoginWeb(islimit,LimitDes)){
							return false;
						}
					}else if(LimitLogin(islimit,LimitDes)){
						return false;
					}
					
				}
				
				// 成功
				return true;
			} else {
				// A non-numeric errorCode makes parseInt throw NumberFormatException, which the
				// generic catch below turns into Fail(-6).
				if(mCallback != null){
					mCallback.Fail(Integer.parseInt(errorCode), message);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if(mCallback != null){
				mCallback.Fail(-6, LTRhelperUtil.getString(mContext, "ltbase_http_error_nodata"));
			}
		}catch (Exception e) {
			e.printStackTrace();
			if(mCallback != null){
				mCallback.Fail(-6, LTRhelperUtil.getString(mContext, "ltbase_http_error_nodata"));
			}
		}
		
		return false;
	}
	
	
	
	/**
	 * Returns true only when the login must be blocked, which makes Response return false. For
	 * isLimit "1" the Fail(10) is sent only when the user confirms the dialog, not when the reply
	 * arrives.
	 */
	private boolean LimitLogin(String islimit,String LimitDes){
		
		Logs.i("LTBaseSDKLog", "LimitLogin islimit: "+islimit +" LimitDes:" +LimitDes);
		try {
			//1: 不允许登录 2:  提示后登录
			if("1".equals(islimit)){
				/**
				 * 统计
				 */
				HashMap<String, Object> params = new HashMap<String, Object>();
				LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_LOGINLIMIT_TIP_START, LTStatisticsConstant.LT_STATISTICS_KEY_LOGINLIMIT_TIP_START, params);
				mLTBaseTip  = new LTTip(LTBaseDataCollector.getInstance().getmActivity(),true,LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_dialog_confirm"),null,LimitDes, new LTTip.OnTipClickListener() {
					@Override
					public void onClickConfirm() {
						
						mLTBaseTip.cancel();
						
						HashMap<String, Object> params1 = new HashMap<String, Object>();
						LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_LOGINLIMIT_TIP_CLOSE, LTStatisticsConstant.LT_STATISTICS_KEY_LOGINLIMIT_TIP_CLOSE, params1);
						
						if(mCallback != null){
							// LimitDes is the server's limitDesc text, passed on as the failure
							// message.
							mCallback.Fail(10, LimitDes);
						}
						
					}

					@Override
					public void onClickCancel() {

						
						
					}
				});
				mLTBaseTip.show();
				
				return true;
			}else if("2".equals(islimit)){
				
				/**
				 * 统计
				 */
				HashMap<String, Object> params1 = new HashMap<String, Object>();
				LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_JUVENILE_TIP, LTStatisticsConstant.LT_STATISTICS_KEY_JUVENILE_TIP, params1);
				// For isLimit "2" the notice is only informational: it logs a statistic, shows the
				// text, and the method returns false so the login result still reaches the
				// subclass.
				mLTBaseTip  = new LTTip(LTBaseDataCollector.getInstance().getmActivity(),true,LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_dialog_confirm"),null,LimitDes, new LTTip.OnTipClickListener() {
					@Override
					public void onClickConfirm() {
						
						HashMap<String, Object> params2 = new HashMap<String, Object>();
						LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_JUVENILE_TIP_CLOSE, LTStatisticsConstant.LT_STATISTICS_KEY_JUVENILE_TIP_CLOSE, params2);
						
						mLTBaseTip.cancel();
						
					}

					@Override
					public void onClickCancel() {

						
						
					}
				});
				mLTBaseTip.show();
				
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
	}
	
	
	/**
	 * Web variant used when isWebStart was set: only isLimit "1" blocks, with Fail(10) and no
	 * dialog.
	 */
	private boolean LimitLoginWeb(String islimit,String LimitDes){
		
		//1: 不允许登录
		if("1".equals(islimit)){
			if(mCallback != null){
				mCallback.Fail(10, LimitDes);
			}
			return true;
		}
		return false;
		
	}
	
	

 
}
