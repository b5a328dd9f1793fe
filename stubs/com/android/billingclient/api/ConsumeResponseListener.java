// Stand-in for Google Play Billing Library's com.android.billingclient.api.ConsumeResponseListener. Not the Play
// Billing Library.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
