/*
 * Tests the three store calls in one run after init. SkipStoreReview answers status 1 and opens
 * the market page for the app's own package. GetPayProductDetail answers with a JSON array of
 * product details packed in the data string. getPayCurrency answers with the currency code. Each
 * reply arrives as a Unity message named after its call, which is what call waits for.
 */
package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store calls reach the Google Play channel and come back through the extend listener. */
@RunWith(RobolectricTestRunner.class)
public class StoreCallsTest {
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void storeCallsReachPlayAndAnswerUnity() throws Exception {
        host.start().init();
        String pkg = host.activity.getPackageName();

        JSONObject review = new JSONObject(host.call("SkipStoreReview", "{}", "SkipStoreReview"));
        assertEquals("1", review.getString("status"));
        // The store page is started as a plain activity, not for a result, so
        // getNextStartedActivity returns it.
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + pkg, store.getDataString());

        JSONObject details = new JSONObject(host.call("GetPayProductDetail", "{}", "GetPayProductDetail"));
        assertEquals("1", details.getString("status"));
        // data is a string that holds the array, so it is parsed a second time.
        JSONArray products = new JSONArray(details.getString("data"));
        assertEquals(2, products.length());
        assertEquals("gem_60", products.getJSONObject(0).getString("productId"));
        // Prices are in micros, one million per unit, so 990000 is 0.99.
        assertEquals(990000L, products.getJSONObject(0).getLong("priceAmountMicros"));
        assertEquals("gem_300", products.getJSONObject(1).getString("productId"));

        JSONObject currency = new JSONObject(host.call("getPayCurrency", "{}", "GetPayCurrency"));
        assertEquals("1", currency.getString("status"));
        assertEquals("USD", currency.getString("data"));
    }
}
