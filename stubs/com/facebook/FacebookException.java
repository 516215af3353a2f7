package com.facebook;

/**
 * Stand-in for com.facebook.FacebookException (Facebook Android SDK, facebook-core), which is not
 * served here.
 */
public class FacebookException extends RuntimeException {
}
