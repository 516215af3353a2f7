package com.google.android.ump;

import androidx.annotation.Nullable;

/**
 * Stand-in for UMP's ConsentForm (com.google.android.ump:user-messaging-platform): only the
 * dismissal listener, which is all the app uses.
 */
public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
