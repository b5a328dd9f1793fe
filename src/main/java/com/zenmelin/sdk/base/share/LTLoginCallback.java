package com.zenmelin.sdk.base.share;

/**
 * 第三方(QQ / 微信 / 微博)登录结果回调
 * loginType : 1001 QQ, 1002 微信, 1003 微博
 */
public interface LTLoginCallback {

    /** 登录成功, loginInfo 为渠道返回的用户数据(json) */
    void LTBaseLoginSuccess(int loginType, String loginInfo);

    /** 登录失败或取消 */
    void LTBaseLoginFail(int code, int loginType);
}
