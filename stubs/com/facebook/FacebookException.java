// Stand-in for the Facebook SDK's com.facebook.FacebookException. Not the Facebook SDK: a small
// plain class for host runs.
package com.facebook;

/** An error reported by the Facebook stand-in (share or login). */
public class FacebookException extends RuntimeException {

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String toString() {
        return "FacebookException: " + getMessage();
    }
}
