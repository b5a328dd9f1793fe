/*
 * Redeems a gift code through CheckGiftCode after a guest login, checking what the request to the
 * gift-code service carried and that a second use of the same code fails. The first call must
 * succeed for the second one to see the code as used.
 */
package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.UserCentreServer;

/** CheckGiftCode through SDKService to the user centre's gift-code service. */
@RunWith(RobolectricTestRunner.class)
public class GiftCodeTest {
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aKnownCodeWorksOnceThenFailsWithTheServersCode() throws Exception {
        host.start().init();
        host.call("doLogin", "{}", "OnLoginSuccess");
        host.server.addGiftCode("WELCOME1", "http://gift/1");

        // Success answers with an empty string.
        assertEquals("", host.call("CheckGiftCode", "{\"giftCode\":\"WELCOME1\",\"extendParam\":\"x\"}", "CheckGiftCodeSuccess"));
        UserCentreServer.Request sent = host.server.requests(UserCentreServer.S_GIFT_CODE).get(0);
        assertEquals("WELCOME1", sent.get("giftCode"));
        assertEquals("x", sent.get("extendParam"));
        // A non-empty userId shows the request carries the logged-in user.
        assertTrue(!sent.get("userId").isEmpty());

        String used = host.call("CheckGiftCode", "{\"giftCode\":\"WELCOME1\",\"extendParam\":\"x\"}", "CheckGiftCodeFaild");
        // The failure passes on the code the server returned, 4 here.
        assertEquals(4, new JSONObject(used).getInt("code"));
    }
}
