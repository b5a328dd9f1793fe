/*
 * Tests the account heartbeat: what its request carries, how a pending message sets the float
 * button's feedback flag, and how the limit values 4, 2 and 3 in an answer are handled. loggedIn
 * starts a host, logs in as guest and waits for the heartbeat the login schedules, so later checks
 * count from exactly one request. beat runs the heartbeat's Runnable once on a worker thread and
 * settles the main looper so the dialogs and pages it posts are showing. shownTip and
 * visibleButton find the tip dialog and its first visible button.
 */
package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.unity3d.player.UnityPlayer;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.ui.LTAccountLoginWebview;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.base.view.LTTip;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.UserCentreServer;

/** LTAccountHeartBeat's run, its messages flag and its limit tips. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /** Guest login; waits for the heartbeat the login schedules (1 s later); returns the uid. */
    private String loggedIn() throws Exception {
        host.start().init();
        String uid = new JSONObject(host.call("doLogin", "{}", "OnLoginSuccess")).getString("uid");
        // Waits until the server has the first heartbeat request.
        AccountPages.waitFor(host, () -> !host.server.requests(UserCentreServer.S_HEARTBEAT).isEmpty());
        host.settle(500); // lets that scheduled run take its answer before the test's own runs
        // Exactly one request means the scheduled run is the only one so far.
        assertEquals(1, host.server.requests(UserCentreServer.S_HEARTBEAT).size());
        return uid;
    }

    /** One run on a worker thread, as the heartbeat's scheduler runs it; then the main looper. */
    private void beat() throws InterruptedException {
        Thread t = new Thread(LTBaseDataCollector.getInstance().getLTAccountHeartBeat());
        t.start();
        // The 10 s join limit keeps a hung run from blocking the test indefinitely.
        t.join(10000);
        host.settle(200);
    }

    private static LTTip shownTip() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LTTip && d.isShowing()) {
                return (LTTip) d;
            }
        }
        return null;
    }

    private static Button visibleButton(View v) {
        // Depth-first: returns the first visible Button in child order, or null when there is
        // none.
        if (v instanceof Button && v.getVisibility() == View.VISIBLE) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = visibleButton(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void encryptedBeatCarriesTheUserAndMessagesFlagTheFloatButton() throws Exception {
        String uid = loggedIn();
        UserCentreServer.Request first = host.server.requests(UserCentreServer.S_HEARTBEAT).get(0);
        assertEquals(uid, first.get("userId"));
        // The session id must match the one from the init data.
        assertEquals(LTBaseDataCollector.getInstance().getNetInitData().getSessionId(), first.get("sessionId"));
        // No message is waiting yet, so the flag starts false.
        assertFalse(LTBaseFloatManager.getInstance().mFeedBack);

        host.server.addHeartbeatMessage(uid, "your question was answered");
        beat();
        assertTrue(LTBaseFloatManager.getInstance().mFeedBack);
        beat(); // the message was delivered: show 0 clears the flag
        assertFalse(LTBaseFloatManager.getInstance().mFeedBack);
    }

    @Test
    public void limitFourOnlyTellsTwoOpensExperienceOverThreeConfirmLogsOut() throws Exception {
        loggedIn();
        host.server.limitNextHeartbeat("4", "play less");
        beat();
        LTTip tip = shownTip();
        assertNotNull(tip);
        int from = UnityPlayer.getMessages().size();
        // Clicking the only visible button of the limit 4 tip must not log out.
        visibleButton(tip.getWindow().getDecorView()).performClick();
        host.settle(200);
        // from is kept for the later await, which looks for SDKLogoutSuccess from this point on.
        assertFalse(host.funcs(from).contains("SDKLogoutSuccess"));

        host.server.limitNextHeartbeat("2", "trial over");
        beat();
        LTAccountLoginWebview page = AccountPages.page(host);
        // Limit 2 opens the experience_over page rather than a tip.
        assertTrue(page.isShowing() && AccountPages.url(page).endsWith("/ucenter/experience_over"));

        host.server.limitNextHeartbeat("3", "account closed");
        beat();
        tip = shownTip();
        assertNotNull(tip);
        visibleButton(tip.getWindow().getDecorView()).performClick();
        // After the limit 3 logout the user id is the empty string.
        host.await("SDKLogoutSuccess", from);
        assertEquals("", LTBaseDataCollector.getInstance().getUserInfo().getUserID());
    }
}
