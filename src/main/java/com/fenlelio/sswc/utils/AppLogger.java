/*
 * Forwards debug and info messages to android.util.Log while logLevel is above 0; at 0 or below,
 * both methods drop messages.
 */
package com.fenlelio.sswc.utils;

public final class AppLogger {

    private static int logLevel = 2;

    public static final void debug(String tag, String message) {

        if (logLevel > 0) {
            android.util.Log.d(tag,message);
        }
    }

    public static final void info(String tag, String message) {

        if (logLevel > 0) {
            android.util.Log.i(tag,message);
        }
    }
}
