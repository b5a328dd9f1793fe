/*
 * Tests the role reports. After login, report sends UploadPlayerInfo, advances the account pages'
 * clock and runs the threads, so the delayed role bind and the statistics upload both finish.
 * Results are read from three places: the data collector's role info, the server's stored roles
 * and statistics logs, and the events AppEventsLogger recorded. The login-day test seeds the
 * shared preferences with a last start time and a day count before it reports. UpLoadGameInfo is
 * checked as a statistics log carrying the game's id, name and extra parameters.
 */
package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.appevents.AppEventsLogger;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.bean.LTRoleInfo;
import com.zenmelin.sdk.base.utils.LTSDKSPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** UploadPlayerInfo (role kept, bound, role statistics, login days) and UpLoadGameInfo. */
@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() {
        host.stop();
    }

    private String login() throws Exception {
        host.start().init();
        host.call("doLogin", "{}", "OnLoginSuccess");
        // The user id is read after login because the server keeps roles per user id.
        return LTBaseDataCollector.getInstance().getUserInfo().getUserID();
    }

    private void report(String json) {
        host.sdk.jniCall("UploadPlayerInfo", json);
        AccountPages.advance(600); // the role bind waits 500 ms
        host.settle(1500);
    }

    private List<String> statisticsKeys() {
        List<String> keys = new ArrayList<String>();
        for (Map<String, Object> log : host.server.statisticsLogs()) {
            // One eventKey/roleId string records both which event was logged and for which role.
            keys.add(log.get("eventKey") + "/" + log.get("roleId"));
        }
        return keys;
    }

    @Test
    public void roleReportKeepsBindsAndLogsTheRole() throws Exception {
        String userId = login();
        report("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"roleLevel\":\"10\",\"type\":\"createRole\"}");

        LTRoleInfo role = LTBaseDataCollector.getInstance().getRoleInfo();
        assertEquals("r1", role.getPlayerid());
        assertEquals("Hero", role.getRoleName());
        assertEquals("s1", role.getServerid());
        assertEquals("10", role.getRoleLv());
        assertEquals("Hero", host.server.roles(userId).get("r1").get("roleName"));
        // A report with type createRole is logged as role-register.
        assertTrue(statisticsKeys().toString(), statisticsKeys().contains("role-register/r1"));

        // The same role reported again with no type counts as a login and is logged as role-login.
        report("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\"}");
        assertTrue(statisticsKeys().toString(), statisticsKeys().contains("role-login/r1"));
    }

    @Test
    public void roleLoginOnTheThirdDayInARowSendsLoginDay3Once() throws Exception {
        login();
        AppEventsLogger.clearLoggedEvents();
        // The last start is set to exactly one day ago with a streak of 2, so today's first
        // counted login makes the third day in a row.
        LTSDKSPUtil.put(host.activity, "ltbase_hk_startAppKey", System.currentTimeMillis() - 24L * 3600 * 1000);
        LTSDKSPUtil.put(host.activity, "ltbase_hk_continuity_startAppDay_Key", 2);
        report("{\"roleId\":\"r2\",\"roleName\":\"Mage\",\"serverId\":\"s1\",\"type\":\"levelUp\"}"); // flag 3: not counted
        assertEquals(0, loginDay3());
        String enter = "{\"roleId\":\"r2\",\"roleName\":\"Mage\",\"serverId\":\"s1\"}";
        report(enter);
        report(enter); // same day again: no second login_day_3
        assertEquals(1, loginDay3());
        // The stored streak moves from 2 to 3 once, and the second report on the same day leaves
        // it at 3.
        assertEquals(3, (int) (Integer) LTSDKSPUtil.get(host.activity, "ltbase_hk_continuity_startAppDay_Key", 0));
        boolean logged115 = false;
        for (Map<String, Object> log : host.server.statisticsLogs()) {
            // |= keeps the flag true once any stored log carries eventId 115.
            logged115 |= "115".equals(log.get("eventId"));
        }
        assertTrue(logged115);
    }

    private int loginDay3() {
        int day3 = 0;
        for (AppEventsLogger.LoggedEvent e : AppEventsLogger.getLoggedEvents()) {
            if ("login_day_3".equals(e.eventName)) {
                day3++;
                // Each login_day_3 event must carry fb_num_days 3; the returned count lets callers
                // check it was sent only once.
                assertEquals(3, e.parameters.getInt("fb_num_days"));
            }
        }
        return day3;
    }

    @Test
    public void behaviourReportIsStoredAndSent() throws Exception {
        login();
        // Keys other than logId and logName, here step, are expected back inside eventParas.
        host.sdk.jniCall("UpLoadGameInfo", "{\"logId\":\"2001\",\"logName\":\"tutorial-start\",\"step\":\"1\"}");
        host.settle(1500);
        Map<String, Object> found = null;
        for (Map<String, Object> log : host.server.statisticsLogs()) {
            // There is no break, so if several logs match, the last one is the one checked.
            if ("tutorial-start".equals(log.get("eventKey"))) {
                found = log;
            }
        }
        assertTrue(statisticsKeys().toString(), found != null);
        assertEquals("2001", found.get("eventId"));
        assertEquals("1", ((Map<?, ?>) found.get("eventParas")).get("step"));
        // The log must be tied to the user who is logged in.
        assertEquals(LTBaseDataCollector.getInstance().getUserInfo().getUserID(), found.get("userId"));
    }
}
