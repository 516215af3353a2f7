package com.facebook;

import android.content.Intent;

/**
 * Stand-in for com.facebook.CallbackManager (Facebook Android SDK, facebook-core), which is not
 * served here. The stand-ins never start a Facebook activity, so no activity result is Facebook's:
 * onActivityResult always answers false.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always false here; the SDK's manager handles results for request codes it
            // registered.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
