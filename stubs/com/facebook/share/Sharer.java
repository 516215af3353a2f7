package com.facebook.share;

/**
 * Stand-in for com.facebook.share.Sharer (Facebook Android SDK, facebook-share), which is not served
 * here; only its Result type, which the app names in its share callbacks.
 */
public interface Sharer {

    /** A completed share. */
    class Result {
        public Result() {
        }
    }
}
