/*
 * Shows the user agreement page in a full-screen translucent web dialog and reports to the game
 * through LTBaseUnionCallBack.AgreementListener, once just after the page opens and once on every
 * close. The page answers through the bridge handler registered in the constructor; a parsable
 * answer is stored and closes the dialog, and closeDialog turns the stored answer into the agree
 * flag. show_webview clears the answer so each showing starts empty.
 */
package com.zenmelin.android.channels.OverseaHKTW.UserAgreemennt;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.jswebview.LTJsWebviewBase;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.utils.jsbridge.BridgeHandler;
import com.zenmelin.utils.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户协议页面。打开时通知游戏（5012），页面通过 "userAgreementResult" 交回同意与否
 * ({"agree":"1"|"0", ...})，关闭时把结果交给游戏（5013）。
 */
public class LTBase_UserAgreement_WebviewDialog extends LTJsWebviewBase {

    /** The page's answer; null until it has given one. */
    private JSONObject mResultJson;

    public LTBase_UserAgreement_WebviewDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        registerAgreementResult();
    }

    @Override
    public void show_webview(String url) {
        Logs.i("LTBaseSDKLog", "LTBase_UserAgreement_WebviewDialog show_webview url = " + url);
        mResultJson = null;
        super.show_webview(url);
        LTBaseUnionCallBack.AgreementListener(true, true, null);
    }

    private void registerAgreementResult() {
        mWebView.registerHandler("userAgreementResult", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String result = LTSDKUtils.WebViewDataDeCode(data);
                Logs.i("LTBaseSDKLog", "userAgreementResult data = " + result);
                try {
                    mResultJson = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparsable data is answered with "false" and the dialog stays open.
                    function.onCallBack(LTSDKUtils.WebViewDataEnCode("false"));
                    return;
                }
                function.onCallBack(LTSDKUtils.WebViewDataEnCode("true"));
                closeDialog();
            }
        });
    }

    @Override
    protected void closeDialog() {
        super.closeDialog();
        // Only an agree value equal to the string "1" counts as consent; closing before any parsed
        // answer reports false with null JSON.
        boolean isAgree = mResultJson != null && "1".equals(mResultJson.optString("agree"));
        Logs.i("LTBaseSDKLog", "LTBase_UserAgreement_WebviewDialog closeDialog isAgree = " + isAgree);
        LTBaseUnionCallBack.AgreementListener(false, isAgree, mResultJson);
    }
}
