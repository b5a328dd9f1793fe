/*
 * Defines what a channel implementation must provide: abstract hooks for init, login, account
 * switching, logout, pay, user centre, float frame, extension calls and Activity lifecycle events.
 * LTChannelsManage loads the subclass by name and forwards its calls to these hooks. sendRoleInfo
 * is the only concrete method. It stores the reported role on the collector's role object, starts
 * a game-binding request when an Activity and init data exist, and sends role statistics for
 * create and login.
 */
package com.zenmelin.sdk.base.channels;

import android.content.Intent;
import android.content.res.Configuration;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetBindGame;
import com.zenmelin.sdk.base.bean.LTRoleInfo;
import com.zenmelin.sdk.base.Listener.LTBaseExtendListener;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道基类：每个渠道（登录、支付、用户中心）实现这些方法，由 LTChannelsManage 按类名加载并驱动。
 */
public abstract class LTChannelsBaseInterface {

    /** sendRoleInfo 的角色类型：进入游戏(角色登录) */
    public static final int ROLE_TYPE_LOGIN = 1;
    /** 创建角色 */
    public static final int ROLE_TYPE_CREATE = 2;
    /** 角色升级 */
    public static final int ROLE_TYPE_LEVELUP = 3;

    /** 初始化渠道，完成后渠道自己回调 LTBaseUnionCallBack.InitSuccess / InitFail */
    public abstract void Init();

    public abstract boolean Login();

    public abstract void SwitchAccount();

    public abstract void logout();

    /** 解析下单返回的计费信息，返回 false 时不发起支付 */
    public abstract boolean Analysis_ChargrInfo(JSONObject jsonObject);

    /**
     * LTChannelsManage.Pay calls this only after Analysis_ChargrInfo returned true for the same
     * order answer.
     */
    public abstract boolean Pay();

    public abstract boolean isLogoutEnable();

    public abstract boolean isSwitchAccountEnable();

    public abstract boolean isUserCenterEnable();

    public abstract void Goto_UserCenter();

    public abstract boolean openUserAgreement();

    public abstract void ShowFloatFrame();

    public abstract void CloseFloatFrame();

    public abstract void LoginVerifySuccess();

    public abstract String Channel_Extend(String funname, HashMap<String, Object> hashMap,
        LTBaseExtendListener ltBaseExtendListener);

    public abstract String Channel_Extend(String... params);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void Destroyed();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 角色上报的公共部分：记录角色信息，并把角色绑定发送给用户中心。渠道重写时先调用 super。
     */
    public void sendRoleInfo(int roleTypeFlag, String serverID, String roleID, String roleName) {
        Logs.i("LTBaseSDKLog", " sendRoleInfo roleTypeFlag = " + roleTypeFlag + " serverID = " + serverID
            + " roleID = " + roleID + " roleName = " + roleName);
        // Server, role id and name are written onto the role object the collector returns; the
        // type flag itself is not stored.
        LTRoleInfo roleInfo = LTBaseDataCollector.getInstance().getRoleInfo();
        roleInfo.setServerid(serverID);
        roleInfo.setPlayerid(roleID);
        roleInfo.setRoleName(roleName);

        // The bind request needs both the Activity and the init answer. Before SDK init has
        // supplied them, the bind is skipped silently, while the statistics below still run.
        if (LTBaseDataCollector.getInstance().getmActivity() != null
            && LTBaseDataCollector.getInstance().getNetInitData() != null) {
            new LTBaseAccountNetBindGame(LTBaseDataCollector.getInstance().getmActivity()).bindGame();
        }

        // 角色统计：创建角色记 role-register，进入游戏记 role-login
        if (roleTypeFlag == ROLE_TYPE_CREATE) {
            LTStatisticsEntry.getInstance().sendRoleRegister();
        } else if (roleTypeFlag == ROLE_TYPE_LOGIN) {
            // Only flags 1 and 2 send a statistic; ROLE_TYPE_LEVELUP (3) or any other value still
            // updates the role and may bind, but sends nothing.
            LTStatisticsEntry.getInstance().sendRoleLogin();
        }
    }
}
