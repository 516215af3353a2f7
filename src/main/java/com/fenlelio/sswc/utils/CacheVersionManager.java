/*
 * Logs the user out once when the stored cache version is missing or not above the built-in
 * version 55. checkCacheVersion reads the stored int, clears the session flags and the Parse user
 * if 55 is greater than or equal to it, and then writes 1452. Later calls find 1452 and skip the
 * clearing. The Context comes from AppContextHolder when the singleton is first built.
 */
package com.fenlelio.sswc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.parse.ParseUser;

import session.UserSession;

public class CacheVersionManager {

    private static CacheVersionManager instance;

    private Context context;
    private final String cacheVersionKey = "kCacheVersionCode";

    private final int cacheVersion = 55;

    private int getStoredCacheVersion() {
        // Returns 0 when the key has never been written, which always triggers the clearing.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(cacheVersionKey, 0);
    }
    public static CacheVersionManager getInstance() {
        if(instance == null)
            instance = new CacheVersionManager();

        return instance;
    }

    private CacheVersionManager() {
        context = AppContextHolder.getInstance().getContext();
    }

    private void clearUserData() {
        UserSession userSession = new UserSession(context);
        userSession.setLoggedIn(false);
        userSession.setAutoLogin(false);
        userSession.setCredentials("!@#$%^", "!@#$%^");

        // Ends the Parse SDK's current user as well as the app-level login flags set above.
        ParseUser.logOut();
    }

    private void storeCacheVersion() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // stores a value above cacheVersion, so the check only clears data once
        editor.putInt(cacheVersionKey, 1452);
        // apply writes to disk in the background, but the new value is visible to the next read in
        // this process at once.
        editor.apply();

    }

    public void checkCacheVersion() {
        int storedVersion = getStoredCacheVersion();
        if(cacheVersion >= storedVersion) {
            clearUserData();
        }
        // update last cache version
        storeCacheVersion();
    }




}
