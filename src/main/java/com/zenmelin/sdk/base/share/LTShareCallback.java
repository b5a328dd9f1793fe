package com.zenmelin.sdk.base.share;

/**
 * 分享结果回调
 * type : 分享渠道 (1 QQ, 2 QQ空间, 3 微信, 4 朋友圈, 5 微博, 6 facebook, 7 推特, 8 系统分享, 0 未指定渠道)
 */
public interface LTShareCallback {

    /** 分享成功 */
    void LTBaseShareSuccess(int type);

    /**
     * 分享失败或取消
     * 调用方(LTBaseManage, LTShareFacebook)先传渠道 type, 再传失败码 code (目前都是 0)
     */
    void LTBaseShareFail(int type, int code);
}
