// Stand-in for Google Play services' com.google.android.gms.common.api.ApiException. Not the Play
// services library.
package com.google.android.gms.common.api;

/** A failed Google API call with its status code. */
public class ApiException extends Exception {

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
