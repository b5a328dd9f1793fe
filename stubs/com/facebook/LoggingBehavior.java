// Stand-in for the Facebook SDK's com.facebook.LoggingBehavior. Not the Facebook SDK.
package com.facebook;

/** What the Facebook stand-in logs about. */
public enum LoggingBehavior {
    APP_EVENTS,
    REQUESTS
}
