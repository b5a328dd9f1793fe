// Stand-in for Google Play Billing Library's com.android.billingclient.api.SkuDetails. Not the Play Billing Library:
// a small plain class for host runs.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** One product as the store lists it, kept as JSON (keys: productId, type, title, price, price_amount_micros, price_currency_code). */
public class SkuDetails {

    private final String originalJson;
    private final JSONObject parsed;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        originalJson = jsonSkuDetails;
        parsed = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public String getType() {
        return parsed.optString("type");
    }

    public String getTitle() {
        return parsed.optString("title");
    }

    public String getPrice() {
        return parsed.optString("price");
    }

    public long getPriceAmountMicros() {
        return parsed.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return parsed.optString("price_currency_code");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
