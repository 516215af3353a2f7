package session;

import android.content.Context;

import prefs.SharedPrefs;

/**
 * The language the user picked in Settings, kept under "saved language" in the common preferences
 * (the key the tutorial and the new-badge dialog read).
 */
public class LanguageProvider {

    /**
     * The key contains a space; other screens read it by this exact string.
     */
    private static final String KEY = "saved language";

    private final SharedPrefs prefs;

    public LanguageProvider(Context context) {
        prefs = SharedPrefs.getInstance(context);
    }

    /** The saved choice, or null when none was made yet. */
    public String getSelectedLanguage() {
        return prefs.getString(KEY, null);
    }

    /**
     * This reads the same stored value as getSelectedLanguage; it is the name some callers use.
     */
    public String getCurrentLanguage() {
        return prefs.getString(KEY, null);
    }

    public String getLanguage() {
        return prefs.getString(KEY, null);
    }

    public void setCurrentLanguage(String language) {
        // Passing null removes the entry, which then reads back as no choice made.
        prefs.putString(KEY, language);
    }
}
