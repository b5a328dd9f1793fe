/*
 * Runs three kinds of silent login: guest by account, login by a saved access token, and username
 * with password. Each public entry method stores its arguments in fields, shows a loading
 * indicator and starts one network request. The matching Account_Net_callback closes the indicator
 * and parses the reply into the shared user info held by the LTBaseDataCollector singleton. It
 * then sets the password, login flag and user type, saves the record through LTUserInfoDatabase
 * and reports to the caller's Login_callback. Every failure the class reports uses code -6 with
 * the same localized message.
 */
package com.zenmelin.sdk.base.account.ui;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetLogin;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetLoginQuick;
import com.zenmelin.sdk.base.account.net.LTBaseLoginByAccessToken;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LTAccountLoginSilence {

    private Context mContext;
    private LTBaseAccountNetLogin mAccount_Net_Login;
    private LTBaseAccountNetLoginQuick mAccount_Net_Quick;
    private LTBaseLoginByAccessToken mAccount_Net_ByAccessToken;
    private Login_callback mLogin_callback;
    /**
     * mPwd is read back by the token and password success callbacks and copied into the user info.
     * Starting another login before a reply arrives replaces it, so the older reply stores the
     * newer value.
     */
    private String mAccount,mPwd;

    /**
     * Java runs the field initializers before this body, so the three anonymous callback fields
     * are already set when they are handed to the network helpers. mLogin_callback is assigned
     * last, but every callback checks it for null before using it.
     */
    public LTAccountLoginSilence(Context context, Login_callback loginCallback){
        this.mContext = context;
        mAccount_Net_Login = new LTBaseAccountNetLogin(context,mLogin_Net_callback_login);
        mAccount_Net_Login.setLoginNetCallback(null);
        mAccount_Net_Quick = new LTBaseAccountNetLoginQuick(context,mLogin_Net_callback_Quick);
        mAccount_Net_Quick.setLoginNetCallback(null);
        mAccount_Net_ByAccessToken = new LTBaseLoginByAccessToken(context,mByAccessTokenCallback);
        mAccount_Net_ByAccessToken.setLoginByAccessCallback(null);
        this.mLogin_callback = loginCallback;
    }


    //登入回调
    public interface Login_callback
    {
        /**
         * sessionId always comes from the collector's net init data. For guest and password
         * logins, data is the inner "data" object of the reply. For token login, it is the whole
         * reply.
         */
        void LoginSuccess(String sessionId, String data);
        void LoginFail(int code, String msg);
    }

    /**********************************************游客**************************************************/

    private LTBaseAccountNet.Account_Net_callback mLogin_Net_callback_Quick = new LTBaseAccountNet.Account_Net_callback()
    {
        // A null reply is treated as failure. getJSONObject("data") runs before the server info is
        // parsed, so a reply without "data" fails before the parse step touches the user info.
        @Override
        public void Success(String token, JSONObject data)
        {
            CloseLoading();
            Logs.i("LTBaseSDKLog", "mLogin_Net_callback_Quick Success");

            JSONObject json = null;
            if (data!=null){
                try {
                    json = data.getJSONObject("data");
                    LTBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mLogin_callback!=null) mLogin_callback.LoginFail(-6, LTRhelperUtil.getString(mContext,"ltbase_LoginFail_Login_Error"));
                    return;
                }
                // A guest account keeps no password, and its user type is fixed at 1 whatever type
                // the server sent.
                LTBaseDataCollector.getInstance().getUserInfo().setUserPwd("");
                LTBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
                LTBaseDataCollector.getInstance().getUserInfo().setUserType(1);
                LTUserInfoDatabase.save(mContext,LTBaseDataCollector.getInstance().getUserInfo());
                if (mLogin_callback!=null) mLogin_callback.LoginSuccess(LTBaseDataCollector.getInstance().getNetInitData().getSessionId(),json.toString());
            }else{
                if (mLogin_callback!=null) mLogin_callback.LoginFail(-6, LTRhelperUtil.getString(mContext,"ltbase_LoginFail_Login_Error"));
            }
        }

        // The server's code and message only reach the log. The caller always receives -6 and the
        // generic message.
        @Override
        public void Fail(int code, String msg){
            Logs.i("LTBaseSDKLog", "mLogin_Net_callback_Quick code = "+code + "  msg =  "+msg);
            CloseLoading();
            if (mLogin_callback!=null) mLogin_callback.LoginFail(-6, LTRhelperUtil.getString(mContext,"ltbase_LoginFail_Login_Error"));
        }
    };

    //支持预加载的静默登录接口
    public void TouristAuth_SupportPreApi(String account){
        mAccount = account;
        showLoading();
        mAccount_Net_Quick.Login_Quick(mAccount);
    }

    /**********************************************token登录**************************************************/

    private LTBaseAccountNet.Account_Net_callback mByAccessTokenCallback = new LTBaseAccountNet.Account_Net_callback() {
        // Unlike the other two paths, the whole reply is parsed and later passed to the caller,
        // without unwrapping a "data" object.
        @Override
        public void Success(String token, JSONObject data) {
            Logs.i("LTBaseSDKLog", "mLogin_Net_callback_login Success "+
                    " userinfo =  "+data.toString());

            CloseLoading();
            //解析数据,如果有返回json就优先使用服务器返回的json
            try {
                LTBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(data);
            } catch (JSONException e) {
                e.printStackTrace();
                if (mLogin_callback!=null) mLogin_callback.LoginFail(-6, LTRhelperUtil.getString(mContext,"ltbase_LoginFail_Login_Error"));
                return;
            }

            // mPwd here holds the token argument given to
            // Login_AutoLogin_accessToken_SupportPreApi.
            LTBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);

            // The login flag is 0 when the collector reports other-login auth, and 1 otherwise.
            // The password path always uses 0.
            if (LTBaseDataCollector.getInstance().getOtherLoginisAuth()){
                LTBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
            }else{
                LTBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);
            }

            // Maps the server's account type to an int. "speedy" gives 1. "common", "phone" and
            // "email" give 0. Any other string gives 2.
            if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("speedy")){
                LTBaseDataCollector.getInstance().getUserInfo().setUserType(1);
            }else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("common")){
                LTBaseDataCollector.getInstance().getUserInfo().setUserType(0);
            }else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("phone")){
                LTBaseDataCollector.getInstance().getUserInfo().setUserType(0);
            }else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("email")){
                LTBaseDataCollector.getInstance().getUserInfo().setUserType(0);
            }else{
                LTBaseDataCollector.getInstance().getUserInfo().setUserType(2);
            }

            // When the reply has no top-level "returnJson", the earlier value is copied from the
            // stored record with the same user ID. The record saved next then keeps it instead of
            // dropping it.
            if (!data.has("returnJson")){
                LTUserInfo tempUserInfo = LTUserInfoDatabase.getUserInfo_id(LTBaseDataCollector.getInstance().getmActivity(),LTBaseDataCollector.getInstance().getUserInfo().getUserID());
                Logs.i("LTBaseSDKLog", "mLogin_Net_callback_login  uid = "+LTBaseDataCollector.getInstance().getUserInfo().getUserID());
                if (tempUserInfo!=null && !LTSDKUtils.isEmpty(tempUserInfo.getUserReturnJson().toString())){
                    Logs.i("LTBaseSDKLog", "mLogin_Net_callback_login  returnJson = "+tempUserInfo.getUserReturnJson()+"  ,uid = "+tempUserInfo.getUserID());
                    LTBaseDataCollector.getInstance().getUserInfo().setUserReturnJson(tempUserInfo.getUserReturnJson());
                }
            }
            // The record is saved before the caller is notified, so the stored copy already
            // matches what LoginSuccess reports.
            LTUserInfoDatabase.save(mContext,LTBaseDataCollector.getInstance().getUserInfo());

            if (mLogin_callback!=null) mLogin_callback.LoginSuccess(LTBaseDataCollector.getInstance().getNetInitData().getSessionId(),data.toString());

            // The float view is set up only after a successful token or password login, and only
            // after the caller's callback returns.
            LTBaseFloatManager.getInstance().init();
            LTBaseFloatManager.getInstance().show();
        }

        @Override
        public void Fail(int code, String msg) {
            Logs.i("LTBaseSDKLog", "mByAccessTokenCallback Fail  code = "+code);
            CloseLoading();
            if (mLogin_callback!=null) mLogin_callback.LoginFail(-6, LTRhelperUtil.getString(mContext,"ltbase_LoginFail_Login_Error"));
        }
    };

    /**
     * uid and token are kept in fields, but the request sends userInfo.getUserLoginToken(). The
     * token argument only ends up stored as the password. userInfo must not be null.
     */
    public void Login_AutoLogin_accessToken_SupportPreApi(String uid,String token,LTUserInfo userInfo){
        mAccount = uid;
        mPwd = token;
        showLoading();
        mAccount_Net_ByAccessToken.LoginByAccessToken(userInfo.getUserLoginToken());
    }


    /**********************************************正常登录**************************************************/

    private LTBaseAccountNet.Account_Net_callback mLogin_Net_callback_login = new LTBaseAccountNet.Account_Net_callback() {
        // Requires an inner "data" object. If it is missing, the JSONException path reports
        // failure before any user info changes.
        @Override
        public void Success(String token, JSONObject data) {
            Logs.i("LTBaseSDKLog", "mLogin_Net_callback_login Success");

            CloseLoading();
            JSONObject json = null;
            try {
                json = data.getJSONObject("data");
                LTBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(data);
            } catch (JSONException e) {
                e.printStackTrace();
                if (mLogin_callback!=null) mLogin_callback.LoginFail(-6, LTRhelperUtil.getString(mContext,"ltbase_LoginFail_Login_Error"));
                return;
            }

            LTBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
            // The password login always sets flag 0, whatever the other-login auth state is.
            LTBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);

            if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("speedy")){
                LTBaseDataCollector.getInstance().getUserInfo().setUserType(1);
            }else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("common")){
                LTBaseDataCollector.getInstance().getUserInfo().setUserType(0);
            }else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("phone")){
                LTBaseDataCollector.getInstance().getUserInfo().setUserType(0);
            }else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("email")){
                LTBaseDataCollector.getInstance().getUserInfo().setUserType(0);
            }else{
                LTBaseDataCollector.getInstance().getUserInfo().setUserType(2);
            }

            // Checks the inner "data" object for "returnJson", where the token path checks the
            // top-level reply.
            if (!json.has("returnJson")){
                LTUserInfo tempUserInfo = LTUserInfoDatabase.getUserInfo_id(LTBaseDataCollector.getInstance().getmActivity(),LTBaseDataCollector.getInstance().getUserInfo().getUserID());
                Logs.i("LTBaseSDKLog", "mLogin_Net_callback_login  uid = "+LTBaseDataCollector.getInstance().getUserInfo().getUserID());
                if (tempUserInfo!=null && !LTSDKUtils.isEmpty(tempUserInfo.getUserReturnJson().toString())){
                    Logs.i("LTBaseSDKLog", "mLogin_Net_callback_login  returnJson = "+tempUserInfo.getUserReturnJson()+"  ,uid = "+tempUserInfo.getUserID());
                    LTBaseDataCollector.getInstance().getUserInfo().setUserReturnJson(tempUserInfo.getUserReturnJson());
                }
            }
            LTUserInfoDatabase.save(mContext,LTBaseDataCollector.getInstance().getUserInfo());

            // The caller receives the inner "data" object, not the whole reply.
            if (mLogin_callback!=null) mLogin_callback.LoginSuccess(LTBaseDataCollector.getInstance().getNetInitData().getSessionId(),json.toString());

            LTBaseFloatManager.getInstance().init();
            LTBaseFloatManager.getInstance().show();
        }

        @Override
        public void Fail(int code, String msg) {
            Logs.i("LTBaseSDKLog", "mLogin_Net_callback_login Fail  code = "+code);
            CloseLoading();
            // The server's code is logged only, and the caller gets -6.
            if (mLogin_callback!=null) mLogin_callback.LoginFail(-6, LTRhelperUtil.getString(mContext,"ltbase_LoginFail_Login_Error"));
        }
    };

    /**
     * The credentials are kept in fields so the success callback can store the password. The
     * request itself receives them directly.
     */
    public void LTBase_Login_SupportPreApi(String username,String pwd){
        mAccount = username;
        mPwd = pwd;
        showLoading();
        mAccount_Net_Login.Login(username,pwd,false);
    }

    /**
     * Static, so it takes the activity from the collector rather than mContext. The same activity
     * also resolves the loading message.
     */
    private static void showLoading(){
        LTLoading.show_Loading(LTBaseDataCollector.getInstance().getmActivity(), LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(),"ltbase_net_login_loading"),false);
    }

    /**
     * Called first in every success and failure path, so the indicator closes even when parsing
     * fails afterward.
     */
    private void CloseLoading(){
        LTLoading.stop_Loading();
    }
}
