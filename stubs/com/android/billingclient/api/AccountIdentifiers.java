// Stand-in for Google Play Billing Library's com.android.billingclient.api.AccountIdentifiers. Not the Play Billing
// Library.
package com.android.billingclient.api;

/** The obfuscated ids the app gave the purchase flow. */
public final class AccountIdentifiers {

    private final String obfuscatedAccountId;
    private final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
