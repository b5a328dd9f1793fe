/*
 * Checks the pay call end to end. Each test starts from a logged-in SDK with the Play test account
 * unpaid, sends makePayWithGoodInfo with a body built by payJson, and reads the SDKPayCallBack
 * message Unity receives. On the server side, orders are checked through its recorded requests and
 * order ids. The reply code tells the outcome: 11 for a paid purchase and 12 for every other case
 * here. The paid flag is set through a static method, so it is reset on both sides of each test.
 */
package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStoreTestAccess;
import com.facebook.appevents.AppEventsLogger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.UserCentreServer;

/** makePayWithGoodInfo through the order service and Google Play billing. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final SdkHost host = new SdkHost();

    @Before
    public void setUp() throws Exception {
        PlayStoreTestAccess.setPaid(false);
        host.start().init();
        host.call("doLogin", "{}", "OnLoginSuccess");
    }

    @After
    public void tearDown() {
        // Reset after the test too, so a paid test cannot make the next test's purchase succeed.
        PlayStoreTestAccess.setPaid(false);
        host.stop();
    }

    /**
     * Builds a complete pay request in which only productID varies. The tests change single keys
     * of the result to reach the failure paths.
     */
    private static String payJson(String productId) throws Exception {
        return new JSONObject().put("roleID", "r1").put("roleName", "Hero").put("serverID", "s1")
                .put("productID", productId).put("price", "0.99").put("currencyType", "USD")
                .put("productName", "60 gems").put("buyNum", "1").put("productDesc", "a bag of gems")
                .put("orderID", "game-order-1").put("payCallbackURL", "http://game.example/deliver").toString();
    }

    @Test
    public void unpaidPlayFlowEndsInCode12WithTheOrder() throws Exception {
        String data = host.call("makePayWithGoodInfo", payJson("gem_60"), "SDKPayCallBack");
        JSONObject pay = new JSONObject(data);
        List<UserCentreServer.Request> orders = host.server.requests(UserCentreServer.S_ORDER);
        assertEquals(1, orders.size());
        // The game's orderID reaches the server as extension and payCallbackURL as gameDeliverUrl.
        // Unity gets the server's own order id back, as checked below.
        assertEquals("game-order-1", orders.get(0).get("extension"));
        assertEquals("http://game.example/deliver", orders.get(0).get("gameDeliverUrl"));
        assertEquals("12", pay.getString("code"));
        assertEquals("gem_60", pay.getString("pbid"));
        // With exactly one order recorded, orderIds().get(0) is the id the server made for this
        // pay.
        assertEquals(host.server.orderIds().get(0), pay.getString("orderID"));
    }

    @Test
    public void paidPlayFlowIsCheckedByTheServerAndLogsThePurchase() throws Exception {
        PlayStoreTestAccess.setPaid(true);
        AppEventsLogger.clearLoggedEvents();
        JSONObject pay = new JSONObject(host.call("makePayWithGoodInfo", payJson("gem_60"), "SDKPayCallBack"));
        assertEquals("11", pay.getString("code"));
        // By the time Unity hears code 11, the server already holds the order as paid.
        assertTrue(host.server.isOrderPaid(pay.getString("orderID")));
        // Runs the looper and network threads a while longer before the logged events are read, in
        // case logging is still under way after the reply.
        host.settle(300);
        List<String> names = new ArrayList<String>();
        for (AppEventsLogger.LoggedEvent e : AppEventsLogger.getLoggedEvents()) {
            names.add(e.eventName);
        }
        assertTrue(names.toString(), names.contains("first_purchase"));
        assertTrue(names.toString(), names.contains("fb_mobile_purchase"));
    }

    @Test
    public void refusedOrdersAndUnknownProductsEndInCode12() throws Exception {
        // The server refuses the order (price not a number): no order, empty pbid and orderID.
        String badPrice = new JSONObject(payJson("gem_60")).put("price", "abc").toString();
        JSONObject refused = new JSONObject(host.call("makePayWithGoodInfo", badPrice, "SDKPayCallBack"));
        assertEquals("12", refused.getString("code"));
        // The orderID is empty and no order id exists, so the refusal happens before any order is
        // made.
        assertEquals("", refused.getString("orderID"));
        assertTrue(host.server.orderIds().isEmpty());

        // The pay flag was cleared: the next pay runs, and a second one while it runs is ignored.
        // Even paid, a product Play does not list is not bought: the order stays unpaid.
        PlayStoreTestAccess.setPaid(true);
        int seen = com.unity3d.player.UnityPlayer.getMessages().size();
        // Both calls are sent back to back with no wait, so the second one arrives while the first
        // is still running.
        host.sdk.jniCall("makePayWithGoodInfo", payJson("gem_999"));
        host.sdk.jniCall("makePayWithGoodInfo", payJson("gem_999"));
        JSONObject unknown = new JSONObject(host.await("SDKPayCallBack", seen));
        assertEquals("12", unknown.getString("code"));
        assertEquals("gem_999", unknown.getString("pbid"));
        // One order for two calls shows that the second call was dropped; the refused call earlier
        // added none.
        assertEquals(1, host.server.orderIds().size());
        // gem_999 is not a product Play lists, so even with paid set the order stays unpaid and
        // the code is 12.
        assertFalse(host.server.isOrderPaid(unknown.getString("orderID")));
    }

    @Test
    public void aMissingKeySendsNothing() throws Exception {
        JSONObject json = new JSONObject(payJson("gem_60"));
        json.remove("payCallbackURL");
        int seen = com.unity3d.player.UnityPlayer.getMessages().size();
        host.sdk.jniCall("makePayWithGoodInfo", json.toString());
        // No reply is awaited because none should come; 500 ms of running the looper and threads
        // gives the call time to reach the server if it were going to.
        host.settle(500);
        assertTrue(host.server.requests(UserCentreServer.S_ORDER).isEmpty());
        assertFalse(host.funcs(seen).contains("SDKPayCallBack"));
    }
}
