package com.android.billingclient.api;

/** Test-only access to the billing stand-in's paid switch (package-private on purpose). */
public final class PlayStoreTestAccess {
    private PlayStoreTestAccess() {
    }

    public static void setPaid(boolean paid) {
        PlayStoreStandIn.setPaidForTests(paid);
    }
}
