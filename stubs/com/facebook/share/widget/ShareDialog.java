package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for com.facebook.share.widget.ShareDialog (Facebook Android SDK, facebook-share), which
 * is not served here. The dialog can always be shown (the SDK falls back to its web dialog), but
 * nothing is shared while nobody is signed in to Facebook: the registered callback then hears
 * onCancel. Only when a test's own call has signed an account in (AccessToken.setCurrentAccessToken)
 * does it hear onSuccess. The callback runs later on the main thread, as after the dialog closes.
 */
public final class ShareDialog {

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /**
     * Always true here; the SDK checks whether some dialog can show the content.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        final FacebookCallback<Sharer.Result> callback = this.callback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AccessToken.getCurrentAccessToken() == null) {
                callback.onCancel();
            } else {
                callback.onSuccess(new Sharer.Result());
            }
        });
    }
}
