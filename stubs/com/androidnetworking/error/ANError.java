package com.androidnetworking.error;

/** Part of the Fast Android Networking replacement: a request that failed. */
public class ANError extends Exception {
    /**
     * Only a cause here; the library's ANError also carries an error code, body and detail.
     */
    public ANError(Throwable cause) {
        super(cause);
    }
}
