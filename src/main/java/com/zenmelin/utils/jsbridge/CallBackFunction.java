/*
 * Carries a handler's result string back to the calling page.
 */
package com.zenmelin.utils.jsbridge;

/**
 * 处理器把结果交回网页的回调。
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
