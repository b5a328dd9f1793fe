/*
 * Shows a prompt page in a full-screen web dialog, at most once while
 * LTBaseNativeNoticeManage.ISPromptstart is set, and lets the page start an APK download through
 * the invokeSdkDownloadGame bridge handler. When the dialog closes, ISPromptPostFlow decides
 * whether the login or the account-switch flow runs next, so callers set it before showing the
 * prompt.
 */
package com.zenmelin.sdk.base.account.prompt;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.account.LTAccountEntry;
import com.zenmelin.sdk.base.jswebview.LTJsWebviewBase;
import com.zenmelin.sdk.base.nativeNotice.LTBaseNativeNoticeManage;
import com.zenmelin.sdk.base.update.UpdateUtils;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.utils.jsbridge.BridgeHandler;
import com.zenmelin.utils.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class LTPromptWebview extends LTJsWebviewBase {

    /**
     * Set to true in closeDialog; nothing in this class resets it.
     */
    public static boolean ISPromptOver = false;
    public static boolean ISPromptstart = false;

    public static final int CallBack_Type_Login = 3;
    public static final int CallBack_Type_SwitchLogin = 4;

    /**
     * Values for ISPromptPostFlow: closeDialog runs login for 1 and account switch for 2, and any
     * other value, including the default 0, runs neither.
     */
    public static final int PromptPostFlow_Login = 1;
    public static final int PromptPostFlow_SwitchLogin = 2;
    public static int ISPromptPostFlow;


    private Context mContext;
    public LTPromptWebview(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mContext = context;
    }

    public LTPromptWebview(Context context, int style) {
        super(context, style);
        mContext = context;
    }

    @Override
    public void show_webview(String url) {
        // The guard flag is set only after super.show_webview and nothing here clears it, so later
        // calls return without loading a page or registering the handler again.
        if (LTBaseNativeNoticeManage.ISPromptstart){
            return;
        }
        super.show_webview(url);
        LTBaseNativeNoticeManage.ISPromptstart = true;
        Logs.i("LTBaseSDKLog", "show_webview url = " + url );
        invokeSdkDownloadGame();
        /**增加再次显示用户协议条目**/
        if (LTBaseDataCollector.getInstance().isOpenAgreement()){
            LTBaseUnionCallBack.AgreementListener(true,true,null);
        }
    }


    /**
     * 下载游戏
     */
    public void invokeSdkDownloadGame() {
        mWebView.registerHandler("invokeSdkDownloadGame", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's payload is decoded with WebViewDataDeCode, and both replies below go
                // back through WebViewDataEnCode.
                String downdata = LTSDKUtils.WebViewDataDeCode(data);
                try {
                    JSONObject downjson = new JSONObject(downdata);
                    String url = downjson.getString("url");
                    // The value is unused, but getString throws when the key is missing, so a
                    // payload without fileSize gets "false" and no download starts.
                    downjson.getString("fileSize");
                    Logs.i("LTBaseSDKLog", "downjson=" + downjson.toString());
                    UpdateUtils.getInstance().downloadAPK(mContext,url);
                } catch (JSONException e) {
                    e.printStackTrace();
                    function.onCallBack(LTSDKUtils.WebViewDataEnCode("false"));
                    return;
                }
                function.onCallBack(LTSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     * 关闭prompt
     */
    @Override
    protected void closeDialog() {
        super.closeDialog();
        Logs.i("LTBaseSDKLog", " LTPromptWebview closeDialog ");
        ISPromptOver = true;
        // For example, with ISPromptPostFlow = 2 the first test fails and LTAccountSwitchAccount
        // runs.
        if (ISPromptPostFlow == PromptPostFlow_Login){
            LTAccountEntry.getInstance().LTAccountLogin();
        }else if (ISPromptPostFlow == PromptPostFlow_SwitchLogin){
            LTAccountEntry.getInstance().LTAccountSwitchAccount();
        }
    }


}
