/*
 * Drives an account switch end to end under Robolectric: a guest login, then the switch page
 * opened first by the doChangeAccount call and later by the float window's switch button. The
 * first switch logs in a second account added to the local user-centre server, then checks the
 * success message, the closed page and the stored last user. The second switch is closed and must
 * report a failure. A final login checks which account and credentials its login request carried,
 * so the three steps must run in this order on one host.
 */
package com.meldevo.plugin;

import static com.meldevo.plugin.AccountPages.page;
import static com.meldevo.plugin.AccountPages.pageCall;
import static com.meldevo.plugin.AccountPages.url;
import static com.meldevo.plugin.AccountPages.windowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.UserCentreServer;

/** Switch account by doChangeAccount and by the float window's switch button. */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() {
        // Stopping the host after each test keeps one test's server and activity from carrying
        // over into the next.
        host.stop();
    }

    @Test
    public void switchPageLogsInTheSecondAccountAndItsCloseFails() throws Exception {
        host.start().init();
        host.call("doLogin", "{}", "OnLoginSuccess");
        String aliceId = host.server.addAccount("alice", "secret1");

        // Called on the SDK directly rather than through host.call, since the answer only comes
        // after the page's own login step below.
        host.sdk.jniCall("doChangeAccount", "{}");
        SdkHost.idle();
        assertTrue(page(host).isShowing() && url(page(host)).endsWith("/login/login_switch"));
        // The Unity message count taken here marks where await starts looking, so earlier messages
        // such as the first login's are not taken as the answer.
        int seen = UnityPlayer.getMessages().size();
        assertEquals("true", pageCall(host, "accountLogin", "{\"account\":\"alice\",\"password\":\"secret1\"}"));
        assertEquals(aliceId, new JSONObject(host.await("SwitchAccountSuccess", seen)).getString("uid"));
        assertFalse(page(host).isShowing());
        assertEquals(aliceId, LTUserInfoDatabase.getLastUserInfo(host.activity).getUserID());

        // the float window's switch button opens the switch page; closing it fails the switch
        View button = windowView(host, "zenmelin_mSwitchView");
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        SdkHost.idle();
        assertTrue(page(host).isShowing() && url(page(host)).endsWith("/login/login_switch"));
        seen = UnityPlayer.getMessages().size();
        pageCall(host, "closeWebView", "");
        host.await("SwitchAccountFail", seen);
        assertFalse(page(host).isShowing());

        // the switch kept alice's password: the next login shows her on the curtain and sends it
        seen = UnityPlayer.getMessages().size();
        host.sdk.jniCall("doLogin", "{}");
        SdkHost.idle();
        // Moves test time on by 3000 ms before awaiting, so the login that shows the curtain first
        // has gone out.
        AccountPages.advance(3000);
        assertEquals(aliceId, new JSONObject(host.await("OnLoginSuccess", seen)).getString("uid"));
        // get(1) is the second request recorded under S_LOGIN, counting from zero, which is the
        // login after the switch.
        UserCentreServer.Request login = host.server.requests(UserCentreServer.S_LOGIN).get(1);
        assertEquals("alice secret1", login.get("loginName") + " " + login.get("userPwd"));
    }
}
