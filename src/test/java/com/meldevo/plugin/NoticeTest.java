/*
 * Drives the notice features through SdkHost: each test logs in, triggers a notice call with
 * jniCall, and reads what Unity received from a message index taken just before the call. Game
 * notices are checked as pushed messages. The activity list and detail pages are checked by
 * finding their text views inside the shown dialogs and clicking them. The static find, click and
 * page helpers walk ShadowDialog's list of shown dialogs, so after each click the main looper is
 * idled before anything is looked up again.
 */
package com.meldevo.plugin;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Game notices and the activity notice dialog, started from Unity. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() throws Exception {
        // Dismisses each dialog still showing so that a later find cannot match a view left from
        // this test, then idles so the dismissals run before the server stops.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        SdkHost.idle();
        host.stop();
    }

    private int loggedIn() throws Exception {
        host.start().init();
        host.call("doLogin", "{}", "OnLoginSuccess");
        // The message count after login is the start index later passed to funcs and await, which
        // keeps the login messages out of their results.
        return UnityPlayer.getMessages().size();
    }

    private static String id(String jsondata) throws Exception {
        return new JSONObject(jsondata).getString("activityId");
    }

    @Test
    public void gameNoticeSendsOnePushPerNotice() throws Exception {
        host.server.addGameNotice("n1", "1", "Maintenance", "Down at 3am", "text");
        host.server.addGameNotice("n2", "2", "Event", "<b>x2</b>", "html");
        int from = loggedIn();
        host.call("doGameNotice", "{}", "PushGameNotice");
        host.settle(300);
        assertEquals(2, host.funcs(from).size());
        // The test expects from + 1 to be the second push, the one for n2. Its jsondata field is
        // itself a JSON string, so it is parsed a second time.
        JSONObject n = new JSONObject(new JSONObject(UnityPlayer.getMessages().get(from + 1).message).getString("jsondata"));
        // JSONObject.toString writes "</" as "<\/", which is why the closing tag reads <\\/b> in
        // the expected text.
        assertEquals("{\"noticeId\":\"n2\",\"noticeType\":\"2\",\"noticeTitle\":\"Event\","
            + "\"noticeContent\":\"<b>x2<\\/b>\",\"contentType\":\"html\"}", n.toString());
    }

    @Test
    public void activityNoticeListOpensAndClosesAnActivity() throws Exception {
        host.server.addActivity("a1", "Spring", "Log in 7 days");
        int from = loggedIn();
        host.sdk.jniCall("OpenActivityNotice", "{}");
        host.settle(300);
        // Opening the list sends Unity nothing; only choosing and closing an activity produce
        // messages.
        assertTrue(host.funcs(from).isEmpty());
        click("Spring");
        assertEquals("a1", id(host.await("OpenSDKActivityDetilsStart", from)));
        click("Close");
        assertEquals("a1", id(host.await("OpenSDKActivityDetilsClose", from)));
        // After Close, no showing dialog still holds the activity's title, so find returns null.
        assertEquals(null, find("Spring"));
    }

    @Test
    public void activityByIdUnknownIdNoneAndNoId() throws Exception {
        host.server.addActivity("a1", "Spring", "Log in 7 days");
        loggedIn();
        assertEquals("a1", id(host.call("openActivityDetils", "{\"activityId\":\"a1\"}", "OpenSDKActivityDetilsStart")));
        click("Close");
        // An id the server does not list is echoed back in NoActivityDetils instead of opening a
        // page.
        assertEquals("a9", id(host.call("openActivityDetils", "{\"activityId\":\"a9\"}", "NoActivityDetils")));
        host.server.clearNotices();
        // With the notices cleared, opening the list also answers NoActivityDetils, this time with
        // an empty activityId.
        assertEquals("", id(host.call("OpenActivityNotice", "{}", "NoActivityDetils")));

        // the harmless mistake: no activityId -> nothing asked, nothing sent
        int from = UnityPlayer.getMessages().size();
        // The request count taken before the call lets the last assertion show that no new list
        // request was made.
        int asked = host.server.requests("palm.platform.notice.list").size();
        host.sdk.jniCall("openActivityDetils", "{}");
        host.settle(300);
        assertTrue(host.funcs(from).isEmpty());
        assertEquals(asked, host.server.requests("palm.platform.notice.list").size());
    }

    /** Clicks the first view with this text in the dialogs on screen. */
    static void click(String text) {
        // Fails with the missing text in the message instead of a NullPointerException on the
        // click.
        View v = find(text);
        assertNotNull("no view " + text, v);
        v.performClick();
        // Idling runs whatever the click queued on the main looper, so the caller sees its effect
        // at once.
        SdkHost.idle();
    }

    /** The SDK web page dialog on screen (last shown first). */
    static com.zenmelin.sdk.base.jswebview.LTJsWebviewBase page() {
        // Walks backwards so that, of several web page dialogs still showing, the one shown last
        // is returned.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d instanceof com.zenmelin.sdk.base.jswebview.LTJsWebviewBase) {
                return (com.zenmelin.sdk.base.jswebview.LTJsWebviewBase) d;
            }
        }
        return null;
    }

    static View find(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in ShadowDialog's list, so they are skipped. The first
            // showing dialog, in show order, that has a match wins.
            View v = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
            if (v != null) return v;
        }
        return null;
    }

    private static View find(View v, String text) {
        // contentEquals compares the text's characters with the CharSequence as it is, so styled
        // text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // Depth-first in child index order. The loop condition is false at once for a view that is
        // not a ViewGroup, so leaves end the recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
