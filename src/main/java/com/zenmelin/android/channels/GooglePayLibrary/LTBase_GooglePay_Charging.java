/*
 * Runs Google Play in-app purchases for one stored order at a time. Each outcome goes to a single
 * LTBaseGooglePaymentListener as a numeric state plus the stored order id. Analysis_ChargrInfo
 * stores the order id first; Pay then looks up the SKU and launches billing with that order id as
 * the profile id. The PurchasesUpdatedListener takes the result, and a purchase with a matching
 * SKU and order goes to the server notify service. Only the server's acceptance leads to consume
 * and a success report. connect links the billing client lazily and defers waiting work until
 * setup finishes; Channel_Spreads reuses it for product queries and for opening the store page.
 */
package com.zenmelin.android.channels.GooglePayLibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.channels.LTChannelsNet;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play 支付。购买结果经服务器校验（palm.platform.billing.googlePayNotify）通过后才消耗并报成功。
 */
public class LTBase_GooglePay_Charging {

    /**
     * State codes sent to the payment listener; the values match those listed on
     * LTBaseGooglePaymentListener.
     */
    private static final int PAY_STATE_SUCCESS = 11;
    private static final int PAY_STATE_FAIL = 12;
    private static final int PAY_STATE_CANCEL = 13;
    private static final int PAY_STATE_NOSKU = -4;
    private static final int PAY_STATE_PENDING = 16;

    private static final String SERVICE_PAY_NOTIFY = "palm.platform.billing.googlePayNotify";

    /**
     * Built in Init, and connect does nothing while it is null, so a Pay with a non-empty SKU
     * before Init gets no answer at all.
     */
    private BillingClient mBillingClient;
    private LTBaseGooglePaymentListener mPaymentListener;
    /**
     * Starts empty rather than null, so the equals check in handlePurchase and payCallBack work
     * before any order is stored; each Analysis_ChargrInfo call overwrites it.
     */
    private String mOrderId = "";
    /**
     * SKU of the latest Pay call; a purchase must contain it to be accepted.
     */
    private String mSku;

    public void Init() {
        Activity activity = LTBaseDataCollector.getInstance().getmActivity();
        mBillingClient = BillingClient.newBuilder(activity)
            .setListener(mPurchasesUpdatedListener)
            .enablePendingPurchases()
            .build();
        // Starts connecting right away with no follow-up work, so a later Pay may find the client
        // ready.
        connect(null);
    }

    public void setPaymentListener(LTBaseGooglePaymentListener listener) {
        mPaymentListener = listener;
    }

    /** Connects the billing client, then runs next (if any) once it is ready. */
    private void connect(final Runnable next) {
        if (mBillingClient == null) {
            return;
        }
        // When already connected, next runs synchronously on the caller's thread.
        if (mBillingClient.isReady()) {
            if (next != null) next.run();
            return;
        }
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logs.i("LTBaseSDKLog", "GooglePay onBillingSetupFinished code = " + billingResult.getResponseCode());
                // Background connects from Init, onResume and onRestart pass no next, so their
                // setup failures are only logged and no pay callback is sent.
                if (next == null) {
                    return;
                }
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    next.run();
                } else {
                    // A setup failure while work is waiting is reported through payCallBack as a
                    // pay failure, and the waiting work never runs.
                    payCallBack(PAY_STATE_FAIL, billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; the next connect call starts a new connection once
                // isReady reports false.
                Logs.i("LTBaseSDKLog", "GooglePay onBillingServiceDisconnected");
            }
        });
    }

    /** Keeps the order id of the order answer; the SKU is handed to Pay. */
    public boolean Analysis_ChargrInfo(JSONObject jsonObject) {
        // optString with a default stores an empty string for a missing key; the boolean result
        // tells whether an id was found.
        mOrderId = jsonObject.optString("orderId", "");
        Logs.i("LTBaseSDKLog", "GooglePay Analysis_ChargrInfo orderId = " + mOrderId);
        return !LTSDKUtils.isEmpty(mOrderId);
    }

    public void Pay(final String sku) {
        // mSku is set before any check, so handlePurchase compares against this call's SKU even
        // when the call then fails.
        mSku = sku;
        Logs.i("LTBaseSDKLog", "GooglePay Pay sku = " + sku + " orderId = " + mOrderId);
        if (LTSDKUtils.isEmpty(sku)) {
            payCallBack(PAY_STATE_NOSKU, "sku is empty");
            return;
        }
        connect(new Runnable() {
            @Override
            public void run() {
                // Queries only this one SKU; the listener keeps just the entry whose SKU equals it
                // and ignores any others in the answer.
                querySkuDetails(Arrays.asList(sku), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        SkuDetails details = null;
                        if (list != null) {
                            for (SkuDetails d : list) {
                                if (sku.equals(d.getSku())) details = d;
                            }
                        }
                        // A failed query and a SKU that Play does not know both end in the no-SKU
                        // state, with the billing message as the text.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null) {
                            payCallBack(PAY_STATE_NOSKU, billingResult.getDebugMessage());
                            return;
                        }
                        launchBilling(details);
                    }
                });
            }
        });
    }

    private void launchBilling(SkuDetails details) {
        // The user id and the order id go along as the account and profile ids, so the purchase
        // that comes back can be matched to this order in handlePurchase.
        BillingFlowParams params = BillingFlowParams.newBuilder()
            .setSkuDetails(details)
            .setObfuscatedAccountId(LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID()))
            .setObfuscatedProfileId(mOrderId)
            .build();
        BillingResult result = mBillingClient.launchBillingFlow(LTBaseDataCollector.getInstance().getmActivity(), params);
        Logs.i("LTBaseSDKLog", "GooglePay launchBillingFlow code = " + result.getResponseCode());
        // Only a launch failure is reported here; a successful launch is answered later by
        // onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            payCallBack(PAY_STATE_FAIL, result.getDebugMessage());
        }
    }

    private void querySkuDetails(List<String> skus, SkuDetailsResponseListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
            .setSkusList(new ArrayList<String>(skus))
            .setType(BillingClient.SkuType.INAPP)
            .build();
        mBillingClient.querySkuDetailsAsync(params, listener);
    }

    private final PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int code = billingResult.getResponseCode();
            Logs.i("LTBaseSDKLog", "GooglePay onPurchasesUpdated code = " + code);
            // Each purchase in the list is handled on its own, so several purchases can each
            // produce a callback. An OK code with a null or empty list counts as a failure.
            if (code == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                payCallBack(PAY_STATE_CANCEL, billingResult.getDebugMessage());
            } else {
                payCallBack(PAY_STATE_FAIL, billingResult.getDebugMessage());
            }
        }
    };

    /**
     * Only a purchased item of the SKU and order this pay started counts; it is then checked by
     * the server before it is consumed.
     */
    private void handlePurchase(final Purchase purchase) {
        // Pending purchases are reported and left alone; nothing goes to the server for them here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            payCallBack(PAY_STATE_PENDING, "pending");
            return;
        }
        AccountIdentifiers ids = purchase.getAccountIdentifiers();
        String orderOfPurchase = ids != null ? ids.getObfuscatedProfileId() : null;
        // Rejects anything not fully purchased, without mSku among its SKUs, or carrying a
        // different order id. For example, an older purchase from order A that arrives while
        // mOrderId is B fails here and is not consumed.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
            || purchase.getSkus() == null || !purchase.getSkus().contains(mSku)
            || !mOrderId.equals(orderOfPurchase)) {
            Logs.i("LTBaseSDKLog", "GooglePay handlePurchase not our purchase, orderId = " + orderOfPurchase);
            payCallBack(PAY_STATE_FAIL, "purchase check fail");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // Request body for the server check: the raw purchase JSON and the signature are sent
            // as Play returned them, with getNotNull covering a missing order id or signature.
            params.put("service", SERVICE_PAY_NOTIFY);
            params.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
            params.put("orderId", mOrderId);
            params.put("productId", mSku);
            params.put("googleOrderId", LTSDKUtils.getNotNull(purchase.getOrderId()));
            params.put("purchaseToken", purchase.getPurchaseToken());
            params.put("purchaseData", purchase.getOriginalJson());
            params.put("signature", LTSDKUtils.getNotNull(purchase.getSignature()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Consume waits for the server to accept the purchase; a server failure reports a pay
        // failure and leaves the purchase unconsumed.
        new LTChannelsNet(LTBaseDataCollector.getInstance().getmActivity(), new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String reStr, JSONObject reJson) {
                consume(purchase);
            }

            @Override
            public void Fail(int reState, String reStr) {
                Logs.i("LTBaseSDKLog", "GooglePay pay notify fail code = " + reState + " msg = " + reStr);
                payCallBack(PAY_STATE_FAIL, reStr);
            }
        }).send(LTChannelsNet.billingUrl(LTBaseDataCollector.getInstance().getNetInitData()), params);
    }

    private void consume(Purchase purchase) {
        // Consuming by purchase token lets the same SKU be bought again.
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Logs.i("LTBaseSDKLog", "GooglePay onConsumeResponse code = " + billingResult.getResponseCode());
                // The server has taken the purchase, so the order is paid even if the consume fails.
                payCallBack(PAY_STATE_SUCCESS, billingResult.getDebugMessage());
            }
        });
    }

    /**
     * Every result carries the current mOrderId, which is empty if no order was stored.
     */
    private void payCallBack(int state, String message) {
        Logs.i("LTBaseSDKLog", "GooglePay payCallBack state = " + state + " message = " + message);
        if (mPaymentListener != null) {
            mPaymentListener.LTBaseSDKPayCallBack(state, message, mOrderId);
        }
    }

    /**
     * Store calls reached through the channel's Channel_Extend: "transferToGooglePlay" opens this
     * app's store page; "SkuDetails" and "getPayCurrency" ask billing for the products of the
     * googleProductIds setting and hand the answer to the game's extend
     * listener under the same name.
     */
    public void Channel_Spreads(String... params) {
        // params[0] is the command name; any other elements are ignored.
        final String funName = params[0];
        Logs.i("LTBaseSDKLog", "GooglePay Channel_Spreads funName = " + funName);
        if ("transferToGooglePlay".equals(funName)) {
            openStorePage();
        } else if ("SkuDetails".equals(funName) || "getPayCurrency".equals(funName)) {
            final List<String> skus = new ArrayList<String>();
            // googleProductIds is a comma-separated list, and blank entries and surrounding spaces
            // are dropped: "gem_1, ,gem_2" gives [gem_1, gem_2].
            for (String sku : LTSDKUtils.getCfgValue("googleProductIds").split(",")) {
                if (!LTSDKUtils.isEmpty(sku.trim())) skus.add(sku.trim());
            }
            if (skus.isEmpty()) {
                // With no ids, the answer is status "0" at once, without touching billing.
                LTBaseUnionCallBack.ExtendListener(funName, "0", "no product id");
                return;
            }
            connect(new Runnable() {
                @Override
                public void run() {
                    querySkuDetails(skus, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            answerSkuDetails(funName, billingResult, list);
                        }
                    });
                }
            });
        } else {
            Logs.i("LTBaseSDKLog", "GooglePay Channel_Spreads unknown funName = " + funName);
        }
    }

    private void answerSkuDetails(String funName, BillingResult billingResult, List<SkuDetails> list) {
        // Any failure, or a null or empty list, answers status "0" with the billing message.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
            LTBaseUnionCallBack.ExtendListener(funName, "0", billingResult.getDebugMessage());
            return;
        }
        if ("getPayCurrency".equals(funName)) {
            // The currency comes from the first returned product alone.
            LTBaseUnionCallBack.ExtendListener(funName, "1", list.get(0).getPriceCurrencyCode());
            return;
        }
        // SkuDetails answers with JSON array text, one object per product, holding the price both
        // as display text and in micros (a price of 0.99 is 990000).
        JSONArray array = new JSONArray();
        for (SkuDetails d : list) {
            JSONObject item = new JSONObject();
            try {
                item.put("productId", d.getSku());
                item.put("title", d.getTitle());
                item.put("price", d.getPrice());
                item.put("priceAmountMicros", d.getPriceAmountMicros());
                item.put("currency", d.getPriceCurrencyCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(item);
        }
        LTBaseUnionCallBack.ExtendListener(funName, "1", array.toString());
    }

    private void openStorePage() {
        Activity activity = LTBaseDataCollector.getInstance().getmActivity();
        String pkg = activity.getPackageName();
        // Tries the Play Store app first; if no activity handles the market link, the web store
        // page opens instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // Status "1" and the package name are sent whichever page opened.
        LTBaseUnionCallBack.ExtendListener("transferToGooglePlay", "1", pkg);
    }

    /** Play billing answers through PurchasesUpdatedListener; a result here is only logged. */
    public void onActivityResultPay(int requestCode, int resultCode, Intent data) {
        Logs.i("LTBaseSDKLog", "GooglePay onActivityResultPay requestCode = " + requestCode + " resultCode = " + resultCode);
    }

    /** Reconnects billing when the game comes back, so a later pay finds it ready. */
    public void onResume() {
        // connect(null) does nothing when the client is already ready.
        connect(null);
    }

    public void onStart() {
        Logs.i("LTBaseSDKLog", "GooglePay onStart ready = " + (mBillingClient != null && mBillingClient.isReady()));
    }

    public void onPause() {
        Logs.i("LTBaseSDKLog", "GooglePay onPause");
    }

    public void onStop() {
        Logs.i("LTBaseSDKLog", "GooglePay onStop");
    }

    public void onRestart() {
        // Same reconnect as onResume.
        connect(null);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Logs.i("LTBaseSDKLog", "GooglePay onConfigurationChanged orientation = " + newConfig.orientation);
    }
}
