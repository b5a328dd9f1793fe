/*
 * Single callback through which a channel passes a code and any number of string values.
 */
package com.zenmelin.sdk.base.Listener;

/**
 * 扩展回调（渠道扩展数据回传给游戏）
 */
public interface LTBaseExtendListener {
    void extendListener(String code, String... args);
}
