// Stand-in for Google Play Billing Library's com.android.billingclient.api.BillingClient. Not the
// Play Billing Library: a small plain class for host runs, backed by PlayStoreStandIn.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Talks to the store stand-in. Answers arrive on the main looper, as the real ones do. A purchase
 * flow is answered unpaid (USER_CANCELED, no purchases) - see PlayStoreStandIn.
 */
public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private final PurchasesUpdatedListener mListener;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private volatile boolean mReady;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; in the Play Billing Library, build() throws unless pending purchases
         * were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Ready at once, and setup always answers OK, unlike the Play Billing Library, which binds
        // to the Play service and can report it unavailable.
        mReady = true;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final boolean ready = mReady;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
                    return;
                }
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""),
                        PlayStoreStandIn.query(params.getSkusList(), params.getSkuType()));
            }
        });
    }

    /**
     * Starts the purchase flow. The flow itself answers through the PurchasesUpdatedListener:
     * unpaid gives USER_CANCELED with no purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!mReady) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        if (params == null || params.getSkuDetails() == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "SkuDetails must be set");
        }
        final String sku = params.getSkuDetails().getSku();
        if (!PlayStoreStandIn.isListed(sku)) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase");
        }
        if (PlayStoreStandIn.isOwned(sku)) {
            return result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned");
        }
        final String packageName = activity.getPackageName();
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (!PlayStoreStandIn.isPaid()) {
                    mListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User left the purchase unpaid"), null);
                    return;
                }
                try {
                    Purchase purchase = PlayStoreStandIn.buy(packageName, params);
                    List<Purchase> list = new ArrayList<Purchase>(Collections.singletonList(purchase));
                    mListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list);
                } catch (org.json.JSONException e) {
                    mListener.onPurchasesUpdated(result(BillingResponseCode.ERROR, e.getMessage()), null);
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final boolean ready = mReady;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                String token = params.getPurchaseToken();
                if (!ready) {
                    listener.onConsumeResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), token);
                } else if (PlayStoreStandIn.consume(token)) {
                    listener.onConsumeResponse(result(BillingResponseCode.OK, ""), token);
                } else {
                    listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned"), token);
                }
            }
        });
    }
}
