/*
 * Dispatches a game's login or switch-account request, and keeps the per-activity helpers that
 * those flows reuse. Both public entry points read the current activity and init data from
 * LTBaseDataCollector and fail with code -2 when either is missing. Only after that check do they
 * mark a login as running and give the prompt page the first chance to take over. The singleton
 * holds an LTAccountLogin and an LTPromptWebview, each tied to the context it was built for. It
 * also holds a one-shot logout flag: calling setUserLogout(true) before LTAccountLogin sends that
 * one login to the login page instead of auto-login.
 */
package com.zenmelin.sdk.base.account;

import android.app.Activity;
import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.account.prompt.LTPromptWebview;
import com.zenmelin.sdk.base.account.ui.LTAccountLogin;
import com.zenmelin.sdk.base.account.ui.LTAccountLoginWebview;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

/**
 * 登录流程的分派：
 * 初始化数据要求提示页（notice.switch 为 1）且本次未看过 → 提示页 LTPromptWebview，关闭后回到这里；
 * 刚注销过 → 登录页；
 * 数据库里有上次登录的用户 → 自动登录幕布，按用户类型（游客 / 账号密码 / accessToken）登录；
 * 首次安装 → 向服务器要随机设备ID，游客登录；拿不到 → 登录页。
 */
public class LTAccountEntry {

    /**
     * Created lazily by getInstance; the synchronized method only guards this first creation.
     */
    private static LTAccountEntry mInstance;

    /**
     * Cached login helper; it is paired with mAccountLoginContext and rebuilt whenever a different
     * context asks for it.
     */
    private LTAccountLogin mAccountLogin;
    private Context mAccountLoginContext;
    /**
     * Prompt dialog reused across calls; mPromptContext records the activity it was built with.
     */
    private LTPromptWebview mPromptWebview;
    private Context mPromptContext;
    /**
     * One-shot flag: LTAccountLogin reads it and clears it, so it affects exactly one login.
     */
    private boolean isUserLogout = false;

    private LTAccountEntry() {
    }

    public static synchronized LTAccountEntry getInstance() {
        if (mInstance == null) {
            mInstance = new LTAccountEntry();
        }
        return mInstance;
    }

    /**
     * 当前 activity 的 LTAccountLogin（activity 换了就重建）
     */
    public LTAccountLogin getAccountLogin(Context context) {
        // Compares by reference, so a new activity instance rebuilds the helper even if it is the
        // same activity class; the old helper is simply dropped.
        if (mAccountLogin == null || mAccountLoginContext != context) {
            mAccountLogin = new LTAccountLogin(context);
            mAccountLoginContext = context;
        }
        return mAccountLogin;
    }

    /** 注销后下一次登录打开登录页而不自动登录 */
    public void setUserLogout(boolean logout) {
        isUserLogout = logout;
    }

    /**
     * Checks are ordered: missing preconditions, then the prompt page, then the logout flag, then
     * the saved user. The first one that applies ends the method.
     */
    public void LTAccountLogin() {
        Activity activity = LTBaseDataCollector.getInstance().getmActivity();
        LTInitDataInfo initData = LTBaseDataCollector.getInstance().getNetInitData();
        Logs.fi("LTBaseSDKLog", "LTAccountEntry LTAccountLogin");
        // The message uses a resource string only when an activity exists, because the lookup
        // needs one; with no activity the literal "no activity" is sent.
        if (activity == null || initData == null) {
            LTBaseUnionCallBack.LoginFail(-2, activity == null ? "no activity"
                    : LTRhelperUtil.getString(activity, "ltbase_net_usercenterurl_error"));
            return;
        }
        // Set only after both preconditions pass, so an early failure leaves the flag unchanged.
        LTBaseDataCollector.isExecuteLogin = true;

        // showPrompt returns true only when it actually opened the prompt; in that case nothing
        // else runs now.
        if (showPrompt(activity, initData, LTPromptWebview.PromptPostFlow_Login)) {
            return;
        }

        if (isUserLogout) {
            // Cleared before the redirect, so only the first login after a logout skips
            // auto-login.
            isUserLogout = false;
            LTAccount.Login_autom(activity, null);
            return;
        }

        // The last saved user decides between first-install handling and auto-login.
        LTUserInfo savedUser = LTUserInfoDatabase.getLastUserInfo(activity);
        if (savedUser == null) {
            firstLogin(activity);
        } else {
            autoLogin(activity, savedUser);
        }
    }

    /**
     * Same precondition and prompt steps as LTAccountLogin, but failures go to SwitchingLoginFail,
     * and the logout flag and saved user are not consulted. It always opens the switch page.
     */
    public void LTAccountSwitchAccount() {
        Activity activity = LTBaseDataCollector.getInstance().getmActivity();
        LTInitDataInfo initData = LTBaseDataCollector.getInstance().getNetInitData();
        Logs.fi("LTBaseSDKLog", "LTAccountEntry LTAccountSwitchAccount");
        if (activity == null || initData == null) {
            LTBaseUnionCallBack.SwitchingLoginFail(-2, activity == null ? "no activity"
                    : LTRhelperUtil.getString(activity, "ltbase_net_usercenterurl_error"));
            return;
        }
        LTBaseDataCollector.isExecuteLogin = true;

        if (showPrompt(activity, initData, LTPromptWebview.PromptPostFlow_SwitchLogin)) {
            return;
        }
        LTAccountLoginWebview.getInstance(activity).show_webview_switch(initData.getAccountSwittchLoginUrl());
    }

    /**
     * 初始化数据要求登录前的提示页时打开它；每次运行只看一次（关闭后 ISPromptOver）
     */
    private boolean showPrompt(Activity activity, LTInitDataInfo initData, int postFlow) {
        // All three conditions must hold for the prompt: not already finished this run, notice
        // switch equal to 1, and a non-empty prompt URL. For example, a notice switch of 0 returns
        // false at once.
        if (LTPromptWebview.ISPromptOver || initData.getNoticeSwitch() != 1
                || LTSDKUtils.isEmpty(initData.getAccountPromptUrl())) {
            return false;
        }
        Logs.i("LTBaseSDKLog", "LTAccountEntry showPrompt postFlow = " + postFlow);
        // A static field records which flow the prompt should resume when it closes.
        LTPromptWebview.ISPromptPostFlow = postFlow;
        // && binds tighter than ||, so the dialog is rebuilt when none exists, or when the
        // activity changed and the old dialog is not showing. A prompt still showing on an old
        // activity is reused.
        if (mPromptWebview == null || mPromptContext != activity && !mPromptWebview.isShowing()) {
            mPromptWebview = new LTPromptWebview(activity);
            mPromptContext = activity;
        }
        mPromptWebview.show_webview(initData.getAccountPromptUrl());
        return true;
    }

    /**
     * 首次登录：随机设备ID（本地没有就向服务器要）→ 游客登录
     */
    private void firstLogin(final Activity activity) {
        Logs.i("LTBaseSDKLog", "LTAccountEntry firstLogin");
        // The id passed to the success callback is not used here; Login_Tourist is called without
        // it.
        new LTAccountGetDeviceUniqueId(activity).GetDeviceUniqueId(new LTAccountGetDeviceUniqueId.getDeviceUniqueId_Callback() {
            @Override
            public void getDeviceUniqueId(String deviceId) {
                Logs.i("LTBaseSDKLog", "LTAccountEntry firstLogin getDeviceUniqueId");
                getAccountLogin(activity).Login_Tourist();
            }

            @Override
            public void getDeviceUniqueIdFail() {
                Logs.i("LTBaseSDKLog", "LTAccountEntry firstLogin getDeviceUniqueIdFail");
                // Failure falls back to the same Login_autom(activity, null) call used after a
                // logout.
                LTAccount.Login_autom(activity, null);
            }
        });
    }

    /**
     * 老用户：按保存的用户类型自动登录（都有 3 秒幕布，幕布上的切换按钮转登录页）
     */
    private void autoLogin(Activity activity, LTUserInfo savedUser) {
        Logs.i("LTBaseSDKLog", "LTAccountEntry autoLogin uid = " + savedUser.getUserID() + " type = " + savedUser.getUserType());
        LTAccountLogin accountLogin = getAccountLogin(activity);
        int type = savedUser.getUserType();
        // Type 1 logs in as a tourist by user ID. Type 0 with a stored password logs in by name
        // and password. Any other case, including type 0 with an empty password, uses the token
        // branch if a login token is stored, and otherwise falls back to Login_autom.
        if (type == 1) {
            accountLogin.Login_TouristAuth(savedUser.getUserID());
        } else if (type == 0 && !LTSDKUtils.isEmpty(savedUser.getUserPwd())) {
            accountLogin.Login_AutoLogin(getLoginName(savedUser), savedUser.getUserPwd(), savedUser);
        } else if (!LTSDKUtils.isEmpty(savedUser.getUserLoginToken())) {
            // The token branch passes the user ID, the stored password field and the saved user.
            accountLogin.Login_AutoLogin_accessToken(savedUser.getUserID(), savedUser.getUserPwd(), savedUser);
        } else {
            LTAccount.Login_autom(activity, null);
        }
    }

    /**
     * The login name follows currentUserType: "phone" takes the phone, "email" takes the email,
     * anything else takes the user name. An empty choice falls back to the user ID; for example,
     * "phone" with no phone stored yields the user ID.
     */
    private static String getLoginName(LTUserInfo user) {
        String name;
        if ("phone".equals(user.getCurrentUserType())) {
            name = user.getUserPhone();
        } else if ("email".equals(user.getCurrentUserType())) {
            name = user.getUserEmail();
        } else {
            name = user.getUserName();
        }
        return LTSDKUtils.isEmpty(name) ? user.getUserID() : name;
    }
}
