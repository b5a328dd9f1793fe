// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (global settings). Not the Facebook
// SDK: a small plain class for host runs.
package com.facebook;

/** Global settings of the Facebook stand-in; the setters are accepted and have no effect. */
public final class FacebookSdk {

    private static final String SDK_VERSION = "stand-in-1.0";

    private FacebookSdk() {
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    public static void fullyInitialize() {
    }
}
