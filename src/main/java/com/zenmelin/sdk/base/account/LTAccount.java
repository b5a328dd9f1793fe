/*
 * Static entry points the channel layer calls for the official account. Login and SwitchAccount
 * store the passed activity in LTBaseDataCollector and hand the decision to LTAccountEntry, while
 * the page methods open the shared LTAccountLoginWebview with a URL from network init data,
 * falling back to the stored activity when no context is given. logout tears down account state in
 * order before telling the game.
 */
package com.zenmelin.sdk.base.account;

import android.app.Activity;
import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.account.ui.LTAccountAutoLoginFloatFrame;
import com.zenmelin.sdk.base.account.ui.LTAccountLoginWebview;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONObject;

/**
 * 官方账号的入口：登录、登录页、切换账号、用户中心、注销
 */
public class LTAccount {

    /**
     * 登录（渠道 Login 调用）：交给 LTAccountEntry 判断首次登录 / 老用户自动登录 / 提示页 / 登录页
     */
    public static void Login(Activity activity) {
        Logs.i("LTBaseSDKLog", "LTAccount Login");
        if (activity != null) {
            // A null activity keeps the previously stored one instead of clearing it.
            LTBaseDataCollector.getInstance().setmActivity(activity);
        }
        LTAccountEntry.getInstance().LTAccountLogin();
    }

    /**
     * 打开登录页；errorInfo 不为空时是上一次登录失败的应答（errorCode / errorDesc / status），交给页面显示
     */
    public static void Login_autom(Context context, JSONObject errorInfo) {
        Logs.i("LTBaseSDKLog", "LTAccount Login_autom errorInfo = " + errorInfo);
        Context ctx = context != null ? context : LTBaseDataCollector.getInstance().getmActivity();
        LTInitDataInfo initData = LTBaseDataCollector.getInstance().getNetInitData();
        if (ctx == null || initData == null) {
            // Fails login with code -2; with no context the resource string cannot be loaded, so a
            // fixed text is used.
            LTBaseUnionCallBack.LoginFail(-2, ctx == null ? "no activity" : LTRhelperUtil.getString(ctx, "ltbase_net_usercenterurl_error"));
            return;
        }
        // errorInfo is passed through unchanged, null included.
        LTAccountLoginWebview.getInstance(ctx).show_webview_login(initData.getAccountLoginUrl(), errorInfo);
    }

    /**
     * 切换账号（渠道 SwitchAccount 调用）
     */
    public static void SwitchAccount(Activity activity) {
        Logs.i("LTBaseSDKLog", "LTAccount SwitchAccount");
        if (activity != null) {
            LTBaseDataCollector.getInstance().setmActivity(activity);
        }
        LTAccountEntry.getInstance().LTAccountSwitchAccount();
    }

    /**
     * 用户中心页（渠道 Goto_UserCenter 调用）
     */
    public static void UserCenter(Activity activity) {
        Context ctx = activity != null ? activity : LTBaseDataCollector.getInstance().getmActivity();
        LTInitDataInfo initData = LTBaseDataCollector.getInstance().getNetInitData();
        Logs.i("LTBaseSDKLog", "LTAccount UserCenter isLogin = " + LTBaseDataCollector.getInstance().isLogin());
        // Unlike Login_autom, a missing context or init data returns silently with no callback to
        // the game.
        if (ctx == null || initData == null) {
            return;
        }
        LTAccountLoginWebview.getInstance(ctx).show_webview(initData.getPcenterIndexUrl());
    }

    /**
     * 用户中心菜单页（悬浮球点击）
     */
    public static void UserCenter_Menu(Context context) {
        Context ctx = context != null ? context : LTBaseDataCollector.getInstance().getmActivity();
        LTInitDataInfo initData = LTBaseDataCollector.getInstance().getNetInitData();
        Logs.i("LTBaseSDKLog", "LTAccount UserCenter_Menu");
        if (ctx == null || initData == null) {
            return;
        }
        LTAccountLoginWebview.getInstance(ctx).show_webview(initData.getAccountMenuUrl());
    }

    /**
     * 注销：停止账号心跳，关闭账号页面与欢迎条，下次登录打开登录页，然后报告注销成功
     */
    public static void logout() {
        Logs.i("LTBaseSDKLog", "LTAccount logout");
        // The getter creates the heartbeat on demand, so this call never meets a null.
        LTBaseDataCollector.getInstance().getLTAccountHeartBeat().stopHeartbeat();
        LTAccountLoginWebview.closeIfShowing();
        try {
            // A failure closing the welcome frame is only logged so the logout still completes.
            LTAccountAutoLoginFloatFrame.getInstance().Close();
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", "LTAccount logout Close e = " + e);
        }
        // The flag is set before the success callback, so a login the game starts from that
        // callback already sees the user as logged out.
        LTAccountEntry.getInstance().setUserLogout(true);
        LTBaseUnionCallBack.LogoutSuccess();
    }
}
