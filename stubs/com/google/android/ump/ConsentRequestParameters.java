package com.google.android.ump;

/**
 * Stand-in for UMP's ConsentRequestParameters (com.google.android.ump:user-messaging-platform):
 * only the default builder the app uses.
 */
public final class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
