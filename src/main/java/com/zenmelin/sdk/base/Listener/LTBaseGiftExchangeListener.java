/*
 * Gift code exchange outcome: success passes a URL and extra parameter, failure only a code.
 */
package com.zenmelin.sdk.base.Listener;

/**
 * 礼包码兑换回调
 */
public interface LTBaseGiftExchangeListener {
    void Success(String url, String extendParam);
    void Fail(int code);
}
