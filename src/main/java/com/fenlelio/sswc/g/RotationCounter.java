package com.fenlelio.sswc.g;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How many weekly reminders were posted, kept across restarts; the reminder text is chosen by it
 * in turn.
 */
public class RotationCounter {

    private static final String FILE_NAME = "notification_rotation";
    private static final String KEY = "notification_count";

    private final SharedPreferences preferences;

    public RotationCounter(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public int getNotificationCount() {
        // Reads 0 before the first increment.
        return preferences.getInt(KEY, 0);
    }

    public void incrementNotificationCount() {
        // apply() updates the in-memory value at once and saves it to disk in the background.
        preferences.edit().putInt(KEY, getNotificationCount() + 1).apply();
    }
}
