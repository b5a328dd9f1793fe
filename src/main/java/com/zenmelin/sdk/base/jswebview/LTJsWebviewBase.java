/*
 * Builds the WebView and its page-bridge handler once in the constructor, so one dialog can load
 * page after page through show_webview. Subclasses get two hooks. onPageLoaded is reached from the
 * WebViewClient each time a page finishes. closeDialog is reached from the page's close handler
 * and the back key, and by default only dismisses.
 */
package com.zenmelin.sdk.base.jswebview;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.utils.jsbridge.BridgeHandler;
import com.zenmelin.utils.jsbridge.BridgeWebView;
import com.zenmelin.utils.jsbridge.CallBackFunction;

/**
 * SDK 网页对话框基类：全屏对话框里一个带页面桥的 WebView。
 * 页面关闭（页面的 "closeWebView" 或返回键）走 closeDialog()，子类在其中接续自己的流程；
 * 程序自行关闭页面用 dismissWebview()，不触发 closeDialog()。
 */
public class LTJsWebviewBase extends Dialog {

    /** 页面关闭自己时调用的处理器 */
    public static final String Handler_CloseWebView = "closeWebView";

    /**
     * The Context passed to the constructor, kept for subclasses.
     */
    protected Context mBaseContext;
    protected BridgeWebView mWebView;

    public LTJsWebviewBase(Context context, int style) {
        super(context, style);
        mBaseContext = context;
        mWebView = new BridgeWebView(context);
        // Installs a client that adds the onPageLoaded hook on top of the default WebViewClient
        // behaviour.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logs.i("LTBaseSDKLog", "LTJsWebviewBase onPageFinished url = " + url);
                onPageLoaded(url);
            }
        });
        setContentView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Touches outside the page do not close the dialog; closing goes through the page or the
        // back key.
        setCanceledOnTouchOutside(false);
        mWebView.registerHandler(Handler_CloseWebView, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("LTBaseSDKLog", "LTJsWebviewBase closeWebView");
                // The page's callback is answered with an encoded "true" before closeDialog runs.
                function.onCallBack(LTSDKUtils.WebViewDataEnCode("true"));
                closeDialog();
            }
        });
    }

    /**
     * 打开（或在已打开的对话框里换成）url 页面
     */
    public void show_webview(String url) {
        Logs.i("LTBaseSDKLog", "LTJsWebviewBase show_webview url = " + url);
        // getNotNull keeps a null url from being passed straight to loadUrl.
        mWebView.loadUrl(LTSDKUtils.getNotNull(url));
        try {
            // Calling show_webview on an open dialog only swaps the page, without a second show.
            if (!isShowing()) {
                show();
            }
            if (getWindow() != null) {
                // Applied on every call after show, so an already open dialog also gets the system
                // UI hidden again.
                LTSDKUtils.hideSystemUI(getWindow());
            }
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", "LTJsWebviewBase show_webview e = " + e);
        }
    }

    /** 页面加载完成，子类可向页面送数据 */
    protected void onPageLoaded(String url) {
    }

    /**
     * 页面被关闭（页面的关闭或返回键）
     */
    protected void closeDialog() {
        // An override that does not call this or dismissWebview leaves the dialog open after the
        // page or back key asks to close.
        dismissWebview();
    }

    /** 程序关闭页面 */
    protected void dismissWebview() {
        try {
            // Only a showing dialog is dismissed; any exception from dismiss is logged and
            // swallowed.
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", "LTJsWebviewBase dismissWebview e = " + e);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never dismisses directly; it goes through
        // closeDialog like the page's own close.
        closeDialog();
    }
}
