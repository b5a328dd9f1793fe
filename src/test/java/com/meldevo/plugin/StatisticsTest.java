/*
 * Tests the local statistics store. Events are written as rows and deleted once the server accepts
 * them, so after a good upload queryStatisticsInfo returns null for both flags. With the server
 * stopped, a game event stays as one row under flag 0. After the server starts again, the next
 * upload sends the kept event along with the new one and empties the table.
 */
package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenmelin.sdk.base.statistics.LTStatisticsDBOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Rows in Statistics_Info_v1.db, sent, removed, kept while down. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() {
        host.stop();
    }

    private List<String> sentKeys() {
        List<String> keys = new ArrayList<String>();
        for (Map<String, Object> log : host.server.statisticsLogs()) {
            keys.add(String.valueOf(log.get("eventKey")));
        }
        return keys;
    }

    private String[][] rows(String flag) {
        // The assertions rely on this returning null, not an empty array, when no row has the
        // flag.
        return LTStatisticsDBOption.queryStatisticsInfo(host.activity, flag);
    }

    @Test
    public void rowsAreSentAndRemovedThenKeptWhileTheServerIsDown() throws Exception {
        host.start().init();
        host.call("doLogin", "{}", "OnLoginSuccess");
        // Init and login statistics are sent in the background, so the threads are run before the
        // server's log is read.
        host.settle(1500);
        // sdk-init-start is stored before init gives the statistics address: kept, then sent with 3002
        assertTrue(sentKeys().toString(), sentKeys().containsAll(java.util.Arrays.asList("sdk-init-start", "sdk-init-succes")));
        assertEquals("/statis/receiver", host.server.requests(server.UserCentreServer.S_STATISTICS).get(0).path);
        assertTrue(sentKeys().toString(), sentKeys().contains("account-login"));
        assertNull(rows("0"));
        assertNull(rows("1"));

        host.server.stop();
        host.sdk.jniCall("UpLoadGameInfo", "{\"logId\":\"2002\",\"logName\":\"enter-game\"}");
        host.settle(1500);
        String[][] kept = rows("0");
        assertEquals(1, kept.length);
        // Column 2 of a row holds the event key.
        assertEquals("enter-game", kept[0][2]);

        host.server.start();
        host.sdk.jniCall("UpLoadGameInfo", "{\"logId\":\"2003\",\"logName\":\"level-up\"}");
        host.settle(1500);
        // After the next upload, both the kept event and the new one have reached the server.
        assertTrue(sentKeys().toString(), sentKeys().containsAll(java.util.Arrays.asList("enter-game", "level-up")));
        assertNull(rows("0"));
        assertNull(rows("1"));
    }
}
