/*
 * Runs the SDK's account login: it checks input or picks a display name, may show a three-second
 * auto-login dialog that the user can cancel, and then calls one of three network helpers
 * (password login, quick login by a stored device id, or access-token login). Each helper reports
 * back through its own Account_Net_callback. On success, the callback parses the server JSON into
 * the shared LTBaseDataCollector user info, saves that with LTUserInfoDatabase, and then either
 * opens an LTAccountLoginWebview page or reports LoginSuccess and shows the floating UI. Every
 * Fail path logs a statistics event and passes an error object to LTAccount.Login_autom. The
 * ClickSwittch flag, shared by all delayed flows, lets the dialog's switch button stop a pending
 * login before its timer fires.
 */
package com.zenmelin.sdk.base.account.ui;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.bh.sdk.Interface.LTBaseSDK;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.account.LTAccount;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetLogin;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetLoginQuick;
import com.zenmelin.sdk.base.account.net.LTBaseLoginByAccessToken;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.base.statistics.LTStatisticsConstant;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.base.view.LTToast;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LTAccountLogin {

    /**
     * Used for resource lookups, toasts, the database and the network helpers; some paths use the
     * collector's activity instead.
     */
    private Context mContext;


    /**
     * Password login helper; it reports to mLogin_Net_callback_login, which is wired in the
     * constructor.
     */
    private LTBaseAccountNetLogin mAccount_Net_Login;
    /**
     * Quick login helper keyed by the stored device id; it reports to mLogin_Net_callback_Quick.
     */
    private LTBaseAccountNetLoginQuick mAccount_Net_Quick;
    /**
     * Access-token login helper; it reports to mByAccessTokenCallback.
     */
    private  LTBaseLoginByAccessToken mAccount_Net_ByAccessToken;
    /**
     * Holds the string form of the last successful login payload; each Success callback overwrites
     * it.
     */
    private String Returninfo;
    /**
     * Cancellable loading dialog shown during the three-second auto-login wait; CloseLoading also
     * stops it.
     */
    private LTAccountAutoLoginLoadDIalog mAutoLogin_LoadDIalog;
    /**
     * True while a delayed login may still run. Each delayed flow sets it to true when it starts,
     * and the dialog's switch button sets it to false. The posted runnables check it when they
     * fire, so a tap within the wait cancels the network call.
     */
    private boolean ClickSwittch = true;
    /**
     * Delay in milliseconds (3 × 1000 = 3000) before a scheduled auto-login sends its request.
     */
    private static final int Wait_time = 3*1000;
    /**
     * Last credentials handed to this object. The Success callbacks of the password and token
     * logins write mPwd into the saved user info.
     */
    private String mAccount,mPwd;

    /**
     * The callback fields are initialised before the constructor body runs, so the helpers here
     * receive non-null callback objects.
     */
    public LTAccountLogin(Context context) {

        mContext = context;

        mAccount_Net_Login = new LTBaseAccountNetLogin(mContext,mLogin_Net_callback_login);
        mAccount_Net_Login.setLoginNetCallback(null);
        mAccount_Net_Quick = new LTBaseAccountNetLoginQuick(mContext,mLogin_Net_callback_Quick);
        mAccount_Net_Quick.setLoginNetCallback(null);

        mAccount_Net_ByAccessToken = new LTBaseLoginByAccessToken(mContext,mByAccessTokenCallback);
        mAccount_Net_ByAccessToken.setLoginByAccessCallback(null);

        // The switch button is the only place that clears ClickSwittch. Order matters: the flag is
        // cleared first so a runnable that fires later skips its login, and then the dialog is
        // stopped and the automatic login entry is reopened with a null error object.
        mAutoLogin_LoadDIalog = new LTAccountAutoLoginLoadDIalog(mContext, new LTAccountAutoLoginLoadDIalog.onClickSwittchBtn_callback() {
            @Override
            public void onClick() {
                ClickSwittch = false;
                mAutoLogin_LoadDIalog.stop_Loading();
                LTAccount.Login_autom(LTBaseDataCollector.getInstance().getmActivity(),null);
            }
        });
    }

    /**
     * 默认使用随机账号 还未生成账号时使用
     * @param userId
     */
    public void Login_TouristAuth(String userId) {
        // The stored device id is used both as the test and as the quick-login key.
        String token = LTBaseAccountNetLoginQuick.GetUserRandomDeviceId(mContext);
        // A non-empty id goes through the delayed, cancellable dialog path.
        if(!LTSDKUtils.isEmpty(token)){
            TouristAuth(token);
        }else{
            // With no stored id, the local record for userId is deleted and quick login is called
            // at once with the same empty value, without the dialog or its wait.
            LTUserInfoDatabase.deleteforid(mContext,userId);
            mAccount_Net_Quick.Login_Quick(token);
        }
    }

    /**
     * 默认使用随机账号
     */
    public void Login_Tourist() {
        // Unlike Login_TouristAuth, this calls quick login immediately, with no dialog, no delay
        // and no emptiness check on the id.
        String RandomDeviceId = LTBaseAccountNetLoginQuick.GetUserRandomDeviceId(mContext);
        mAccount_Net_Quick.Login_Quick(RandomDeviceId);
    }

    /**
     * 游客认证
     * @param account
     */

    private void TouristAuth(String account) {

        // The runnable below reads mAccount when it fires, not when it is posted. A second call
        // within three seconds therefore changes the id that the first runnable sends.
        mAccount = account;
        ClickSwittch = true;
        this.mAutoLogin_LoadDIalog.show(LTRhelperUtil.getString(mContext, "ltbase_dialog_loading_tip_tourist"));

        // Handler() with no arguments binds to the calling thread's Looper, so this method must
        // run on a thread that has one, such as the UI thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logs.i("LTBaseSDKLog","  RandomDeviceId = " + mAccount );

                // If the switch button was tapped during the wait, the flag is false and no quick
                // login is sent.
                if(ClickSwittch){
                    mAutoLogin_LoadDIalog.stop_Loading();
                    mAccount_Net_Quick.Login_Quick(mAccount);
                }
            }
        };
        // Example: a call at time t shows the dialog, and at t + 3000 ms quick login runs unless
        // the switch button was pressed before then.
        handler.postDelayed(runnable, Wait_time);
    }



    /**
     * client幕布登录使用
     *
     * @param account
     * @param pwd
     * @param Active_LoginUserInfo
     */

    public void Login_AutoLogin(final String account, final String pwd, LTUserInfo Active_LoginUserInfo) {

        // Rearms the shared flag so a cancel from an earlier dialog does not suppress this login.
        ClickSwittch = true;
        mAccount = account;
        mPwd = pwd;
        // The dialog text falls back to an empty string for any user type other than 0 or 2.
        String username = "";

        // For type 0, the stored current-type string chooses which identifier to show: "phone"
        // shows the phone number, "email" shows the email, and anything else shows the user name.
        if (Active_LoginUserInfo.getUserType() == 0) {


            if (Active_LoginUserInfo.getCurrentUserType().equals("phone")) {

                username = Active_LoginUserInfo.getUserPhone();
            } else if (Active_LoginUserInfo.getCurrentUserType().equals("email")) {
                username = Active_LoginUserInfo.getUserEmail();
            } else {
                username = Active_LoginUserInfo.getUserName();
            }

        } else if (Active_LoginUserInfo.getUserType() == 2) {

            // For type 2, the name comes from the cached returnJson "nickName" field. A missing
            // key, a parse error or a null object all leave the name empty rather than failing the
            // login.
            JSONObject userReturnJson = Active_LoginUserInfo.getUserReturnJson();
            if (userReturnJson != null) {
                try {
                    username = userReturnJson.getString("nickName");
                } catch (JSONException e) {
                    e.printStackTrace();
                    username = "";
                } catch (Exception e) {
                    username = "";
                }
            } else {
                username = "";
            }

        }
        this.mAutoLogin_LoadDIalog.show(username);

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The runnable uses the final parameters account and pwd captured at call time, so
                // a later call does not change what this one sends.
                Logs.i("LTBaseSDKLog","  username = " + account );

                if(ClickSwittch){
                    mAutoLogin_LoadDIalog.stop_Loading();
                    // The third argument is false here and in every other Login call in this
                    // class.
                    mAccount_Net_Login.Login(account,pwd,false);
                }
            }
        };
        handler.postDelayed(runnable, Wait_time);
    }

    /**
     * client幕布登录使用
     */
    public void Login_AutoLogin_accessToken(String account, String pwd, LTUserInfo Active_LoginUserInfo) {

        // Stores pwd in mPwd even though the token request does not send it, because
        // mByAccessTokenCallback writes mPwd into the saved user info on success.
        ClickSwittch = true;
        mAccount = account;
        mPwd = pwd;
        String username = "";

        if (Active_LoginUserInfo.getUserType() == 0) {

            if (Active_LoginUserInfo.getCurrentUserType().equals("phone")) {
                username = Active_LoginUserInfo.getUserPhone();
            } else if (Active_LoginUserInfo.getCurrentUserType().equals("email")) {
                username = Active_LoginUserInfo.getUserEmail();
            } else {
                username = Active_LoginUserInfo.getUserName();
            }
        } else if (Active_LoginUserInfo.getUserType() == 2) {
            //第三方

            if(Active_LoginUserInfo.getUserLoginOtherType() == 4){
                username = mContext.getString(LTRhelperUtil.getStringResIDByName(mContext,"ltbase_dialog_loading_tip_otherUser_FB"),Active_LoginUserInfo.getUserNick());
            }else if(Active_LoginUserInfo.getUserLoginOtherType() == 3){
                username = mContext.getString(LTRhelperUtil.getStringResIDByName(mContext,"ltbase_dialog_loading_tip_otherUser_GOOGLE"),Active_LoginUserInfo.getUserNick());
            }else if(Active_LoginUserInfo.getUserLoginOtherType() == 5){
                username = mContext.getString(LTRhelperUtil.getStringResIDByName(mContext,"ltbase_dialog_loading_tip_otherUser_AppleSign"),Active_LoginUserInfo.getUserNick());
            }else  if(Active_LoginUserInfo.getUserLoginOtherType() == 6){
                username = mContext.getString(LTRhelperUtil.getStringResIDByName(mContext,"ltbase_dialog_loading_tip_otherUser_Twitter"),Active_LoginUserInfo.getUserNick());
            }else
                username = Active_LoginUserInfo.getUserNick();
        }

        this.mAutoLogin_LoadDIalog.show(username);

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logs.i("LTBaseSDKLog","  username = " + account );

                if(ClickSwittch){
                    mAutoLogin_LoadDIalog.stop_Loading();
                    // The request uses the login token stored on the passed user info, read when
                    // the timer fires. The account and pwd parameters are not sent.
                    mAccount_Net_ByAccessToken.LoginByAccessToken(Active_LoginUserInfo.getUserLoginToken());
                }
            }
        };
        // Same three-second cancellable wait as the other auto-login paths; the token request is
        // sent only if ClickSwittch is still true.
        handler.postDelayed(runnable, Wait_time);
    }



    /**
     * Stores the credentials and logs in at once with the plain loading spinner. It skips the
     * input checks that Login_auth performs.
     */
    public void LTBase_Login_SupportPreApi(String account,String pwd){
        this.mAccount = account;
        this.mPwd = pwd;

        showLoading();

        mAccount_Net_Login.Login(account,pwd,false);
    }

    /**
     * 登录手动弹出用
     *
     * @param account
     * @param pwd
     */


    public void Login_auth(String account, String pwd) {

        // Checks run in a fixed order (empty account, empty pwd, non-ASCII pwd, non-ASCII
        // account), and the first failure shows a toast and returns without sending a request.
        if (LTSDKUtils.isEmpty(account)) {
            LTToast.makeText(mContext, LTRhelperUtil.getString(mContext, "ltbase_tip_regist_account_error"), Toast.LENGTH_SHORT);
            return;
        }

        if (LTSDKUtils.isEmpty(pwd)) {
            LTToast.makeText(mContext, LTRhelperUtil.getString(mContext, "ltbase_tip_regist_pwd_error"), Toast.LENGTH_SHORT);
            return;
        }

        // getBytes() uses the platform default charset, which is UTF-8 on Android. Any character
        // outside ASCII takes more than one byte, so the lengths differ. Example: "ab中" has length
        // 3 but 5 bytes and is rejected.
        if (pwd.length() != pwd.getBytes().length) {
            LTToast.makeText(mContext, LTRhelperUtil.getString(mContext, "ltbase_tip_account_notchinese_error"), Toast.LENGTH_SHORT);
            return;
        }
        if (account.length() != account.getBytes().length) {
            LTToast.makeText(mContext, LTRhelperUtil.getString(mContext, "ltbase_tip_account_notchinese_error"), Toast.LENGTH_SHORT);
            return;
        }

        // The spinner shown here is closed by CloseLoading in whichever callback answers.
        showLoading();

        mAccount_Net_Login.Login(account,pwd,false);

    }

    public interface Login_callback{
        void Login_Success(int status ,String code ,JSONObject dataJsonobj , boolean isGuest, String token);
    }

    /**
     * Quick-login result handler. Success marks the shared user as type 1 with an empty password
     * before saving it.
     */
    private LTBaseAccountNet.Account_Net_callback mLogin_Net_callback_Quick = new  LTBaseAccountNet.Account_Net_callback(){

        @Override
        public void Success(String token,JSONObject jsonobject) {

            // The loading indicators are closed first so that every exit below, including the JSON
            // error return, leaves no spinner on screen.
            CloseLoading();

            Logs.i("LTBaseSDKLog","mLogin_Net_callback_Quick Success  token = " +token );

            JSONObject dataJson = null;
            if (jsonobject != null) {
                try {
                    // A missing "data" object or a parse failure reports LoginFail with code -6
                    // and stops, so nothing is saved.
                    dataJson = jsonobject.getJSONObject("data");
                    //解析用户信息 并保存到缓存里面
                    LTBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(jsonobject);

                } catch (JSONException e) {
                    e.printStackTrace();
                    LTBaseUnionCallBack.LoginFail(-6,LTRhelperUtil.getString(mContext, "ltbase_LoginFail_Login_Error"));
                    return;
                }

                    // Quick-login users have no password, so an empty one is stored; login flag 0
                    // and user type 1 are set before the save below.
                    LTBaseDataCollector.getInstance().getUserInfo().setUserPwd("");
                    LTBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);

                    LTBaseDataCollector.getInstance().getUserInfo().setUserType(1);


                // The record is saved only when a response object was received; the routing below
                // runs either way.
                LTUserInfoDatabase.save(mContext,LTBaseDataCollector.getInstance().getUserInfo());
                Returninfo = dataJson.toString();

            }

            // Routing order: login-limit value 3 opens the prompt page from NetInitData. Otherwise
            // the guest-upgrade setting opens the upgrade page. Otherwise the game gets
            // LoginSuccess with the session id and the "data" JSON.
            if(LTBaseDataCollector.getInstance().getUserInfo().getUserLoginIsLimit() == 3){
                //游客不允许登陆的场景下，要弹 提示登陆的webview
                LTAccountLoginWebview.getInstance(mContext).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getCdkPromptUrl());
            }else {
                    if(LTBaseDataCollector.getInstance().isGuestUpgrade()){
                        //游客升级
                        LTAccountLoginWebview.getInstance(LTBaseDataCollector.getInstance().getmActivity()).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getAccountUpgradeUrl());
                    }else {
                        //游客 直接返游戏 登陆成功
                        LTBaseUnionCallBack.LoginSuccess(LTBaseDataCollector.getInstance().getNetInitData().getSessionId(),dataJson.toString());
                        // The auto-login float frame appears only when the collector enables it.
                        // The float manager is always initialised and then shown, in that order.
                        if (LTBaseDataCollector.getInstance().isShowAutoLoginUi()) {
                            LTAccountAutoLoginFloatFrame.getInstance().Show();
                        }

                        LTBaseFloatManager.getInstance().init();
                        LTBaseFloatManager.getInstance().show();
                    }
            }
        }

        @Override
        public void Fail(int status ,String errorMsg) {
            Logs.i("LTBaseSDKLog","mLogin_Net_callback_Quick code = " +status +"  msg =  " + errorMsg );

            CloseLoading();

            // The statistics detail reads, for example, " code: 500 msg:timeout" for status 500.
            HashMap<String, String> data = new HashMap<>();

            data.put("detail", " code: "+status+" msg:"+errorMsg);
            LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_USERLOGIN_FAIL,LTStatisticsConstant.LT_STATISTICS_KEY_SDK_USERLOGIN_FAIL,data);

            JSONObject obj = null;
            try {
                // The error object carries the code as a string, the message, and status "0".
                // LTAccount.Login_autom receives it, while the dialog's switch button passes null
                // instead.
                obj = new JSONObject();
                obj.put("errorCode", String.valueOf(status));
                obj.put("errorDesc", errorMsg);
                obj.put("status", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            LTAccount.Login_autom(mContext, obj);
        }
    };


    /**
     * Password-login result handler. Unlike the quick path, it derives the user type from the
     * server's current-type string and applies several more gates before reporting success.
     */
    private LTBaseAccountNet.Account_Net_callback mLogin_Net_callback_login = new  LTBaseAccountNet.Account_Net_callback(){

        @Override
        public void Success(String token,JSONObject jsonobject) {
            Logs.i("LTBaseSDKLog","mLogin_Net_callback_login Success  token = " +token );

            CloseLoading();

            JSONObject dataJson = null;
                try {
                    // Here the response is read without a null check, and "data" is required; a
                    // JSONException reports LoginFail with code -6 and returns before anything is
                    // saved.
                    dataJson = jsonobject.getJSONObject("data");

                    //解析用户信息 并保存到缓存里面
                    LTBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(jsonobject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LTBaseUnionCallBack.LoginFail(-6,LTRhelperUtil.getString(mContext, "ltbase_LoginFail_Login_Error"));
                    return;
                }

                    // Stores the password from the last call that set mPwd, so cached credentials
                    // can be reused by the auto-login paths.
                    LTBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
                    LTBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);

                // Maps the current type: "speedy" gives 1, "common", "phone" or "email" give 0,
                // and any other value gives 2. That value of 2 later sends the user to the upgrade
                // page.
                if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("speedy")) {
                    LTBaseDataCollector.getInstance().getUserInfo().setUserType(1);
                } else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("common")) {
                    LTBaseDataCollector.getInstance().getUserInfo().setUserType(0);
                } else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("phone")) {
                    LTBaseDataCollector.getInstance().getUserInfo().setUserType(0);
                } else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("email")) {
                    LTBaseDataCollector.getInstance().getUserInfo().setUserType(0);
                } else {
                    LTBaseDataCollector.getInstance().getUserInfo().setUserType(2);
                }


                // When the server omits returnJson, the copy saved earlier for this user id is
                // restored, but only if it prints as a non-empty string. This keeps a third-party
                // nickName available for Login_AutoLogin's dialog.
                if(!dataJson.has("returnJson")){
                    //不并有不存在 则从database里面找
                    LTUserInfo userInfo = LTUserInfoDatabase.getUserInfo_id(LTBaseDataCollector.getInstance().getmActivity(),LTBaseDataCollector.getInstance().getUserInfo().getUserID());
                    Logs.i("LTBaseSDKLog","mLogin_Net_callback_login  uid = " + LTBaseDataCollector.getInstance().getUserInfo().getUserID());
                    if( userInfo!= null){
                        if(!LTSDKUtils.isEmpty(userInfo.getUserReturnJson().toString())) {
                            Logs.i("LTBaseSDKLog","mLogin_Net_callback_login  returnJson = " + userInfo.getUserReturnJson() +"  ,uid = "+userInfo.getUserID());
                            LTBaseDataCollector.getInstance().getUserInfo().setUserReturnJson(userInfo.getUserReturnJson());
                        }
                    }

                }

                // Saving happens before routing, so the database holds the new record even when a
                // webview page is shown instead of success.
                LTUserInfoDatabase.save(mContext,LTBaseDataCollector.getInstance().getUserInfo());

                Returninfo = dataJson.toString();

            // User type 2 stops here with the upgrade page, before the limit, phone-binding and
            // identity checks.
            if(LTBaseDataCollector.getInstance().getUserInfo().getUserType() == 2){
                //其他流程
                LTAccountLoginWebview.getInstance(LTBaseDataCollector.getInstance().getmActivity()).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getAccountUpgradeUrl());
                return;
            }

            if(LTBaseDataCollector.getInstance().getUserInfo().getUserLoginIsLimit() == 3){
                //游客不允许登陆的场景下，要弹 提示登陆的webview
                LTAccountLoginWebview.getInstance(mContext).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getCdkPromptUrl());
            }else {

                // A bind-phone flag of 1 opens the binding page instead of reporting success.
                if (LTBaseDataCollector.getInstance().getUserInfo().getUserBindPhoneisNeed() == 1){
                    //需要绑定手机
                    LTAccountLoginWebview.getInstance(mContext).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl());

                }else {

                    // Success needs an identity value other than "0" and "-1", or identity auth
                    // turned off in NetInitData. Example: identity "1" passes, identity "0" with
                    // IdentityAuth 1 opens the auth page, and identity "0" with IdentityAuth 0
                    // passes.
                    if((!LTBaseDataCollector.getInstance().getUserInfo().getUserIdentity().equals("0") && !LTBaseDataCollector.getInstance().getUserInfo().getUserIdentity().equals("-1")) || LTBaseDataCollector.getInstance().getNetInitData().getIdentityAuth() == 0) {
                        LTBaseUnionCallBack.LoginSuccess(LTBaseDataCollector.getInstance().getNetInitData().getSessionId(), dataJson.toString());
                        if (LTBaseDataCollector.getInstance().isShowAutoLoginUi()) {
                            LTAccountAutoLoginFloatFrame.getInstance().Show();
                        }
                        LTBaseFloatManager.getInstance().init();
                        LTBaseFloatManager.getInstance().show();
                    }else{
                        //需要进行实名制认证
                        LTAccountLoginWebview.getInstance(mContext).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getIdentityAuthUrl(), null);
                    }
                }
            }

        }

        @Override
        public void Fail(int status ,String errorMsg) {
            Logs.i("LTBaseSDKLog","mLogin_Net_callback_login Fail  code = " +status +" msg:" + errorMsg);

            CloseLoading();

            // Fail is handled the same way as the quick-login Fail: close indicators, send a
            // statistics event, then return to LTAccount.Login_autom with an error object.
            HashMap<String, String> data = new HashMap<>();

            data.put("detail", " code: "+status+" msg:"+errorMsg);
            LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_USERLOGIN_FAIL,LTStatisticsConstant.LT_STATISTICS_KEY_SDK_USERLOGIN_FAIL,data);

            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("errorCode", String.valueOf(status));
                obj.put("errorDesc", errorMsg);
                obj.put("status", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LTAccount.Login_autom(mContext, obj);
        }
    };

    /**
     * Access-token result handler. It parses the whole response rather than its "data" part, and
     * it has no early exit for user type 2.
     */
    private LTBaseAccountNet.Account_Net_callback mByAccessTokenCallback = new  LTBaseAccountNet.Account_Net_callback(){
        @Override
        public void Success(String token,JSONObject jsonobject) {
            // The log line calls jsonobject.toString() before any other use, so a null response
            // fails here.
            Logs.i("LTBaseSDKLog","mLogin_Net_callback_login Success  token = " +token +" userinfo =  " + jsonobject.toString());

                CloseLoading();
                //首解析
                try {
                    //解析用户信息 并保存到缓存里面
                    LTBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(jsonobject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LTBaseUnionCallBack.LoginFail(-6,LTRhelperUtil.getString(mContext, "ltbase_LoginFail_Login_Error"));
                    return;
                }

                    // Stores the password saved by Login_AutoLogin_accessToken. The login flag is
                    // 0 when the collector's other-login auth setting is true and 1 otherwise,
                    // unlike the other paths, which always use 0.
                    LTBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);

                    if (LTBaseDataCollector.getInstance().getOtherLoginisAuth()) {
                        LTBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
                    } else {
                        LTBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);
                    }
                if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("speedy")) {
                    LTBaseDataCollector.getInstance().getUserInfo().setUserType(1);
                } else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("common")) {
                    LTBaseDataCollector.getInstance().getUserInfo().setUserType(0);
                } else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("phone")) {
                    LTBaseDataCollector.getInstance().getUserInfo().setUserType(0);
                } else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("email")) {
                    LTBaseDataCollector.getInstance().getUserInfo().setUserType(0);
                } else {
                    LTBaseDataCollector.getInstance().getUserInfo().setUserType(2);
                }

                // This tests the top-level response for returnJson, whereas the password path
                // tests its "data" object; otherwise the database fallback is the same.
                if(!jsonobject.has("returnJson")){
                    //不并有不存在 则从database里面找
                    LTUserInfo userInfo = LTUserInfoDatabase.getUserInfo_id(LTBaseDataCollector.getInstance().getmActivity(),LTBaseDataCollector.getInstance().getUserInfo().getUserID());
                    Logs.i("LTBaseSDKLog","mLogin_Net_callback_login  uid = " + LTBaseDataCollector.getInstance().getUserInfo().getUserID());
                    if( userInfo!= null){
                        if(!LTSDKUtils.isEmpty(userInfo.getUserReturnJson().toString())) {
                            Logs.i("LTBaseSDKLog","mLogin_Net_callback_login  returnJson = " + userInfo.getUserReturnJson() +"  ,uid = "+userInfo.getUserID());
                            LTBaseDataCollector.getInstance().getUserInfo().setUserReturnJson(userInfo.getUserReturnJson());
                        }
                    }

                }
                    LTUserInfoDatabase.save(mContext,LTBaseDataCollector.getInstance().getUserInfo());

                    Returninfo = jsonobject.toString();


                // Same gates as the password path (limit 3, then phone binding, then identity),
                // but LoginSuccess is passed the full response string.
                if(LTBaseDataCollector.getInstance().getUserInfo().getUserLoginIsLimit() == 3){
                    //游客不允许登陆的场景下，要弹 提示登陆的webview
                    LTAccountLoginWebview.getInstance(mContext).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getCdkPromptUrl(),null);
                }else {
                    if (LTBaseDataCollector.getInstance().getUserInfo().getUserBindPhoneisNeed() == 1){
                        //需要绑定手机
                        LTAccountLoginWebview.getInstance(mContext).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl());

                    }else {
                        // Type 2 users reach this identity check here, because this handler does
                        // not send them to the upgrade page first.
                        if((!LTBaseDataCollector.getInstance().getUserInfo().getUserIdentity().equals("0") && !LTBaseDataCollector.getInstance().getUserInfo().getUserIdentity().equals("-1")) || LTBaseDataCollector.getInstance().getNetInitData().getIdentityAuth() == 0) {
                            LTBaseUnionCallBack.LoginSuccess(LTBaseDataCollector.getInstance().getNetInitData().getSessionId(), jsonobject.toString());
                            if (LTBaseDataCollector.getInstance().isShowAutoLoginUi()) {
                                LTAccountAutoLoginFloatFrame.getInstance().Show();
                            }
                            LTBaseFloatManager.getInstance().init();
                            LTBaseFloatManager.getInstance().show();
                        }else{
                            //需要进行实名制认证
                            LTAccountLoginWebview.getInstance(mContext).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getIdentityAuthUrl());
                        }

                    }
                }
                }

        @Override
        public void Fail(int status, String errorMsg) {

            // Only the status is logged here; the message still goes into the statistics detail
            // and the error object below.
            Logs.i("LTBaseSDKLog","mByAccessTokenCallback Fail  code = " +status );

            CloseLoading();
            HashMap<String, String> data = new HashMap<>();

            data.put("detail", " code: "+status+" msg:"+errorMsg);
            LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_USERLOGIN_FAIL,LTStatisticsConstant.LT_STATISTICS_KEY_SDK_USERLOGIN_FAIL,data);

            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("errorCode", String.valueOf(status));
                obj.put("errorDesc", errorMsg);
                obj.put("status", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LTAccount.Login_autom(mContext, obj);
        }
    };


    /**
     * Static, so it relies only on the collector's current activity, not on this instance. The
     * final false argument is the same for both callers.
     */
    private static void showLoading() {

        LTLoading.show_Loading(LTBaseDataCollector.getInstance().getmActivity(), LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_net_login_loading"), false);
    }
    /**
     * Closes both indicators, because any callback may follow either the auto-login dialog or the
     * plain spinner; stopping one that is not showing is part of the normal flow.
     */
    private void CloseLoading(){

        if(this.mAutoLogin_LoadDIalog!=null)
            this.mAutoLogin_LoadDIalog.stop_Loading();

        LTLoading.stop_Loading();
    }

}
