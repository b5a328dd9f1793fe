/*
 * Checks how an analytics call through LTBaseSDKSendAnalyticsInfoLog reaches Facebook App Events
 * and the statistics server. Each test starts a host, clears the recorded App Events, sends events
 * and settles before reading both what the logger recorded and the logs the local server received.
 * log115 searches those logs for the eventId 115 entry of one event key. Together the tests cover
 * a mapped purchase with amount and currency, renamed and added parameters, null values dropped,
 * and a key with no mapping that still gets its log.
 */
package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.bh.sdk.Interface.LTBaseSDK;
import com.facebook.appevents.AppEventsLogger;
import com.zenmelin.android.channels.ShareLogin.Info.LTBase_Share_Application;
import com.zenmelin.android.channels.analyticsInfo.Zenmelin_Analytics_Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Analytics events mapped per zenmelin_statlog.json to Facebook App Events, and the 115 log. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /** The 115 log the statistics server received for an analytics key (posts may arrive in any order). */
    private Map<?, ?> log115(String eventKey) {
        // Returns the first matching log's eventParas map; callers then read advertiserTo and a
        // nested eventParas from it.
        for (Map<String, Object> log : host.server.statisticsLogs()) {
            Map<?, ?> paras = (Map<?, ?>) log.get("eventParas");
            if ("115".equals(log.get("eventId")) && eventKey.equals(paras.get("eventKey"))) {
                return paras;
            }
        }
        // Failing with the whole list shows in the report which logs did arrive.
        throw new AssertionError("no 115 log for " + eventKey + ": " + host.server.statisticsLogs());
    }

    @Test
    public void purchaseGoesToFacebookAndThe115LogIsSent() throws Exception {
        host.start().init();
        host.call("doLogin", "{}", "OnLoginSuccess");
        // Both channel application fields must point at the test application before any event is
        // sent.
        assertSame(RuntimeEnvironment.getApplication(), Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
        assertSame(RuntimeEnvironment.getApplication(), LTBase_Share_Application.mltbase_Channels_Application);
        // Clears events recorded during login so the counts below see only this test's calls.
        AppEventsLogger.clearLoggedEvents();

        HashMap<String, Object> purchase = new HashMap<String, Object>();
        // The assertion below expects 19.99 from 1999, so the price goes in as hundredths of the
        // currency unit.
        purchase.put("price", 1999f);
        purchase.put("currency", "USD");
        purchase.put("orderId", "o-1");
        purchase.put("contentId", "gem_60");
        LTBaseSDK.getInstance(host.activity).LTBaseSDKSendAnalyticsInfoLog("purchase", purchase);
        host.settle(1000);

        List<AppEventsLogger.LoggedEvent> events = AppEventsLogger.getLoggedEvents();
        assertEquals(1, events.size());
        assertEquals(AppEventsLogger.EVENT_NAME_PURCHASED, events.get(0).eventName);
        // compareTo rather than equals, so a BigDecimal of another scale such as 19.990 still
        // matches.
        assertEquals(0, new BigDecimal("19.99").compareTo(events.get(0).amount));
        assertEquals("USD", events.get(0).currency.getCurrencyCode());
        Map<?, ?> log = log115("purchase");
        assertEquals("Facebook", log.get("advertiserTo"));
        assertEquals("o-1", ((Map<?, ?>) log.get("eventParas")).get("orderId"));
    }

    @Test
    public void configRenamesAndFixesParametersAndUnmappedKeysOnlyLog115() throws Exception {
        host.start().init();
        AppEventsLogger.clearLoggedEvents();
        HashMap<String, Object> first = new HashMap<String, Object>();
        first.put("orderId", "o-2");
        first.put("userId", "u-1");
        first.put("price", null);      // no price known, and a key of no config with no value:
        first.put("campaign", null);   // the event goes on without them
        LTBaseSDK.getInstance(host.activity).LTBaseSDKSendAnalyticsInfoLog("firstPurchase", first);
        // A key the config does not map: it should produce a 115 log but no App Event.
        LTBaseSDK.getInstance(host.activity).LTBaseSDKSendAnalyticsInfoLog("not_in_config", new HashMap<String, Object>());
        host.settle(1000);

        List<AppEventsLogger.LoggedEvent> events = AppEventsLogger.getLoggedEvents();
        // Exactly one event: the unmapped key added nothing to the logger.
        assertEquals(1, events.size());
        assertEquals("first_purchase", events.get(0).eventName);
        assertEquals("o-2", events.get(0).parameters.getString("fb_order_id"));
        // fb_purchase_index was not in the sent map, so the config adds it with the value 1.
        assertEquals(1, events.get(0).parameters.getInt("fb_purchase_index"));
        // userId has no rename and passes through unchanged.
        assertEquals("u-1", events.get(0).parameters.getString("userId"));
        assertFalse(events.get(0).parameters.containsKey("price") || events.get(0).parameters.containsKey("campaign"));
        assertEquals("o-2", ((Map<?, ?>) log115("firstPurchase").get("eventParas")).get("orderId"));
        Map<?, ?> log = log115("not_in_config");
        // An empty advertiserTo marks a log whose event went to no advertiser.
        assertEquals("", log.get("advertiserTo"));
    }
}
