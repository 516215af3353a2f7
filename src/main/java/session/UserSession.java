package session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session and the per-user flags the screens keep.
 *
 * Credentials are stored as (username, password). A Facebook account is stored with the username
 * "<parse id>,<facebook name>", so a comma marks a name with a display part. Logging out stores
 * "!@#$%^" in both, and the getters never return null because callers compare them with equals().
 * Several callers name the same stored value differently; those names share one key here.
 */
public class UserSession {

    private static final String FILE_NAME = "user_session";
    /**
     * This is also the default when nothing was ever stored, so a fresh install reads as logged
     * out.
     */
    private static final String LOGGED_OUT = "!@#$%^";

    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_REMEMBERED = "remembered";
    private static final String KEY_LOCATION_PERMISSION = "location_permission_requested";
    private static final String KEY_ATTEMPT_COUNT = "attempt_count";
    private static final String KEY_APP_VERSION = "saved_app_version";
    private static final String KEY_UPDATED = "updated";
    private static final String KEY_RATING_DISABLED = "rating_prompt_disabled";
    private static final String KEY_LAST_PROMPT_TIME = "last_prompt_time";
    private static final String KEY_PROMPT_COUNT = "prompt_count";

    private final Context context;
    private SharedPreferences preferences;

    public UserSession(Context context) {
        // The application context lets the session outlive the activity that created it.
        this.context = context.getApplicationContext();
        refresh();
    }

    /** Reads the stored values afresh. */
    public void refresh() {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // ---- login state and credentials

    public boolean isLoggedIn() {
        // Defaults to false, so a fresh install plays as a guest.
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    /** A user who has not logged in plays as a guest. */
    public boolean isGuest() {
        return !isLoggedIn();
    }

    public void setCredentials(String username, String password) {
        // Both values are written in one edit, so they always change together.
        preferences.edit().putString(KEY_USERNAME, username).putString(KEY_PASSWORD, password).apply();
    }

    public String getUsername() {
        return preferences.getString(KEY_USERNAME, LOGGED_OUT);
    }

    public String getPassword() {
        return preferences.getString(KEY_PASSWORD, LOGGED_OUT);
    }

    /** A Facebook account's name is "<id>,<display name>". */
    public boolean hasCompositeName() {
        // Any comma counts, so a plain username that contains one also reads as composite.
        return getUsername().contains(",");
    }

    /** Auto-login on the landing screen is allowed while this is set. */
    public boolean isRemembered() {
        return preferences.getBoolean(KEY_REMEMBERED, false);
    }

    public void setRemembered(boolean remembered) {
        preferences.edit().putBoolean(KEY_REMEMBERED, remembered).apply();
    }

    public void setAutoLogin(boolean autoLogin) {
        // setAutoLogin, setAccountLinked, hasAccount and isRemembered all share one flag; setting
        // one changes all of them.
        setRemembered(autoLogin);
    }

    /**
     * Set when the user signed in with Facebook: the same flag as "remembered", which the landing
     * screen's Facebook login sets, so Settings hides the password change for such a user.
     */
    public void setAccountLinked(boolean linked) {
        setRemembered(linked);
    }

    public boolean hasAccount() {
        return isRemembered();
    }

    // ---- game play

    public int attemptCount() {
        return preferences.getInt(KEY_ATTEMPT_COUNT, 0);
    }

    /**
     * True until the location-settings link has asked for the permission once; the main presenter
     * clears it after asking.
     */
    public boolean isLocationPermissionRequested() {
        // Defaults to true, so a new install reads as not having asked yet.
        return preferences.getBoolean(KEY_LOCATION_PERMISSION, true);
    }

    public void setLocationPermissionRequested(boolean requested) {
        preferences.edit().putBoolean(KEY_LOCATION_PERMISSION, requested).apply();
    }

    // ---- app version and rating prompt

    public String getSavedAppVersion() {
        return preferences.getString(KEY_APP_VERSION, "");
    }

    public void setSavedAppVersion(String version) {
        preferences.edit().putString(KEY_APP_VERSION, version).apply();
    }

    public void setUpdated(boolean updated) {
        preferences.edit().putBoolean(KEY_UPDATED, updated).apply();
    }

    public boolean isRatingPromptDisabled() {
        return preferences.getBoolean(KEY_RATING_DISABLED, false);
    }

    public long getLastPromptTime() {
        // Reads 0 when no prompt was ever shown, so the last prompt appears to be long ago.
        return preferences.getLong(KEY_LAST_PROMPT_TIME, 0);
    }

    public void saveLastPromptTime() {
        // Stores wall-clock milliseconds, so any comparison follows the device clock, which the
        // user can change.
        preferences.edit().putLong(KEY_LAST_PROMPT_TIME, System.currentTimeMillis()).apply();
    }

    public int getPromptCount() {
        return preferences.getInt(KEY_PROMPT_COUNT, 0);
    }

    public void setPromptCount(int count) {
        // The caller computes the count; this method only stores it.
        preferences.edit().putInt(KEY_PROMPT_COUNT, count).apply();
    }
}
