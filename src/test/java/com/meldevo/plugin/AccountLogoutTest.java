/*
 * Checks that doLogout clears the login flag and the uploaded role, and that it records an
 * account-logout statistics log. The next doLogin then opens the login page instead of
 * auto-logging in the saved user. A guest login from that page returns the same uid with exactly
 * one more quick login.
 */
package com.meldevo.plugin;

import static com.meldevo.plugin.AccountPages.hasLog;
import static com.meldevo.plugin.AccountPages.page;
import static com.meldevo.plugin.AccountPages.pageCall;
import static com.meldevo.plugin.AccountPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;
import com.zenmelin.sdk.base.LTBaseDataCollector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.UserCentreServer;

/** Logout by doLogout (the float window's logout button is in FloatWindowTest). */
@RunWith(RobolectricTestRunner.class)
public class AccountLogoutTest {
    /**
     * Each test gets its own host, and tearDown stops it.
     */
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void logoutResetsTheUserAndTheNextLoginOpensThePage() throws Exception {
        host.start().init();
        String uid = new JSONObject(host.call("doLogin", "{}", "OnLoginSuccess")).getString("uid");
        // The role is uploaded so that the logout can be shown clearing it.
        host.sdk.jniCall("UploadPlayerInfo", "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"roleLevel\":\"3\"}");
        assertEquals("Hero", LTBaseDataCollector.getInstance().getRoleInfo().getRoleName());

        host.call("doLogout", "{}", "SDKLogoutSuccess");
        assertFalse(LTBaseDataCollector.getInstance().isLogin());
        // After logout the role name may be null or empty; either counts as cleared.
        assertTrue(LTBaseDataCollector.getInstance().getRoleInfo().getRoleName() == null
            || LTBaseDataCollector.getInstance().getRoleInfo().getRoleName().isEmpty());
        waitFor(host, () -> hasLog(host, "account-logout"));

        // after a logout the next login is the login page, not the saved user
        int quick = host.server.requests(UserCentreServer.S_QUICK_LOGIN).size();
        host.sdk.jniCall("doLogin", "{}");
        SdkHost.idle();
        assertTrue(page(host).isShowing() && AccountPages.url(page(host)).endsWith("/login/login_first"));
        int seen = UnityPlayer.getMessages().size();
        pageCall(host, "guestLogin", "");
        assertEquals(uid, new JSONObject(host.await("OnLoginSuccess", seen)).getString("uid"));
        assertEquals(quick + 1, host.server.requests(UserCentreServer.S_QUICK_LOGIN).size());
        // the float window's logout button: FloatWindowTest
    }
}
