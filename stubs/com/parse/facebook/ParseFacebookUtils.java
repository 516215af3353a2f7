package com.parse.facebook;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.parse.LogInCallback;
import com.parse.ParseUser;

import java.util.Collection;

/**
 * Stand-in for com.parse.facebook.ParseFacebookUtils (Parse SDK Android, facebook module, androidx
 * Fragment), which is not served here. Signing in uses the Facebook account signed in on the
 * Facebook stand-in: with none (the default; only a test's own call sets one) the sign-in is
 * cancelled and the callback gets (null, null); otherwise it gets that account's Parse user. The
 * callback runs later on the main thread. No Facebook activity is started, so no activity result
 * is Parse's.
 */
public final class ParseFacebookUtils {

    private ParseFacebookUtils() {
    }

    public static void logInWithReadPermissionsInBackground(Fragment fragment, Collection<String> permissions,
                                                            final LogInCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken token = AccessToken.getCurrentAccessToken();
            callback.done(token == null ? null : ParseUser.logInWith("facebook", token.getUserId()), null);
        });
    }

    /**
     * Always false; Parse returns true for its own login result.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
