// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (global settings). Not the Facebook
// SDK: a small plain class for host runs.
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

/** Global state of the Facebook stand-in. */
public final class FacebookSdk {

    private static final String SDK_VERSION = "stand-in-1.0";

    private static boolean sDebugEnabled;
    private static boolean sFullyInitialized;
    private static final Set<LoggingBehavior> sLoggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        sDebugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return sDebugEnabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (sLoggingBehaviors) {
            sLoggingBehaviors.add(behavior);
        }
    }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        synchronized (sLoggingBehaviors) {
            return sDebugEnabled && sLoggingBehaviors.contains(behavior);
        }
    }

    public static void fullyInitialize() {
        sFullyInitialized = true;
    }

    public static boolean isFullyInitialized() {
        return sFullyInitialized;
    }
}
