package com.fenlelio.sswc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SessionPrefs implements SessionStore {

    private static SessionPrefs instance;
    /**
     * Taken from AppContextHolder on the first getInstance, so the holder must be set before then.
     */
    private Context context;

    /**
     * These keys live in the default shared preferences, the same file CacheVersionManager writes
     * its version to.
     */
    final private String usernameKey = "kUsername";
    final private String passwordKey = "kPassword";
    final private String activeKey = "kActive";

    private SessionPrefs() {
        context = AppContextHolder.getInstance().getContext();
    }

    public static SessionPrefs getInstance() {
        if(instance == null)
            instance = new SessionPrefs();

        return instance;
    }


    /**
     * If the current session is still alive
     * @return boolean
     */
    @Override
    public boolean isActive() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(activeKey, false);
    }

    /**
     * Save user credentials. The password is not kept: the password change asks for it again.
     * @param username String
     * @param password String
     */
    @Override
    public void saveCredentials(String username, String password) {
        // apply writes to disk in the background, but reads through the same preferences see the
        // new values at once.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(activeKey, true);
        editor.putString(usernameKey, username);
        editor.remove(passwordKey);
        editor.apply();
    }

    /**
     * Returns user's stored username
     * @return String
     */
    @Override
    public String getUsername() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(usernameKey, "");
    }


    @Override
    public void clear() {
        // Unlike saveCredentials, this writes an empty password instead of removing the key;
        // getPassword returns "" either way.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(activeKey, false);
        editor.putString(usernameKey, "");
        editor.putString(passwordKey, "");
        editor.apply();
    }

    /**
     * Returns user's stored password; saveCredentials keeps none, so this is ""
     * @return String
     */
    @Override
    public String getPassword() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(passwordKey, "");
    }


}
