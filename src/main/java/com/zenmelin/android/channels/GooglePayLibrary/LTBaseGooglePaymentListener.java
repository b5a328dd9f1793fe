package com.zenmelin.android.channels.GooglePayLibrary;

/**
 * Google 支付结果回调。state: 11 支付成功, 12 支付失败, 13 用户取消, -4 商品不存在, 16 已下单待完成。
 */
public interface LTBaseGooglePaymentListener {
    void LTBaseSDKPayCallBack(int state, String Message, String orderID);
}
