/*
 * Single web dialog whose mode decides what a page action or a close means. The show methods set
 * mMode and an optional error object. onPageLoaded sends that error to the page, and bridge
 * handlers read mMode to choose their path. In switch mode, account and guest logins run their
 * network requests here, with SwitchNetCallback. Otherwise they go to LTAccountLogin, and
 * third-party logins go through the channel. Every success ends in loggedIn, which saves the user
 * and reports a login or a switch. mMode is read and reset to Mode_Page by both closeDialog and
 * loggedIn, so a close after a finished login reports nothing.
 */
package com.zenmelin.sdk.base.account.ui;

import android.content.Context;

import com.bh.sdk.Interface.LTBaseSDK;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.Listener.LTBaseExtendListener;
import com.zenmelin.sdk.base.account.LTAccountEntry;
import com.zenmelin.sdk.base.account.net.LTBaseAccountBindThirdUser;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetLogin;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetLoginQuick;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;
import com.zenmelin.sdk.base.channels.LTChannelsManage;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.base.jswebview.LTJsWebviewBase;
import com.zenmelin.sdk.base.statistics.LTStatisticsConstant;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;
import com.zenmelin.utils.jsbridge.BridgeHandler;
import com.zenmelin.utils.jsbridge.CallBackFunction;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 的账号页面（登录、切换、绑定、实名、CDK、升级、用户中心……）的网页对话框。
 *
 * 三种打开方式：
 * show_webview_login  登录流程中的页面，关闭 → LoginCancel（游戏收到登录失败 6）；
 * show_webview_switch 切换账号页面，关闭 → SwitchingLoginFail；
 * show_webview        其它页面（用户中心、客服、体验结束），关闭只关页面。
 *
 * 页面可调用的处理器（数据与回答都用 LTSDKUtils.WebViewDataEnCode 编码）：
 * accountLogin   {"account","password"} 账号登录（LTAccountLogin.Login_auth；切换时登录后报切换结果）
 * guestLogin     游客登录（LTAccountLogin.Login_Tourist；切换时同上）
 * googleLogin    Google 登录（渠道 Channel_Extend "GoogleLogin"）
 * facebookLogin  Facebook 登录（渠道 Channel_Extend "FBLogin"）
 * loginSuccess   页面自己完成登录后交回的登录应答 → LoginSuccess / SwitchingLoginSuccess
 * bindThirdUser  {"userPlatformId","sdkParams"} 绑定第三方账号 → AccountBindListener
 * closeWebView   关闭页面（LTJsWebviewBase）
 * 页面打开时若有上一次登录的错误，加载完成后以 "loginError" 送给页面。
 */
public class LTAccountLoginWebview extends LTJsWebviewBase {

    /**
     * Bridge names shared with the page's script; a page calling a different name reaches no
     * handler.
     */
    public static final String Handler_AccountLogin = "accountLogin";
    public static final String Handler_GuestLogin = "guestLogin";
    public static final String Handler_GoogleLogin = "googleLogin";
    public static final String Handler_FacebookLogin = "facebookLogin";
    public static final String Handler_LoginSuccess = "loginSuccess";
    public static final String Handler_BindThirdUser = "bindThirdUser";
    public static final String Page_LoginError = "loginError";

    /**
     * Mode_Login and Mode_Switch make a close report a cancel or a failure; Mode_Page reports
     * nothing.
     */
    private static final int Mode_Page = 0;
    private static final int Mode_Login = 1;
    private static final int Mode_Switch = 2;

    /**
     * One dialog instance, replaced only under the conditions in getInstance.
     */
    private static LTAccountLoginWebview mInstance;

    /**
     * Shared by all handlers and callbacks; it is reset to Mode_Page once a close or a login
     * consumes it.
     */
    private int mMode = Mode_Page;
    private JSONObject mErrorInfo;

    public static synchronized LTAccountLoginWebview getInstance(Context context) {
        // A new dialog is built when none exists, or when a different non-null context asks while
        // the current one is hidden. A showing dialog is returned even to another context.
        if (mInstance == null || (context != null && mInstance.mBaseContext != context && !mInstance.isShowing())) {
            mInstance = new LTAccountLoginWebview(context);
        }
        return mInstance;
    }

    /** 注销时关闭正在显示的账号页面（不报取消） */
    public static synchronized void closeIfShowing() {
        if (mInstance != null) {
            // Reset first, so that if closing runs closeDialog, it finds Mode_Page and reports
            // nothing.
            mInstance.mMode = Mode_Page;
            mInstance.dismissWebview();
        }
    }

    private LTAccountLoginWebview(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        registerAccountHandlers();
    }

    /** 普通页面（用户中心、客服等） */
    @Override
    public void show_webview(String url) {
        mMode = Mode_Page;
        // Cleared so an error from an earlier login page is not sent to an ordinary page.
        mErrorInfo = null;
        super.show_webview(url);
    }

    public void show_webview_login(String url) {
        show_webview_login(url, null);
    }

    /** 登录流程中的页面，errorInfo 为上一次登录的错误（可为空） */
    public void show_webview_login(String url, JSONObject errorInfo) {
        mMode = Mode_Login;
        mErrorInfo = errorInfo;
        super.show_webview(url);
    }

    /** 切换账号页面 */
    public void show_webview_switch(String url) {
        show_webview_switch(url, null);
    }

    public void show_webview_switch(String url, JSONObject errorInfo) {
        mMode = Mode_Switch;
        mErrorInfo = errorInfo;
        super.show_webview(url);
    }

    @Override
    protected void onPageLoaded(String url) {
        // mErrorInfo is not cleared here, so every load of the same page, a reload included, sends
        // the error again.
        if (mErrorInfo != null) {
            mWebView.callHandler(Page_LoginError, LTSDKUtils.WebViewDataEnCode(mErrorInfo.toString()));
        }
    }

    /**
     * 页面被关闭：登录中 → 登录取消，切换中 → 切换失败
     */
    @Override
    protected void closeDialog() {
        // The mode is read and reset before reporting, so a second close reports nothing.
        super.closeDialog();
        int mode = mMode;
        mMode = Mode_Page;
        Logs.i("LTBaseSDKLog", "LTAccountLoginWebview closeDialog mode = " + mode);
        String msg = LTRhelperUtil.getString(mBaseContext, "ltbase_LoginFail_Login_Cancel");
        if (mode == Mode_Login) {
            LTBaseUnionCallBack.LoginCancel(6, msg);
        } else if (mode == Mode_Switch) {
            LTBaseUnionCallBack.SwitchingLoginFail(6, msg);
        }
    }

    private void registerAccountHandlers() {
        mWebView.registerHandler(Handler_AccountLogin, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Undecodable data yields an empty object, so both fields become "" and willSend
                // is false.
                JSONObject json = decode(data);
                String account = json.optString("account", "");
                String pwd = json.optString("password", "");
                // 与 Login_auth 的检查相同：不通过时 Login_auth 只提示，页面留着
                boolean willSend = isAsciiText(account) && isAsciiText(pwd);
                Logs.i("LTBaseSDKLog", "LTAccountLoginWebview accountLogin willSend = " + willSend + " mode = " + mMode);
                // In switch mode with valid input, the page closes and the network login runs
                // here. SwitchNetCallback receives the password to store and user type -1, so the
                // type is later derived from currentUserType.
                if (willSend && mMode == Mode_Switch) {
                    dismissWebview();
                    showLoading();
                    LTBaseAccountNetLogin netLogin = new LTBaseAccountNetLogin(mBaseContext, new SwitchNetCallback(pwd, -1));
                    netLogin.setLoginNetCallback(null);
                    netLogin.Login(account, pwd, false);
                } else {
                    // Outside switch mode the page closes only for valid input, but Login_auth is
                    // called either way.
                    if (willSend) {
                        dismissWebview();
                    }
                    LTAccountEntry.getInstance().getAccountLogin(mBaseContext).Login_auth(account, pwd);
                }
                // The page is told whether the request was sent, not whether the login succeeded.
                function.onCallBack(LTSDKUtils.WebViewDataEnCode(String.valueOf(willSend)));
            }
        });

        mWebView.registerHandler(Handler_GuestLogin, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("LTBaseSDKLog", "LTAccountLoginWebview guestLogin mode = " + mMode);
                // Guest login does no input check and always closes the page first.
                dismissWebview();
                if (mMode == Mode_Switch) {
                    showLoading();
                    // User type 1 with an empty password.
                    LTBaseAccountNetLoginQuick netQuick = new LTBaseAccountNetLoginQuick(mBaseContext, new SwitchNetCallback("", 1));
                    // The guest class keeps this callback in a static field, so null here makes
                    // its Response parse the user and call SwitchNetCallback.Success.
                    netQuick.setLoginNetCallback(null);
                    // An empty stored id makes Login_Quick ask the server for one first.
                    netQuick.Login_Quick(LTBaseAccountNetLoginQuick.GetUserRandomDeviceId(mBaseContext));
                } else {
                    LTAccountEntry.getInstance().getAccountLogin(mBaseContext).Login_Tourist();
                }
                function.onCallBack(LTSDKUtils.WebViewDataEnCode("true"));
            }
        });

        mWebView.registerHandler(Handler_GoogleLogin, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                channelLogin("GoogleLogin", function);
            }
        });

        mWebView.registerHandler(Handler_FacebookLogin, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                channelLogin("FBLogin", function);
            }
        });

        mWebView.registerHandler(Handler_LoginSuccess, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page sends a full login answer; undecodable data becomes an empty object.
                JSONObject answer = decode(data);
                Logs.i("LTBaseSDKLog", "LTAccountLoginWebview loginSuccess mode = " + mMode);
                try {
                    // If parsing fails, the page gets "false" and stays open, and nothing is
                    // reported.
                    LTBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(answer);
                } catch (JSONException e) {
                    Logs.i("LTBaseSDKLog", "LTAccountLoginWebview loginSuccess e = " + e);
                    function.onCallBack(LTSDKUtils.WebViewDataEnCode("false"));
                    return;
                }
                // Only a login event is sent here, never a register event.
                LTStatisticsEntry.getInstance().sendAccountLogin();
                function.onCallBack(LTSDKUtils.WebViewDataEnCode("true"));
                // The page hears "true" before loggedIn closes it; -1 derives the user type from
                // currentUserType.
                loggedIn(answer, -1);
            }
        });

        mWebView.registerHandler(Handler_BindThirdUser, new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                JSONObject json = decode(data);
                String userPlatformId = json.optString("userPlatformId", "");
                JSONObject sdkParams = json.optJSONObject("sdkParams");
                // sdkParams may arrive as an object or as JSON text; anything else becomes an
                // empty object.
                if (sdkParams == null) {
                    sdkParams = parseJson(json.optString("sdkParams", ""));
                }
                Logs.i("LTBaseSDKLog", "LTAccountLoginWebview bindThirdUser userPlatformId = " + userPlatformId);
                new LTBaseAccountBindThirdUser(mBaseContext, new LTBaseAccountNet.Account_Net_callback() {
                    @Override
                    public void Success(String reStr, JSONObject reJson) {
                        // On success the page gets status "1" with error code "0"; on failure it
                        // gets status "0" with the failure code.
                        LTBaseUnionCallBack.AccountBindListener(true, 1, reStr);
                        function.onCallBack(LTSDKUtils.WebViewDataEnCode(result("1", "0", reStr)));
                    }

                    @Override
                    public void Fail(int reState, String reStr) {
                        LTBaseUnionCallBack.AccountBindListener(false, reState, reStr);
                        function.onCallBack(LTSDKUtils.WebViewDataEnCode(result("0", String.valueOf(reState), reStr)));
                    }
                }).BindThirdUser(userPlatformId, sdkParams);
            }
        });
    }

    /**
     * 第三方登录经渠道完成（渠道向用户中心校验并保存用户），渠道把结果交给这里的监听：
     * {"status":"0","reset":"0","data":登录应答} 为成功，其它为失败/取消，失败交回页面显示
     */
    private void channelLogin(final String funName, final CallBackFunction function) {
        Logs.i("LTBaseSDKLog", "LTAccountLoginWebview channelLogin " + funName + " mode = " + mMode);
        LTChannelsManage.getInstance().Channel_Extend(funName, new HashMap<String, Object>(), new LTBaseExtendListener() {
            @Override
            public void extendListener(String code, String... args) {
                // The first extra argument carries the result. With no argument, "" parses to an
                // empty object and takes the failure path.
                String result = args != null && args.length > 0 ? args[0] : "";
                Logs.i("LTBaseSDKLog", "LTAccountLoginWebview " + funName + " result = " + result);
                JSONObject json = parseJson(result);
                if ("0".equals(json.optString("status")) && "0".equals(json.optString("reset"))) {
                    // data is read as text and parsed; text that is not JSON gives an empty
                    // answer, which loggedIn then uses as the data.
                    JSONObject answer = parseJson(json.optString("data", ""));
                    function.onCallBack(LTSDKUtils.WebViewDataEnCode("true"));
                    // 用户信息已由登录校验解析并保存
                    loggedIn(answer, 2);
                } else {
                    // On failure the login is logged and the page gets the raw result. The page
                    // and mode stay as they are.
                    sendLoginFailLog(-1, funName + " " + result);
                    function.onCallBack(LTSDKUtils.WebViewDataEnCode(result));
                }
            }
        });
    }

    /**
     * 已登录：定用户类型、补回 returnJson、保存用户，关页面，按模式报告登录 / 切换成功，显示欢迎条与悬浮窗
     *
     * @param userType 指定用户类型；-1 时按 currentUserType（speedy 游客，common/phone/email 账号，其它第三方）
     */
    private void loggedIn(JSONObject answer, int userType) {
        LTUserInfo userInfo = LTBaseDataCollector.getInstance().getUserInfo();
        // Example: currentUserType "phone" gives 0, "speedy" gives 1, and null or any other value
        // gives 2.
        if (userType < 0) {
            String current = userInfo.getCurrentUserType();
            if ("speedy".equals(current)) {
                userType = 1;
            } else if ("common".equals(current) || "phone".equals(current) || "email".equals(current)) {
                userType = 0;
            } else {
                userType = 2;
            }
        }
        userInfo.setUserType(userType);

        // The user fields may sit under "data" or at the top level of the answer.
        JSONObject data = answer.optJSONObject("data");
        if (data == null) {
            data = answer;
        }
        // When the new answer has no returnJson, a non-empty one from the saved user with the same
        // id is kept.
        if (!data.has("returnJson")) {
            LTUserInfo saved = LTUserInfoDatabase.getUserInfo_id(mBaseContext, userInfo.getUserID());
            if (saved != null && saved.getUserReturnJson().length() > 0) {
                userInfo.setUserReturnJson(saved.getUserReturnJson());
            }
        }
        // Saved only after the type and returnJson are settled.
        LTUserInfoDatabase.save(mBaseContext, userInfo);

        // The mode is read and reset before dismissing, so the close does not also report a cancel
        // or a failure.
        int mode = mMode;
        mMode = Mode_Page;
        dismissWebview();
        // Clears the logout flag, so the next login may auto-login again.
        LTAccountEntry.getInstance().setUserLogout(false);

        String sessionId = LTBaseDataCollector.getInstance().getNetInitData().getSessionId();
        if (mode == Mode_Switch) {
            LTBaseUnionCallBack.SwitchingLoginSuccess(sessionId, data.toString());
        } else {
            LTBaseUnionCallBack.LoginSuccess(sessionId, data.toString());
        }
        // The welcome frame depends on the setting; the floating view is initialised and shown on
        // every login.
        if (LTBaseDataCollector.getInstance().isShowAutoLoginUi()) {
            LTAccountAutoLoginFloatFrame.getInstance().Show();
        }
        LTBaseFloatManager.getInstance().init();
        LTBaseFloatManager.getInstance().show();
    }

    /**
     * 切换账号时的账号 / 游客登录结果：成功报告切换成功，失败回到切换页显示错误
     */
    private class SwitchNetCallback implements LTBaseAccountNet.Account_Net_callback {
        /**
         * Password stored into the user on success; "" for guest login.
         */
        private final String mPwd;
        private final int mUserType;

        SwitchNetCallback(String pwd, int userType) {
            mPwd = pwd;
            mUserType = userType;
        }

        @Override
        public void Success(String reStr, JSONObject reJson) {
            // The loading view is stopped on both outcomes.
            LTLoading.stop_Loading();
            // 登录应答已由网络类解析到当前用户
            LTBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
            LTBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
            // Set again because the mode may have been reset when the page was dismissed, and
            // loggedIn must report a switch, not a login.
            mMode = Mode_Switch;
            // A null answer becomes an empty object, so an empty data object is reported.
            loggedIn(reJson != null ? reJson : new JSONObject(), mUserType);
        }

        @Override
        public void Fail(int reState, String reStr) {
            LTLoading.stop_Loading();
            sendLoginFailLog(reState, reStr);
            JSONObject obj = new JSONObject();
            try {
                obj.put("errorCode", String.valueOf(reState));
                obj.put("errorDesc", reStr);
                obj.put("status", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reopening puts the dialog back in Mode_Switch and sends the error fields to the page
            // after it loads; closing it then reports a switch failure.
            show_webview_switch(LTBaseDataCollector.getInstance().getNetInitData().getAccountSwittchLoginUrl(), obj);
        }
    }

    private static void sendLoginFailLog(int code, String msg) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        // For example, code -1 with message "x" gives the detail " code: -1 msg:x".
        data.put("detail", " code: " + code + " msg:" + msg);
        LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_USERLOGIN_FAIL, LTStatisticsConstant.LT_STATISTICS_KEY_SDK_USERLOGIN_FAIL, data);
    }

    private static void showLoading() {
        LTLoading.show_Loading(LTBaseDataCollector.getInstance().getmActivity(),
                LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_net_login_loading"), false);
    }

    /** 非空且只有单字节字符（Login_auth 的检查） */
    private static boolean isAsciiText(String text) {
        // Any character that encodes to more than one byte makes the byte count exceed the length.
        // For example, "abc" passes, while "é" has length 1 but 2 bytes in UTF-8 and fails.
        return !LTSDKUtils.isEmpty(text) && text.length() == text.getBytes().length;
    }

    /**
     * Builds the page reply; a null description goes through getNotNull.
     */
    private static String result(String status, String errorCode, String desc) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", status);
            obj.put("errorCode", errorCode);
            obj.put("errorDesc", LTSDKUtils.getNotNull(desc));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /** 页面数据解码为 JSON；不是 JSON 时为空对象 */
    private static JSONObject decode(String data) {
        return parseJson(LTSDKUtils.WebViewDataDeCode(data));
    }

    private static JSONObject parseJson(String text) {
        // Never returns null: empty text or text that is not JSON gives an empty object.
        if (LTSDKUtils.isEmpty(text)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            Logs.i("LTBaseSDKLog", "LTAccountLoginWebview decode not json");
            return new JSONObject();
        }
    }
}
