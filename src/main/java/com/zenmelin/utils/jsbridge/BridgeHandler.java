package com.zenmelin.utils.jsbridge;

/**
 * 网页调用的原生处理器。data 为网页传来的数据（原样，编码由页面与处理器约定），
 * 处理完后通过 function 把结果交回网页。
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
