// Stand-in for the Facebook SDK's com.facebook.share.Sharer. Not the Facebook SDK.
package com.facebook.share;

/** A share dialog; Result is what a finished share hands back. */
public interface Sharer {

    final class Result {
    }
}
