/*
 * Abstract base for share and third-party login channels. Subclasses supply Init, the hooks the
 * host activity forwards from its lifecycle and activity results, and the share calls with or
 * without a channel type or a share task number. Login and Logout have default bodies that suit
 * share-only channels; channels that support login override them.
 */
package com.zenmelin.sdk.base.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenmelin.sdk.utils.Log.Logs;

/**
 * 分享/第三方登录渠道基类
 * LTShareLoginChannelsManage 按 LTBase_Channels_Info 中的类名反射加载一个子类(LTBaseManage),
 * LTBaseManage 再按类名加载各个渠道(LTShareFacebook 等)。子类需要有无参构造方法。
 */
public abstract class LTBaseShareLogin {

    /** 渠道初始化, 在任何分享/登录调用之前执行 */
    public abstract void Init(Activity activity);

    /*                      Activity 生命周期                                      */
    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onNewIntent(Intent intent);

    public abstract void onConfigurationChanged(Configuration newConfig);

    /** 分享结果等通过宿主 Activity 的 onActivityResult 返回 */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void Destroyed();

    /*                      分享                                                  */
    /** 指定渠道分享 */
    public abstract void LTBaseSendShare(int type, LTShareParams params, LTShareCallback callback);

    /** 未指定渠道的分享, 由实现决定(弹框选择或直接分享) */
    public abstract void LTBaseSendShare(LTShareParams params, LTShareCallback callback);

    /**
     * Share task variants also pass shareTaskNO alongside the params and callback.
     */
    public abstract void LTBaseSendShareTask(int type, String shareTaskNO, LTShareParams params, LTShareCallback callback);

    public abstract void LTBaseSendShareTask(String shareTaskNO, LTShareParams params, LTShareCallback callback);

    /*                      登录                                                  */
    /**
     * 第三方登录。只做分享的渠道不支持登录, 直接回调失败。
     */
    public void Login(int loginType, LTLoginCallback callback) {
        // Example: with loginType 1001 the callback receives LTBaseLoginFail(-1, 1001); with a
        // null callback the call only logs.
        Logs.i("ltshareLogin", getClass().getSimpleName() + " Login not supported, loginType = " + loginType);
        if (callback != null) {
            callback.LTBaseLoginFail(-1, loginType);
        }
    }

    /** 第三方登出。只做分享的渠道没有登录状态, 不做任何事 */
    public void Logout() {
        // Only logs; there is no state to clear.
        Logs.i("ltshareLogin", getClass().getSimpleName() + " Logout: no login state");
    }
}
