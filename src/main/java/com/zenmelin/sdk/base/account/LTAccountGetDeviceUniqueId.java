/*
 * Supplies a device unique ID to a callback, preferring the value already stored locally and
 * otherwise asking the server to create one. GetDeviceUniqueId(callback) reads storage. When
 * storage is empty it fires a create request, and mAccount_Net_callback handles the result: on
 * success it re-reads storage, and on failure it calls GetDeviceUniqueId again. Those paths share
 * mRetryNum and mCallback, so the most recently passed callback receives every result.
 */
package com.zenmelin.sdk.base.account;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetCreateRandomDeviceId;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetLoginQuick;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONObject;

/**
 * 获取 deviceid
 * 先检查本地存储是否存在，如不存在则请求生成设备唯一码，失败时重试
 */
public class LTAccountGetDeviceUniqueId {

    private static final String LOG_TAG = "GetDeviceUniqueId >> ";
    /**
     * Counts create requests in the current attempt; each GetDeviceUniqueId(callback) call
     * increments it, and any delivered result or final failure resets it to 0.
     */
    private int mRetryNum = 0;
    /*重试的最大次数*/
    private static final int RetryNum_MAX = 3;

    private LTBaseAccountNetCreateRandomDeviceId mLTBaseAccountNetCreateRandomDeviceId;

    private getDeviceUniqueId_Callback mCallback;

    public LTAccountGetDeviceUniqueId(Context context){
        Logs.i("LTBaseSDKLog", LOG_TAG + "LTAccountGetDeviceUniqueId  init");
        // Field initializers run before the constructor body, so mAccount_Net_callback is already
        // non-null when handed to the request object.
        mLTBaseAccountNetCreateRandomDeviceId = new LTBaseAccountNetCreateRandomDeviceId(context, mAccount_Net_callback);
    }

    //自定义回调

    private LTBaseAccountNet.Account_Net_callback mAccount_Net_callback = new LTBaseAccountNet.Account_Net_callback() {
        @Override
        public void Success(String token, JSONObject data) {
            String DeviceId = ReadDeviceUniqueId();
            Logs.i("LTBaseSDKLog", LOG_TAG + "AccountNetSuccess " + " mRetryNum = " + mRetryNum + " DeviceId = " + DeviceId + " token = " + token);
            mRetryNum = 0;

            // The stored ID wins over the returned token; the token is delivered only when storage
            // is still empty after success.
            if(!LTSDKUtils.isEmpty(DeviceId))
            {
                token = DeviceId;
            }

            if(mCallback != null)
            {
                mCallback.getDeviceUniqueId(token);
            }
        }

        @Override
        public void Fail(int errorCode, String msg) {
            Logs.i("LTBaseSDKLog", LOG_TAG + "AccountNetFail " + "  mRetryNum= " + mRetryNum);
            // Trace with a maximum of 3: the first call sets the count to 1, failures at 1 and 2
            // retry, and the failure at 3 reports getDeviceUniqueIdFail, so three requests are
            // made in all.
            if (mRetryNum < RetryNum_MAX) {
                GetDeviceUniqueId(mCallback);
            } else {
                mRetryNum = 0;
                if(mCallback != null)
                {
                    mCallback.getDeviceUniqueIdFail();
                }
            }
        }
    };



    //先从本地中取，如果没有则自行去获取
    public void GetDeviceUniqueId(getDeviceUniqueId_Callback iDeviceUniqueId_Callback){
        mCallback = iDeviceUniqueId_Callback;
        String DeviceId = ReadDeviceUniqueId();
        Logs.i("LTBaseSDKLog", LOG_TAG + "GetDeviceUniqueId " + " mRetryNum = " + mRetryNum + " DeviceId = " + DeviceId);
        mRetryNum++;
        if(LTSDKUtils.isEmpty(DeviceId)){
            //去获取
            mLTBaseAccountNetCreateRandomDeviceId.CreateRandomDeviceId();
        }
        else
        {
            mRetryNum = 0;
            if(mCallback != null)
            {
                mCallback.getDeviceUniqueId(DeviceId);
            }
        }
    }
    /**
     * Returns the stored ID at once; when none is stored it returns null and starts a fetch whose
     * result goes to the last callback passed in, if any.
     */
    public String GetDeviceUniqueId(){
        String DeviceId = ReadDeviceUniqueId();
        if(LTSDKUtils.isEmpty(DeviceId)){
            //去获取
            GetDeviceUniqueId(mCallback);
        }
        return DeviceId;
    }

    /**
     * 读取设备唯一码
     */
    public static String ReadDeviceUniqueId(){

        String DeviceId = LTBaseAccountNetLoginQuick.GetUserRandomDeviceId(LTBaseDataCollector.getInstance().getmActivity());
        // Empty stored values become null, so callers see a single "absent" value.
        if(LTSDKUtils.isEmpty(DeviceId)){
            return null;
        }
        return DeviceId;
    }

    public interface getDeviceUniqueId_Callback {
        public void getDeviceUniqueId(String deviceId);
        public void getDeviceUniqueIdFail();
    }
}
