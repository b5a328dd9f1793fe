/*
 * Connects page script and native code in a WebView through a named JavaScript interface and a map
 * of named handlers. A page call arrives on the WebView's thread and is posted to the main thread.
 * From there, dispatch finds the handler and passes it a callback that sends the answer back as a
 * script call. Native-to-page calls and callback replies both go through evaluate, which always
 * runs evaluateJavascript on the main thread. Tests call dispatch directly to stand in for the
 * page.
 */
package com.zenmelin.utils.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 带页面桥的 WebView。
 *
 * 页面 → 原生：页面脚本调用 window.ZenmelinJSBridge.callHandler(handlerName, data, callbackId)，
 * 原生在主线程找到 registerHandler 注册的处理器执行；处理器的回答通过
 * window.ZenmelinJSBridge_callback(callbackId, data) 交回页面。
 * 原生 → 页面：callHandler(handlerName, data) 执行 window.ZenmelinJSBridge_receive(handlerName, data)。
 *
 * dispatch(handlerName, data, function) 是同一条路径的直接入口（不经过脚本），
 * 页面脚本不能运行的环境（如 Robolectric）用它扮演页面。
 */
public class BridgeWebView extends WebView {

    /** 页面中桥对象的名字 */
    public static final String JS_INTERFACE_NAME = "ZenmelinJSBridge";

    /**
     * This is a plain HashMap. Page calls reach it only on the main thread, so registration should
     * happen there too.
     */
    private final Map<String, BridgeHandler> mMessageHandlers = new HashMap<String, BridgeHandler>();
    /**
     * Bound to the main looper so that page calls and script evaluations can be moved onto the UI
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public BridgeWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
    }

    /**
     * 注册处理器；同名的处理器被替换
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null name is ignored, and a null handler removes any handler registered under that
        // name.
        if (handlerName == null) {
            return;
        }
        if (handler == null) {
            mMessageHandlers.remove(handlerName);
        } else {
            mMessageHandlers.put(handlerName, handler);
        }
    }

    /**
     * 把页面的一次调用交给处理器，在当前线程执行。没有该处理器时返回 false，function 收到 ""。
     */
    public boolean dispatch(String handlerName, String data, CallBackFunction function) {
        // A no-op callback is substituted so that both the not-found path and the handlers can
        // call back unconditionally.
        final CallBackFunction callBack = function != null ? function : new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        };
        BridgeHandler handler = mMessageHandlers.get(handlerName);
        Logs.i("LTBaseSDKLog", "BridgeWebView dispatch handlerName = " + handlerName + " found = " + (handler != null));
        if (handler == null) {
            // The empty answer still reaches the page's callback, so a page waiting on a missing
            // handler is not left hanging.
            callBack.onCallBack("");
            return false;
        }
        handler.handler(data, callBack);
        return true;
    }

    /**
     * 原生调用页面：window.ZenmelinJSBridge_receive(handlerName, data)
     */
    public void callHandler(String handlerName, String data) {
        // JSONObject.quote escapes quotes and control characters so the data is a valid JS string
        // literal. The && guard skips the call when the page defines no receiver, so no script
        // error is thrown.
        evaluate("window.ZenmelinJSBridge_receive && window.ZenmelinJSBridge_receive("
                + JSONObject.quote(handlerName == null ? "" : handlerName) + ","
                + JSONObject.quote(data == null ? "" : data) + ");");
    }

    private void sendCallBack(String callbackId, String data) {
        // A null or empty callback id means the page expects no reply.
        if (callbackId == null || callbackId.length() == 0) {
            return;
        }
        evaluate("window.ZenmelinJSBridge_callback && window.ZenmelinJSBridge_callback("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(data == null ? "" : data) + ");");
    }

    private void evaluate(final String script) {
        // evaluateJavascript must run on the main thread; from any other thread the script is
        // posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * 页面脚本看到的桥对象。脚本的调用来自 WebView 的线程，处理器在主线程执行。
     */
    private class JsInterface {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            // Handlers run on the main thread, not on the WebView thread that delivered the call.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String result) {
                            sendCallBack(callbackId, result);
                        }
                    });
                }
            });
        }
    }
}
