// Stand-in for Google Play Billing Library's com.android.billingclient.api.Purchase. Not the Play Billing Library: a
// small plain class for host runs.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A purchase, kept as JSON (keys: orderId, packageName, productIds, purchaseTime, purchaseState,
 * purchaseToken, obfuscatedAccountId, obfuscatedProfileId).
 */
public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public int getPurchaseState() {
        return parsed.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }

    public String getOrderId() {
        return parsed.optString("orderId");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Only a productIds array is read, so a purchase whose JSON has just a single productId key
     * gives an empty list here, while the Play Billing Library falls back to that key.
     */
    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<String>();
        JSONArray ids = parsed.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                skus.add(ids.optString(i));
            }
        }
        return skus;
    }

    /** null when the purchase flow was given neither obfuscated id. */
    public AccountIdentifiers getAccountIdentifiers() {
        String account = parsed.optString("obfuscatedAccountId", null);
        String profile = parsed.optString("obfuscatedProfileId", null);
        if (account == null && profile == null) {
            return null;
        }
        return new AccountIdentifiers(account, profile);
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
