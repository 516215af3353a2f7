package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdError (com.google.android.gms:play-services-ads): an
 * error code and message (the app only passes it on).
 */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
