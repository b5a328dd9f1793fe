package com.meldevo.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelin.sdk.base.account.ui.LTAccountLoginWebview;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;
import com.zenmelin.utils.jsbridge.BridgeWebView;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Test helper for the account tests: plays the SDK page's script and the user's taps. */
final class AccountPages {
    private AccountPages() {
    }

    /** The SDK's account page (the one showing, or the activity's). */
    static LTAccountLoginWebview page(SdkHost host) {
        return LTAccountLoginWebview.getInstance(host.activity);
    }

    /** The page's script calls a bridge handler with JSON data; returns the decoded answer. */
    static String pageCall(SdkHost host, String handler, String json) {
        return pageCall(page(host), handler, json);
    }

    /** The same call on another SDK page dialog (the prompt page, say). */
    static String pageCall(Dialog page, String handler, String json) {
        final String[] answer = {null};
        webView(page).dispatch(handler, LTSDKUtils.WebViewDataEnCode(json), data -> answer[0] = data);
        SdkHost.idle();
        return answer[0] == null ? null : LTSDKUtils.WebViewDataDeCode(answer[0]);
    }

    /** The bridge WebView in the page dialog's window: what the page's script calls through. */
    static BridgeWebView webView(Dialog page) {
        return find(page.getWindow().getDecorView());
    }

    private static BridgeWebView find(View v) {
        if (v instanceof BridgeWebView) {
            return (BridgeWebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            BridgeWebView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The address the page's WebView loaded. */
    static String url(Dialog page) {
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    /** The page finishes loading; returns the login error the SDK then sends it (null if none). */
    static JSONObject pageError(Dialog page) throws Exception {
        BridgeWebView web = webView(page);
        shadowOf(web).getWebViewClient().onPageFinished(web, url(page));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String call = "ZenmelinJSBridge_receive(";
        if (js == null || !js.contains(call)) {
            return null;
        }
        JSONArray args = new JSONArray("[" + js.substring(js.lastIndexOf(call) + call.length(), js.lastIndexOf(')')) + "]");
        return LTAccountLoginWebview.Page_LoginError.equals(args.getString(0))
            ? new JSONObject(LTSDKUtils.WebViewDataDeCode(args.getString(1))) : null;
    }

    /** The view with this resource id among the windows the SDK added to the game's window manager. */
    static View windowView(SdkHost host, String idName) {
        int id = LTRhelperUtil.getIdResIDByName(host.activity, idName);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(host.activity.getWindowManager())).getViews()) {
            View found = v.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean hasLog(SdkHost host, String eventKey) {
        for (Map<String, Object> log : host.server.statisticsLogs()) {
            if (eventKey.equals(log.get("eventKey"))) {
                return true;
            }
        }
        return false;
    }

    /** Moves the main looper's clock on (the SDK's postDelayed waits). */
    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitFor(SdkHost host, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            host.settle(50);
        }
    }
}
