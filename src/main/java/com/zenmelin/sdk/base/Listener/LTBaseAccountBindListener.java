/*
 * Two callbacks, each with a result code and message, one per bind outcome.
 */
package com.zenmelin.sdk.base.Listener;

/**
 * 第三方账号绑定回调
 */
public interface LTBaseAccountBindListener {
    void LTBaseBindSuccess(int code, String msg);
    void LTBaseBindFail(int code, String msg);
}
