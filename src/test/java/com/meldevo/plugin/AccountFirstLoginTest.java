/*
 * Drives a fresh-install doLogin and checks that it becomes a guest quick login. The test checks
 * that the server-made random device id is kept in shared preferences and sent, and that the
 * success JSON carries the device fields. It also checks that the user row is saved, that the
 * float button and welcome banner are added to the game's window, and that the heartbeat request
 * and statistics log follow.
 */
package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;
import com.zenmelin.sdk.base.floatview.LTBaseFloatClose;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.UserCentreServer;

/** The first login on a fresh install is a guest login. */
@RunWith(RobolectricTestRunner.class)
public class AccountFirstLoginTest {
    /**
     * Each test gets its own host, and tearDown stops it so no state leaks into the next test.
     */
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void guestFirstLoginReachesUnityWithTheDeviceFields() throws Exception {
        // The ANDROID_ID is fixed so the deviceID field in the login result can be compared
        // exactly.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        host.start().init();
        // The init must finish before doLogin. The returned string is the JSON the test reads all
        // result fields from.
        JSONObject data = new JSONObject(host.call("doLogin", "{}", "OnLoginSuccess"));

        // the device id the server made is kept under ltbase_sp_ImplicitLogon and sent with the quick login
        assertEquals(1, host.server.requests(UserCentreServer.S_RANDOM_DEVICE_ID).size());
        UserCentreServer.Request quick = host.server.requests(UserCentreServer.S_QUICK_LOGIN).get(0);
        String kept = host.activity.getSharedPreferences("ltbase_sdk_sp", 0).getString("ltbase_sp_ImplicitLogon", "");
        assertEquals(quick.get("randomDeviceId"), new JSONObject(kept).getString("RandomDeviceId"));
        assertEquals(quick.get("randomDeviceId"), data.getString("deviceUDID"));
        assertEquals(quick.get("sessionId"), data.getString("accesstoken"));
        // Six fields are joined with spaces into one assertion, so a failure shows them all
        // together.
        assertEquals("a1b2c3d4e5f60718 " + Build.VERSION.RELEASE + " 1001200111 zenmelin_game 1001 1",
            data.getString("deviceID") + " " + data.getString("systemVersion") + " " + data.getString("snID") + " "
            + data.getString("serviceCode") + " " + data.getString("serviceId") + " " + data.getString("localeId"));
        assertFalse(data.getString("ip").isEmpty());

        LTUserInfo saved = LTUserInfoDatabase.getLastUserInfo(host.activity);
        assertEquals(data.getString("uid"), saved.getUserID());
        // A guest is stored with user type 1 and current type "speedy".
        assertEquals(1, saved.getUserType());
        assertEquals("speedy", saved.getCurrentUserType());

        // float button and welcome banner are in the game's window
        boolean floatShown = false;
        // The shadow window manager lists every view the SDK added, so this finds the float button
        // among them.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(host.activity.getWindowManager())).getViews()) {
            floatShown |= v instanceof LTBaseFloatClose;
        }
        assertTrue(floatShown);
        assertEquals(LTRhelperUtil.getString(host.activity, "ltbase_dialog_loading_tip_tourist"),
            ((TextView) AccountPages.windowView(host, "ltbase_ui_loginwelcom_username")).getText().toString());

        // both heartbeats run a second after login
        AccountPages.waitFor(host, () -> !host.server.requests(UserCentreServer.S_HEARTBEAT).isEmpty() && AccountPages.hasLog(host, "heartbeat"));
        assertEquals(data.getString("uid"), host.server.requests(UserCentreServer.S_HEARTBEAT).get(0).get("userId"));
        // Every heartbeat log must carry event id "1" and a period of 60.
        for (Map<String, Object> log : host.server.statisticsLogs()) {
            if ("heartbeat".equals(log.get("eventKey"))) {
                assertEquals("1", log.get("eventId"));
                assertEquals(60, ((Number) ((Map<?, ?>) log.get("eventParas")).get("period")).intValue());
            }
        }
    }
}
