package com.localytics.android;

/**
 * Stand-in for the Localytics SDK (com.localytics.android:library, not served here), which the
 * push-token service hands the token to. The token goes nowhere.
 */
public final class Localytics {

    private Localytics() {
    }

    /**
     * Ignores the id; Localytics registers it for push.
     */
    public static void setPushRegistrationId(String registrationId) {
    }
}
