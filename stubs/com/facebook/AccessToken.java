package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for com.facebook.AccessToken (Facebook Android SDK, facebook-core), which is not served
 * here. Only the members the app calls, plus the constructor and setter a test uses to sign a
 * Facebook account in. Nobody is signed in to Facebook unless a test's own call sets a token; the
 * token carries the account's id and the profile fields the Graph /me request answers with.
 */
public final class AccessToken {

    private static volatile AccessToken current;

    private final String userId;
    private final JSONObject profile;

    /**
     * @param userId  the Facebook account's id
     * @param profile the account's Graph profile fields (e.g. name, email, first_name, last_name)
     */
    public AccessToken(String userId, JSONObject profile) {
        this.userId = userId;
        this.profile = profile;
    }

    /** The signed-in account's token, or null when nobody is signed in to Facebook. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Signs the token's account in (null signs out). */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    JSONObject getProfile() {
        return profile;
    }
}
