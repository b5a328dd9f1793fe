/*
 * Keeps the loaded channel in a static field, and init() must run before anything reaches it.
 * Until a load succeeds, each forwarder hits the null check in isNull, logs and returns null,
 * false or nothing. callBackGameToChannels feeds SDK results back to the channel, here only to
 * show or close its float frame. Pay chains the channel's parse step and pay step.
 */
package com.zenmelin.sdk.base.channels;

import android.content.Intent;
import android.content.res.Configuration;

import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.Listener.LTBaseExtendListener;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads the one channel class by name (as LTShareLoginChannelsManage loads its share class) and
 * forwards the SDK's calls to it. While no channel is loaded every forwarder logs and does nothing.
 */
public class LTChannelsManage {
    private static final String TAG = "LTChannelsManage -- ";

    /** 渠道实现类，缺少时初始化失败 */
    private static final String Class_Name_Channels =
        "com.zenmelin.android.channels.OverseaHKTW.LTBase_OverseaHWTW_Charging";

    /**
     * Type codes that callBackGameToChannels acts on; 0 (init) and 2 (pay) are accepted but do
     * nothing.
     */
    private static final int CALLBACK_TYPE_LOGIN = 1;
    private static final int CALLBACK_TYPE_LOGOUT = 3;
    private static final int CALLBACK_TYPE_SWITCH = 4;

    private static LTChannelsManage instance;
    /**
     * Static, so the loaded channel is not tied to a manager instance. It is null before init and
     * after a failed load.
     */
    private static LTChannelsBaseInterface mChannels_Base;

    private LTChannelsManage() {}

    /**
     * Double-checked creation of the one manager; the lock is taken only while instance is still
     * null.
     */
    public static LTChannelsManage getInstance() {
        if (instance == null) {
            synchronized (LTChannelsManage.class) {
                if (instance == null) {
                    instance = new LTChannelsManage();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the channel class and starts its Init, which reports InitSuccess itself. A class that
     * cannot be loaded ends the SDK init with InitFail.
     */
    public void init() {
        // Cleared first, so a failed reload leaves no stale channel behind and the forwarders fall
        // back to their no-op path.
        mChannels_Base = null;
        try {
            Class<?> cls = Class.forName(Class_Name_Channels);
            // Class.forName, newInstance or the cast can throw, for a missing class, a missing
            // accessible constructor, or a class of the wrong type. Each of these lands in the
            // catch.
            mChannels_Base = (LTChannelsBaseInterface) cls.newInstance();
            Logs.i("LTBaseSDKLog", TAG + " init channels class = " + Class_Name_Channels);
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", TAG + " init channels Exception e = " + e);
            LTBaseUnionCallBack.InitFail(-5, "channels class load fail: " + e);
            return;
        }
        // Init runs outside the try, so an exception thrown by the channel's own Init is not
        // turned into InitFail and propagates to the caller.
        mChannels_Base.Init();
    }

    /**
     * Tells the channel what the SDK reported to the game: type 0 init, 1 login, 2 pay, 3 logout,
     * 4 switch. A successful login or switch shows the channel's float frame, a logout closes it.
     */
    public void callBackGameToChannels(int type, boolean isSuccess) {
        Logs.i("LTBaseSDKLog", TAG + " callBackGameToChannels type = " + type + " isSuccess = " + isSuccess);
        // Failures are ignored entirely, so, for example, a failed login leaves the float frame as
        // it was.
        if (mChannels_Base == null || !isSuccess) {
            return;
        }
        if (type == CALLBACK_TYPE_LOGIN || type == CALLBACK_TYPE_SWITCH) {
            mChannels_Base.ShowFloatFrame();
        } else if (type == CALLBACK_TYPE_LOGOUT) {
            mChannels_Base.CloseFloatFrame();
        }
    }

    /**
     * Shared guard for the forwarders: logs which method was called without a channel and tells
     * the caller to return early.
     */
    private boolean isNull(String method) {
        if (mChannels_Base == null) {
            Logs.i("LTBaseSDKLog", TAG + "--->" + method + " mChannels_Base is NULL!!!");
            return true;
        }
        return false;
    }

    public void Login() {
        if (isNull("Login")) return;
        mChannels_Base.Login();
    }

    public void SwitchAccount() {
        if (isNull("SwitchAccount")) return;
        mChannels_Base.SwitchAccount();
    }

    public void logout() {
        if (isNull("logout")) return;
        mChannels_Base.logout();
    }

    /**
     * Hands the order answer to the channel, then starts its pay. Returns false when the channel
     * rejects the charge info or no channel is loaded.
     */
    public boolean Pay(JSONObject chargeInfo) {
        // Two steps in order: the channel first parses the order answer, and only if that returns
        // true is its Pay started. The channel's Pay result is returned unchanged.
        if (isNull("Pay")) return false;
        if (!mChannels_Base.Analysis_ChargrInfo(chargeInfo)) {
            return false;
        }
        return mChannels_Base.Pay();
    }

    /**
     * The capability queries answer false without logging when no channel is loaded, so the
     * features appear unavailable.
     */
    public boolean isLogoutEnable() {
        return mChannels_Base != null && mChannels_Base.isLogoutEnable();
    }

    public boolean isSwitchAccountEnable() {
        return mChannels_Base != null && mChannels_Base.isSwitchAccountEnable();
    }

    public boolean isUserCenterEnable() {
        return mChannels_Base != null && mChannels_Base.isUserCenterEnable();
    }

    public void Goto_UserCenter() {
        if (isNull("Goto_UserCenter")) return;
        mChannels_Base.Goto_UserCenter();
    }

    public boolean openUserAgreement() {
        if (isNull("openUserAgreement")) return false;
        return mChannels_Base.openUserAgreement();
    }

    public void LoginVerifySuccess() {
        if (isNull("LoginVerifySuccess")) return;
        mChannels_Base.LoginVerifySuccess();
    }

    /**
     * The channel's own or inherited sendRoleInfo runs only when a channel is loaded. With none,
     * the role is not recorded, bound or counted.
     */
    public void sendRoleInfo(int roleTypeFlag, String serverID, String roleID, String roleName) {
        if (isNull("sendRoleInfo")) return;
        mChannels_Base.sendRoleInfo(roleTypeFlag, serverID, roleID, roleName);
    }

    public String Channel_Extend(String funname, HashMap<String, Object> hashMap, LTBaseExtendListener listener) {
        if (isNull("Channel_Extend")) return null;
        return mChannels_Base.Channel_Extend(funname, hashMap, listener);
    }

    public String Channel_Extend(String... params) {
        // Null or empty params return null without reaching the channel. A null result from the
        // channel looks the same to the caller.
        if (isNull("Channel_Extend") || params == null || params.length == 0) return null;
        return mChannels_Base.Channel_Extend(params);
    }

    /**
     * The lifecycle forwarders below pass Activity events through unchanged and do nothing until
     * init has loaded a channel.
     */
    public void onStart() {
        if (isNull("onStart")) return;
        mChannels_Base.onStart();
    }

    public void onResume() {
        if (isNull("onResume")) return;
        mChannels_Base.onResume();
    }

    public void onPause() {
        if (isNull("onPause")) return;
        mChannels_Base.onPause();
    }

    public void onStop() {
        if (isNull("onStop")) return;
        mChannels_Base.onStop();
    }

    public void onRestart() {
        if (isNull("onRestart")) return;
        mChannels_Base.onRestart();
    }

    public void Destroyed() {
        if (isNull("Destroyed")) return;
        mChannels_Base.Destroyed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (isNull("onConfigurationChanged")) return;
        mChannels_Base.onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isNull("onActivityResult")) return;
        mChannels_Base.onActivityResult(requestCode, resultCode, data);
    }
}
