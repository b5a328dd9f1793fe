/*
 * Checks the configured float window's buttons against the login state and what each one opens,
 * plus the agreement flow and its listener. windows and button read the shadow window manager's
 * added views and find a button by id in any of them; FloatButtonTest uses windows too. The test
 * sets the server's agreement config before init and registers an agreement listener. It then
 * walks through login, the page buttons, the agreement result and its statistics logs, notice and
 * logout, and finally a login notice raised off the main thread. All steps share the singleton
 * window, so they form one test.
 */
package com.meldevo.plugin;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.zenmelin.android.channels.OverseaHKTW.UserAgreemennt.LTBase_UserAgreement_WebviewDialog;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.floatview.LTBaseFloatView;
import com.zenmelin.sdk.base.Listener.LTBaseAgreementListener;
import com.zenmelin.sdk.base.jswebview.LTJsWebviewBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The configured float window and the agreement. One test: the window is a singleton. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /** Every window added to the screen. */
    static List<View> windows() {
        // Shadow.extract reaches the Robolectric shadow of the window service to list every view
        // added as a window.
        return ((ShadowWindowManagerImpl) Shadow.extract(
            RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    static View button(int id) {
        for (View w : windows()) {
            // Returns the match from the first window that holds the id, and throws when none
            // does, so a missing button fails the test rather than giving null.
            if (w.findViewById(id) != null) return w.findViewById(id);
        }
        throw new AssertionError("no button " + id);
    }

    private static void assertShown(boolean shown, int... ids) {
        // The id in the message tells which button broke the expectation.
        for (int id : ids) assertEquals("button " + id, shown, button(id).getVisibility() == View.VISIBLE);
    }

    private LTJsWebviewBase tap(int id) {
        button(id).performClick();
        // Settles 100 ms so the page opened by the click is showing before it is looked up.
        host.settle(100);
        return NoticeTest.page();
    }

    @Test
    public void buttonsFollowLoginAndDoTheirJobs() throws Exception {
        // Set before start so init reads this agreement config.
        host.server.setAgreement("1", "1");
        host.start().init();
        final List<String> heard = new ArrayList<>();
        LTBaseDataCollector.getInstance().setmAgreementListener(new LTBaseAgreementListener() {
            public void UserAgreementOpen() {
                heard.add("open");
            }

            public void UserAgreementResult(boolean agree, JSONObject json) {
                heard.add("result " + agree);
            }
        });
        String pages = host.server.baseUrl() + "/pages/index.html#";

        // Before login only notice, customer and agreement show; the account buttons and forum are
        // hidden.
        assertShown(true, R.id.zenmelin_mNoticeView, R.id.zenmelin_mCustomerview, R.id.zenmelin_mAgreement);
        assertShown(false, R.id.zenmelin_mSwitchView, R.id.zenmelin_mLogoutView, R.id.zenmelin_mAccountView, R.id.zenmelin_mForumView);
        host.call("doLogin", "{}", "OnLoginSuccess");
        assertShown(true, R.id.zenmelin_mSwitchView, R.id.zenmelin_mLogoutView, R.id.zenmelin_mAccountView);

        LTJsWebviewBase page = tap(R.id.zenmelin_mAccountView);
        assertEquals(pages + "/pcenter/index", AccountPages.url(page));
        page.dismiss();
        page = tap(R.id.zenmelin_mCustomerview);
        assertEquals(pages + "/question/question_index", AccountPages.url(page));
        page.dismiss();

        page = tap(R.id.zenmelin_mAgreement);
        assertTrue(page instanceof LTBase_UserAgreement_WebviewDialog);
        assertEquals(pages + "/ucenter/privacy", AccountPages.url(page));
        assertEquals("[open]", heard.toString());
        // Dispatches the page's result call directly with agree "1", passing a no-op callback for
        // the answer.
        AccountPages.webView(page).dispatch("userAgreementResult", "{\"agree\":\"1\"}", data -> { });
        assertFalse(page.isShowing());
        assertEquals("[open, result true]", heard.toString());
        List<String> events = new ArrayList<>();
        // Polls up to 50 rounds of 100 ms, about 5 s, until a log with eventId 5013 arrives,
        // rebuilding the list from all received logs each round; the assert then needs both 5012
        // and 5013.
        for (int i = 0; i < 50 && !events.contains("5013"); i++) {
            host.settle(100);
            events.clear();
            for (Map<String, Object> log : host.server.statisticsLogs()) events.add(String.valueOf(log.get("eventId")));
        }
        assertTrue(events.toString(), events.contains("5012") && events.contains("5013"));

        // the switch button is AccountSwitchTest's
        int from = UnityPlayer.getMessages().size();
        button(R.id.zenmelin_mNoticeView).performClick();
        // Both awaits search from the same start point, so each message only has to arrive after
        // the notice click.
        host.await("NoActivityDetils", from);
        button(R.id.zenmelin_mLogoutView).performClick();
        host.await("SDKLogoutSuccess", from);
        assertFalse(LTBaseDataCollector.getInstance().isLogin());
        assertShown(false, R.id.zenmelin_mSwitchView, R.id.zenmelin_mLogoutView, R.id.zenmelin_mAccountView);

        // a login callback on another thread: the buttons and their window change on the UI thread
        final Throwable[] thrown = new Throwable[1];
        // Runs loginNoticeListener on a plain thread and keeps anything it throws, so the main
        // thread can assert on it after join.
        Thread callback = new Thread(() -> {
            try {
                LTBaseFloatView.getInstance(host.activity).loginNoticeListener();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        callback.start();
        callback.join();
        // Settling runs what the callback posted to the main thread before the visibility check.
        host.settle(100);
        assertNull(thrown[0]);
        assertShown(true, R.id.zenmelin_mSwitchView, R.id.zenmelin_mLogoutView, R.id.zenmelin_mAccountView);
    }
}
