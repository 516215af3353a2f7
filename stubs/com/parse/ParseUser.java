package com.parse;

import com.facebook.AccessToken;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for com.parse.ParseUser (Parse Android SDK), which is not served here. There is no Parse
 * server: users live in this process only, keyed by the account they signed in with. The first
 * sign-in of an account creates its user (isNew() true, a generated username, as Parse does for
 * Facebook sign-ups); later sign-ins of that account return it again (isNew() false) with the
 * fields it saved. Nobody is signed in unless a test's own call signs a Facebook account in.
 */
public class ParseUser {

    private static final Map<String, Map<String, Object>> SAVED = new HashMap<>();

    private final String authKey;
    private final boolean isNew;
    private final Map<String, Object> data;

    private ParseUser(String authKey, boolean isNew, Map<String, Object> data) {
        this.authKey = authKey;
        this.isNew = isNew;
        this.data = data;
    }

    /**
     * Signs in the user of the given account (authType "facebook", the account's id), creating it
     * on its first sign-in. The stand-in's form of the SDK's logInWithInBackground, used by
     * ParseFacebookUtils.
     */
    public static synchronized ParseUser logInWith(String authType, String authId) {
        String key = authType + ":" + authId;
        Map<String, Object> saved = SAVED.get(key);
        boolean isNew = saved == null;
        if (isNew) {
            saved = new HashMap<>();
            saved.put("username", UUID.randomUUID().toString().replace("-", "").substring(0, 25));
            SAVED.put(key, saved);
        }
        return new ParseUser(key, isNew, new HashMap<>(saved));
    }

    public boolean isNew() {
        return isNew;
    }

    public String getUsername() {
        return (String) data.get("username");
    }

    public Object get(String key) {
        return data.get(key);
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    /**
     * Saves only to this process's map; Parse sends the fields to its server.
     */
    public void save() throws ParseException {
        synchronized (ParseUser.class) {
            SAVED.put(authKey, new HashMap<>(data));
        }
    }

    /** Signs out; as with ParseFacebookUtils, this also ends the Facebook session. */
    public static void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Runs at once and returns no Task, unlike Parse.
     */
    public static void logOutInBackground() {
        logOut();
    }
}
