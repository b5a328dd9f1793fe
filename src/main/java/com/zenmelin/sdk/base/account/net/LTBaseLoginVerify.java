/*
 * Sends a third-party platform's account fields to the user centre and turns the answer into a
 * logged-in user. The constructor wraps an OnCompleteListener in the base Account_Net_callback, so
 * the base class reports failures and Response reports success through that one listener. start
 * builds the request with the platform id and the account fields as a nested object. Response
 * parses the user into LTBaseDataCollector, sends statistics and tells LTChannelsManage that
 * verification succeeded, before the listener hears of it.
 */
package com.zenmelin.sdk.base.account.net;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.channels.LTChannelsManage;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方账号登录校验：把第三方平台给出的账号信息交给用户中心校验，校验通过后用户中心返回
 * 与账号登录相同的用户数据。
 */
public class LTBaseLoginVerify extends LTBaseAccountNet {

    private static final String LOGINFLAG_Service_LoginVerify = "palm.platform.ucenter.thirdLoginVerify";

    /**
     * 校验结果回调
     */
    public interface OnCompleteListener {
        /** sessionID 为当前会话，UserPackage 为用户中心返回的整段用户数据(JSON) */
        void onComplete_Success(String sessionID, String UserPackage);

        void onComplete_Fail(int Fail_Id, String Fail_String);
    }

    /**
     * Fixed at construction and sent as platformId in every request.
     */
    protected final String mPlatformId;

    public LTBaseLoginVerify(Context context, String platformId, final OnCompleteListener listener) {
        // Adapter from the base callback to the listener; a null listener makes both results
        // silent.
        super(context, new Account_Net_callback() {
            @Override
            public void Success(String reStr, JSONObject reJson) {
                if (listener != null) {
                    // The session id is read when the answer arrives, not at construction. The
                    // UserPackage argument is the full answer text that Response passes as reStr.
                    listener.onComplete_Success(LTBaseDataCollector.getInstance().getNetInitData().getSessionId(), reStr);
                }
            }

            @Override
            public void Fail(int reState, String reStr) {
                if (listener != null) {
                    listener.onComplete_Fail(reState, reStr);
                }
            }
        });
        mPlatformId = platformId;
    }

    /**
     * Sends the platform's account fields for verification. userinfo goes as one JSON object.
     */
    public void start(Map<String, String> userinfo) {
        // When IsUrl() is false the method returns without sending anything.
        Url = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        if (!IsUrl()) {
            return;
        }
        message = LTRhelperUtil.getString(mContext, "ltbase_dialog_login_login_fail");

        JSONObject cjson_params = new JSONObject();
        try {
            cjson_params.put("service", LOGINFLAG_Service_LoginVerify);
            cjson_params.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
            cjson_params.put("platformId", mPlatformId);
            cjson_params.put("activateTokenId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getNetInitData().getActivateTokenId()));
            JSONObject info = new JSONObject();
            // userinfo must not be null, because its entries are iterated. Each value is wrapped
            // with getNotNull before it is put into the nested userInfo object.
            for (Map.Entry<String, String> entry : userinfo.entrySet()) {
                info.put(entry.getKey(), LTSDKUtils.getNotNull(entry.getValue()));
            }
            cjson_params.put("userInfo", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.i("LTBaseSDKLog", "LTBaseLoginVerify start platformId = " + mPlatformId);
        startTask(Url, cjson_params.toString());
    }

    @Override
    protected boolean Response(String str) {
        // Unlike the guest and token logins, a failed base validation returns false here.
        if (!super.Response(str)) {
            return false;
        }
        try {
            JSONObject cjson = new JSONObject(str);
            JSONObject djsonObject = cjson.getJSONObject("data");
            // optString without a default gives "" when loginType is missing, so endsWith is false
            // and only the login event is sent.
            String loginType = djsonObject.optString("loginType");

            // 解析用户信息，记录第三方平台，保存用户
            LTBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(cjson);
            // Registration adds a register event; the login event and the channel notification
            // follow in every successful parse.
            if (loginType.endsWith("Register")) {
                LTStatisticsEntry.getInstance().sendAccountRegister();
            }
            LTStatisticsEntry.getInstance().sendAccountLogin();
            LTChannelsManage.getInstance().LoginVerifySuccess();

            if (mCallback != null) {
                // The whole answer text is passed as reStr, and the wrapper hands it to the
                // listener as UserPackage.
                mCallback.Success(cjson.toString(), cjson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.i("LTBaseSDKLog", "LTBaseLoginVerify Response e = " + e);
            if (mCallback != null) {
                // A missing data object or another JSON error reports the login-failure text with
                // code -6.
                mCallback.Fail(-6, message);
            }
        }
        return true;
    }
}
