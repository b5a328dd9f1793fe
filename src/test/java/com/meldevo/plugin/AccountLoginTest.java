/*
 * Covers the returning-user path. After a first login and a restart, doLogin shows an auto-login
 * curtain, and the login goes out only when the 3000 ms delay on the main looper runs out. Other
 * tests cover the curtain's switch button that opens the login page, input checks on that page, a
 * server refusal that reopens the page, and two login-limit answers. Each test counts the game
 * messages before acting, so that await waits only for a message sent after that point.
 */
package com.meldevo.plugin;

import static com.meldevo.plugin.AccountPages.advance;
import static com.meldevo.plugin.AccountPages.clickText;
import static com.meldevo.plugin.AccountPages.hasLog;
import static com.meldevo.plugin.AccountPages.page;
import static com.meldevo.plugin.AccountPages.pageCall;
import static com.meldevo.plugin.AccountPages.pageError;
import static com.meldevo.plugin.AccountPages.url;
import static com.meldevo.plugin.AccountPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zenmelin.sdk.base.account.ui.LTAccountAutoLoginLoadDIalog;
import com.zenmelin.sdk.base.view.LTTip;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.UserCentreServer;

/** Returning login with the curtain, the login page, refusals. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    /**
     * Each test gets its own host, and tearDown stops it.
     */
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void returningGuestLogsInAfterTheCurtain() throws Exception {
        host.start().init();
        String uid = new JSONObject(host.call("doLogin", "{}", "OnLoginSuccess")).getString("uid");
        // The first login is only setup. The restart keeps the app's data, so the next doLogin
        // takes the returning-user path.
        restart();

        int seen = UnityPlayer.getMessages().size();
        host.sdk.jniCall("doLogin", "{}");
        SdkHost.idle();
        Dialog curtain = ShadowDialog.getLatestDialog();
        assertTrue(curtain instanceof LTAccountAutoLoginLoadDIalog && curtain.isShowing());
        assertTrue(curtainName(curtain).contains(LTRhelperUtil.getString(host.activity, "ltbase_dialog_loading_tip_tourist")));
        // The first of the two quick logins comes from the setup login; the second has not been
        // sent yet.
        assertEquals(1, host.server.requests(UserCentreServer.S_QUICK_LOGIN).size());

        // Moving the main looper clock 3000 ms fires the curtain's delayed login, which makes the
        // second quick login.
        advance(3000);
        assertEquals(uid, new JSONObject(host.await("OnLoginSuccess", seen)).getString("uid"));
        assertFalse(curtain.isShowing());
        assertEquals(2, host.server.requests(UserCentreServer.S_QUICK_LOGIN).size());
    }

    @Test
    public void curtainSwitchButtonOpensTheLoginPageAndThePageLogsIn() throws Exception {
        host.start().init();
        host.call("doLogin", "{}", "OnLoginSuccess");
        restart();
        host.sdk.jniCall("doLogin", "{}");
        SdkHost.idle();
        Dialog curtain = ShadowDialog.getLatestDialog();
        // The switch cancels the pending auto login, which is why the quick-login count stays at 1
        // after the 3000 ms advance.
        curtain.findViewById(LTRhelperUtil.getIdResIDByName(host.activity, "account_ui_autoloading_swittch")).performClick();
        advance(3000);
        assertFalse(curtain.isShowing());
        assertTrue(page(host).isShowing() && url(page(host)).endsWith("/login/login_first"));
        assertEquals(1, host.server.requests(UserCentreServer.S_QUICK_LOGIN).size());

        // the page's mistakes: a toast each, nothing sent, the page stays
        String[][] mistakes = {{"", "secret1", "ltbase_tip_regist_account_error"}, {"alice", "", "ltbase_tip_regist_pwd_error"},
            {"张三", "secret1", "ltbase_tip_account_notchinese_error"}};
        for (String[] m : mistakes) {
            // The page call answers "false" when the input is refused locally.
            assertEquals("false", pageCall(host, "accountLogin", new JSONObject().put("account", m[0]).put("password", m[1]).toString()));
            assertEquals(LTRhelperUtil.getString(host.activity, m[2]), ShadowToast.getTextOfLatestToast());
        }
        // This gives any request that was wrongly sent time to reach the server before the check
        // that none was.
        host.settle(300);
        assertTrue(host.server.requests(UserCentreServer.S_LOGIN).isEmpty());
        assertTrue(page(host).isShowing());

        // addAccount returns the user id the server assigned, which the success result must match.
        String aliceId = host.server.addAccount("alice", "secret1");
        int seen = UnityPlayer.getMessages().size();
        assertEquals("true", pageCall(host, "accountLogin", "{\"account\":\"alice\",\"password\":\"secret1\"}"));
        assertEquals(aliceId, new JSONObject(host.await("OnLoginSuccess", seen)).getString("uid"));
        assertFalse(page(host).isShowing());

        // next start: the curtain names alice and her saved way logs her in
        restart();
        seen = UnityPlayer.getMessages().size();
        host.sdk.jniCall("doLogin", "{}");
        SdkHost.idle();
        assertTrue(curtainName(ShadowDialog.getLatestDialog()).contains("alice"));
        advance(3000);
        assertEquals(aliceId, new JSONObject(host.await("OnLoginSuccess", seen)).getString("uid"));
        // Login_auth keeps no password, so the saved way is her access token
        assertEquals(1, host.server.requests(UserCentreServer.S_LOGIN).size());
        assertFalse(host.server.requests(UserCentreServer.S_LOGIN_BY_TOKEN).get(0).get("accessToken").isEmpty());
    }

    @Test
    public void refusedLoginShowsThePageWithTheErrorAndClosingItFailsWith6() throws Exception {
        host.start().init();
        // The server fails the next login with code 1006. The SDK then opens the login page and
        // passes that code to it.
        host.server.failNextLogin("1006", "no such user");
        host.sdk.jniCall("doLogin", "{}");
        waitFor(host, () -> page(host).isShowing());
        assertTrue(url(page(host)).endsWith("/login/login_first"));
        assertEquals("1006", pageError(page(host)).getString("errorCode"));
        waitFor(host, () -> hasLog(host, "sdkclient_USERLOGIN_FAIL"));

        int seen = UnityPlayer.getMessages().size();
        // Closing the page while a login is pending reports failure code 6 to the game.
        pageCall(host, "closeWebView", "");
        assertEquals("6", new JSONObject(host.await("OnLoginFail", seen)).getString("errorCode"));
        assertFalse(page(host).isShowing());
    }

    @Test
    public void loginLimits() throws Exception {
        host.start().init();
        // "1": tip, confirm -> fail code 10 -> login page with the error
        host.server.limitNextLogin("1", "You may not play now");
        host.sdk.jniCall("doLogin", "{}");
        waitFor(host, () -> ShadowDialog.getLatestDialog() instanceof LTTip && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        clickText(tip.getWindow().getDecorView(), LTRhelperUtil.getString(host.activity, "ltbase_dialog_confirm"));
        waitFor(host, () -> page(host).isShowing());
        assertEquals("10", pageError(page(host)).getString("errorCode"));
        assertTrue(UnityPlayer.getMessages().toString().indexOf("OnLoginSuccess") < 0);

        // "2": tip, and the login goes on
        host.server.limitNextLogin("2", "Play less");
        int seen = UnityPlayer.getMessages().size();
        pageCall(host, "guestLogin", "");
        host.await("OnLoginSuccess", seen);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LTTip && ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(tip, ShadowDialog.getLatestDialog());
    }

    // ---------------------------------------------------------------- helpers

    /** The game starts again and inits; the app's data stays. */
    private void restart() {
        host.restart().init();
    }

    /**
     * Reads the trimmed name shown on the curtain, which holds the saved user's display name.
     */
    private String curtainName(Dialog curtain) {
        return ((TextView) curtain.findViewById(LTRhelperUtil.getIdResIDByName(host.activity,
            "ltbase_account_autoloading_username"))).getText().toString().trim();
    }
}
