package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.unity3d.player.UnityPlayer;
import com.zenmelin.sdk.base.account.ui.LTAccountLoginWebview;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;
import com.zenmelin.sdk.base.utils.LTSDKUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.UserCentreServer;

/**
 * The account page's Google / Facebook buttons -> the channel's sign-in -> the sign-in
 * activity's result handed to the game activity -> server verify (0494 / 0231) -> logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private final SdkHost host = new SdkHost();

    @Before
    public void setUp() throws Exception {
        LoginManager.getInstance().logOut(); // no Facebook token left by another test method
        // Start and init are chained here, so every test begins with an initialised SDK and only
        // sets server answers afterwards.
        host.start().init();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A refused guest login (status 0) leaves the login page open. */
    private LTAccountLoginWebview loginPage() {
        // Only the next login is made to fail, so the guest login that doLogin starts is refused
        // and logged once as sdkclient_USERLOGIN_FAIL, which the cancel test waits for.
        host.server.failNextLogin("1003", "refused");
        host.sdk.jniCall("doLogin", "{}");
        // The refusal comes back from the server asynchronously, so the page is polled for rather
        // than read at once.
        AccountPages.waitFor(host, () -> AccountPages.page(host).isShowing());
        LTAccountLoginWebview page = AccountPages.page(host);
        // The URL suffix tells this login page from the switch page (login_switch) that the
        // Facebook test expects.
        assertTrue(page.isShowing() && AccountPages.url(page).endsWith("/login/login_first"));
        return page;
    }

    /** Presses a page button as the page's script does; the decoded answers land in the list. */
    private static List<String> press(LTAccountLoginWebview page, String handler) {
        final List<String> answers = new ArrayList<>();
        // The handler gets an empty argument; each answer the SDK posts back to the page is
        // decoded with WebViewDataDeCode before it is kept, so tests compare plain strings such as
        // [true] or {}.
        AccountPages.webView(page).dispatch(handler, "", data -> answers.add(LTSDKUtils.WebViewDataDeCode(data)));
        return answers;
    }

    /** The sign-in activity the SDK started answers; the game activity gets the result. */
    private void answer(String action, int resultCode, Intent data) {
        // getNextStartedActivityForResult takes and removes the oldest intent started for a
        // result, so each answer call uses up one sign-in start; the action check proves the
        // expected channel was launched.
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        // receiveResult hands the result to the activity's onActivityResult with the request code
        // of that intent, as the system does when the sign-in screen closes.
        shadowOf(host.activity).receiveResult(started.intent, resultCode, data);
    }

    /**
     * Re-reads the server's statistics logs on every call, so waitFor can poll it until the
     * failed-login count reaches a target.
     */
    private int failLogs() {
        int n = 0;
        for (Map<String, Object> log : host.server.statisticsLogs()) {
            if ("sdkclient_USERLOGIN_FAIL".equals(log.get("eventKey"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void googleButtonOnTheLoginPageLogsInTheVerifiedAccount() throws Exception {
        LTAccountLoginWebview page = loginPage();
        // Messages already sent, such as those from init, are counted here and passed to await so
        // it looks only at what the button press brings.
        int from = UnityPlayer.getMessages().size();
        List<String> answers = press(page, LTAccountLoginWebview.Handler_GoogleLogin);
        answer(GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "g-42").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ann"));
        String uid = new JSONObject(host.await("OnLoginSuccess", from)).getString("uid");

        // get(0) is this sign-in's verify request, since no earlier step in the test makes one.
        UserCentreServer.Request verify = host.server.requests(UserCentreServer.S_THIRD_LOGIN_VERIFY).get(0);
        assertEquals("0494", verify.get("platformId"));
        assertEquals("g-42", host.server.thirdIds(uid).get("0494"));
        // [true] means the page script got exactly one answer, true, for the button.
        assertEquals("[true]", answers.toString());
        assertFalse(page.isShowing());
        LTUserInfo saved = LTUserInfoDatabase.getLastUserInfo(host.activity);
        assertEquals(uid, saved.getUserID());
        assertEquals(3, saved.getUserLoginOtherType()); // Google
    }

    @Test
    public void facebookButtonOnTheSwitchPageSwitchesToTheVerifiedAccount() throws Exception {
        // A guest login first gives an account to switch away from.
        String guest = new JSONObject(host.call("doLogin", "{}", "OnLoginSuccess")).getString("uid");
        host.sdk.jniCall("doChangeAccount", "{}");
        // The switch page is read after a fixed settle instead of waitFor, so it must be open
        // within those 200 ms.
        host.settle(200);
        LTAccountLoginWebview page = AccountPages.page(host);
        assertTrue(AccountPages.url(page).endsWith("/login/login_switch"));
        int from = UnityPlayer.getMessages().size();
        press(page, LTAccountLoginWebview.Handler_FacebookLogin);
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-7").putExtra(LoginManager.EXTRA_TOKEN, "fbtoken"));
        String uid = new JSONObject(host.await("SwitchAccountSuccess", from)).getString("uid");

        // The Facebook id gets a uid of its own, not the guest's.
        assertTrue(!uid.equals(guest));
        UserCentreServer.Request verify = host.server.requests(UserCentreServer.S_THIRD_LOGIN_VERIFY).get(0);
        assertEquals("0231", verify.get("platformId"));
        assertEquals("fb-7", host.server.thirdIds(uid).get("0231"));
        // A switch reports only through SwitchAccountSuccess; an OnLoginSuccess after from would
        // mean it was treated as a fresh login.
        assertFalse(host.funcs(from).contains("OnLoginSuccess"));
    }

    @Test
    public void cancelledSignInsTakeTheFailPathAndKeepThePage() throws Exception {
        LTAccountLoginWebview page = loginPage();
        // Waiting for this first failure log makes the later count of 3 mean exactly one failure
        // per cancelled channel.
        AccountPages.waitFor(host, () -> failLogs() == 1); // the refused guest login
        int from = UnityPlayer.getMessages().size();
        List<String> google = press(page, LTAccountLoginWebview.Handler_GoogleLogin);
        answer(GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_CANCELED, null);
        List<String> facebook = press(page, LTAccountLoginWebview.Handler_FacebookLogin);
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);

        // Three fail logs: the refused guest login plus one for each cancelled channel.
        AccountPages.waitFor(host, () -> failLogs() == 3);
        assertEquals("[{}]", google.toString()); // code 10: the channel hands on no details
        assertEquals("1", new JSONObject(facebook.get(0)).getString("reset")); // code 11: cancelled
        assertTrue(page.isShowing() && AccountPages.url(page).endsWith("/login/login_first"));
        // A cancelled sign-in stops before the server is asked and before the game hears anything.
        assertTrue(host.server.requests(UserCentreServer.S_THIRD_LOGIN_VERIFY).isEmpty());
        assertTrue(host.funcs(from).isEmpty());
    }
}
