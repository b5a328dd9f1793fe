// Stand-in for Google Play Billing Library's com.android.billingclient.api.PurchasesUpdatedListener. Not the Play
// Billing Library.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null when no purchase was made. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
