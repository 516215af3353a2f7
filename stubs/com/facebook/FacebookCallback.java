package com.facebook;

/**
 * Stand-in for com.facebook.FacebookCallback (Facebook Android SDK, facebook-core), which is not
 * served here: the outcome of a Facebook dialog.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
