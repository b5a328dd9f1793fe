package com.zenmelin.sdk.base.Listener;

import org.json.JSONObject;

/**
 * 用户协议回调
 */
public interface LTBaseAgreementListener {
    /** 协议页打开 */
    void UserAgreementOpen();
    /** 协议页关闭 agree 是否同意 */
    void UserAgreementResult(boolean agree, JSONObject json);
}
