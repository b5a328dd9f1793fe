// Stand-in for the Google Play Store's side of billing (the product list of the Play Console and
// the user's purchases). Not part of the Play Billing Library: a small plain class that the
// BillingClient stand-in asks, for host runs.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The store. It lists the game's Play Console products (below). A
 * purchase flow is NOT paid: the user leaves it unpaid (USER_CANCELED) unless a test has switched
 * payment on with setPaidForTests, which is package-private on purpose - only test code placed in
 * this package may call it; the app's own code cannot, so the licence/purchase check stays in force.
 */
public final class PlayStoreStandIn {

    private static final Map<String, JSONObject> sProducts = new LinkedHashMap<String, JSONObject>();
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();
    private static final AtomicLong sOrderSeq = new AtomicLong(1000);
    private static volatile boolean sPaid = false;

    private PlayStoreStandIn() {
    }

    /*
     * The in-app products this game has in the Play Console (a real store knows them from there,
     * not from the app). Their ids are the ones the game pays with and the app's settings name
     * in googleProductIds.
     */
    static {
        addProduct("gem_60", BillingClient.SkuType.INAPP, "60 Gems", 990000L, "USD");
        addProduct("gem_300", BillingClient.SkuType.INAPP, "300 Gems", 4990000L, "USD");
    }

    /** Lists a product in the store (as the Play Console would). type is BillingClient.SkuType. */
    private static synchronized void addProduct(String sku, String type, String title, long priceAmountMicros, String currencyCode) {
        try {
            JSONObject p = new JSONObject();
            p.put("productId", sku);
            p.put("type", type);
            p.put("title", title);
            p.put("price", Currency.getInstance(currencyCode).getSymbol(Locale.US)
                    + String.format(Locale.US, "%.2f", priceAmountMicros / 1000000.0));
            p.put("price_amount_micros", priceAmountMicros);
            p.put("price_currency_code", currencyCode);
            sProducts.put(sku, p);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** TEST ONLY: package-private so that only test code in this package can make a flow paid. */
    static void setPaidForTests(boolean paid) {
        sPaid = paid;
    }

    static synchronized List<SkuDetails> query(List<String> skus, String type) {
        List<SkuDetails> out = new ArrayList<SkuDetails>();
        if (skus == null) {
            return out;
        }
        for (String sku : skus) {
            JSONObject p = sProducts.get(sku);
            if (p != null && (type == null || type.equals(p.optString("type")))) {
                try {
                    out.add(new SkuDetails(p.toString()));
                } catch (JSONException e) {
                    // a listed product is always valid JSON
                }
            }
        }
        return out;
    }

    static synchronized boolean isListed(String sku) {
        return sProducts.containsKey(sku);
    }

    static boolean isPaid() {
        return sPaid;
    }

    static synchronized boolean isOwned(String sku) {
        for (Purchase p : sOwned.values()) {
            if (p.getSkus().contains(sku)) {
                return true;
            }
        }
        return false;
    }

    /** Makes the purchase of a finished, paid flow and keeps it as owned until consumed. */
    static synchronized Purchase buy(String packageName, BillingFlowParams params) throws JSONException {
        long seq = sOrderSeq.incrementAndGet();
        JSONObject json = new JSONObject();
        json.put("orderId", String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d", seq / 100000000L % 10000, seq / 10000 % 10000, seq % 10000, seq % 100000));
        json.put("packageName", packageName);
        json.put("productIds", new JSONArray().put(params.getSkuDetails().getSku()));
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
        json.put("purchaseToken", UUID.randomUUID().toString());
        if (params.getObfuscatedAccountId() != null) {
            json.put("obfuscatedAccountId", params.getObfuscatedAccountId());
        }
        if (params.getObfuscatedProfileId() != null) {
            json.put("obfuscatedProfileId", params.getObfuscatedProfileId());
        }
        Purchase purchase = new Purchase(json.toString(), "");
        sOwned.put(purchase.getPurchaseToken(), purchase);
        return purchase;
    }

    static synchronized boolean consume(String purchaseToken) {
        return purchaseToken != null && sOwned.remove(purchaseToken) != null;
    }
}
