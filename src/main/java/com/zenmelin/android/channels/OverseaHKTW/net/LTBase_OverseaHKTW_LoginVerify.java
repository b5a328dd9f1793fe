/*
 * Guards the inherited login verification: start picks the required userinfo key from the
 * inherited mPlatformId, and only when that key has a non-empty value does it pass the whole map
 * on to super.start unchanged. An unrecognised platform id is rejected the same way, before any
 * key is checked.
 */
package com.zenmelin.android.channels.OverseaHKTW.net;

import android.content.Context;

import com.zenmelin.sdk.base.account.net.LTBaseLoginVerify;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.Map;

/**
 * 海外港台渠道的第三方登录校验：Google (0494) 与 Facebook (0231)。
 * 每个平台必带的字段缺少时不发请求，直接回调失败。
 */
public class LTBase_OverseaHKTW_LoginVerify extends LTBaseLoginVerify {

    private static final String PLATFORM_GOOGLE = "0494";
    private static final String PLATFORM_FACEBOOK = "0231";

    public LTBase_OverseaHKTW_LoginVerify(Context context, String loginType, OnCompleteListener listener) {
        super(context, loginType, listener);
    }

    @Override
    public void start(Map<String, String> userinfo) {
        String required;
        if (PLATFORM_GOOGLE.equals(mPlatformId)) {
            required = "Id";
        } else if (PLATFORM_FACEBOOK.equals(mPlatformId)) {
            required = "accessToken";
        } else {
            fail("unknown platform " + mPlatformId);
            return;
        }
        String value = userinfo.get(required);
        // An empty string counts as missing, just as an absent key does.
        if (value == null || value.length() == 0) {
            fail("missing " + required);
            return;
        }
        Logs.i("LTBaseSDKLog", "LTBase_OverseaHKTW_LoginVerify start platformId = " + mPlatformId);
        super.start(userinfo);
    }

    private void fail(String reason) {
        Logs.i("LTBaseSDKLog", "LTBase_OverseaHKTW_LoginVerify " + reason);
        // Code -1 with the reason as message goes to the inherited callback, so the listener sees
        // text such as "missing accessToken".
        mCallback.Fail(-1, reason);
    }
}
