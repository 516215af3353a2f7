/*
 * Wraps one private SharedPreferences file, opened through the application context, with boolean
 * and string reads and writes. Each write uses apply(), so the new value is readable in memory at
 * once while the disk write happens in the background.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's common preferences, all in one SharedPreferences file so that every screen reads what
 * another wrote ("is_accepted_root", "is_showing_tour", "saved language", "is_accepted_policy").
 */
public class SharedPrefs {

    private static final String FILE_NAME = "common_shared_pref";

    private final SharedPreferences preferences;

    private SharedPrefs(Context context) {
        // Using the application context keeps the wrapper from holding a reference to a calling
        // Activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefs newInstance(Context context) {
        return new SharedPrefs(context);
    }

    /**
     * Like newInstance, this builds a new wrapper on each call. All wrappers share the one named
     * file.
     */
    public static SharedPrefs getInstance(Context context) {
        return new SharedPrefs(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // With apply() a failed disk write is not reported to the caller.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
