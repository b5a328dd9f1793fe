package com.zenmelin.sdk.base.Listener;

import com.bh.sdk.LTGameUserData;

/**
 * 联运SDK回调（游戏方实现）
 */
public interface LTBaseSDKListener {
    /** 初始化 code 1 成功 2 失败 */
    void LTBaseSDKInitCallBack(int code, String msg);
    /** 登录 code 4 成功 5 失败 6 取消 */
    void LTBaseSDKLoginCallBack(int code, String msg, LTGameUserData user);
    /** 切换账号 code 4 成功 5 失败 */
    void LTBaseSDKSwitchLoginCallBack(int code, String msg, LTGameUserData user);
    /** 注销 code 9 */
    void LTBaseSDKLogoutCallBack(int code, String msg);
    /** 支付 code 11 成功 12 失败 16 下单成功 */
    void LTBaseSDKPayCallBack(int code, String pbid, String orderId);
    /** 退出游戏 code 14 */
    void LTBaseSDKExitgameCallBack(int code, String msg);
}
