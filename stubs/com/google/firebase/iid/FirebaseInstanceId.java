package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID's FirebaseInstanceId (com.google.firebase:firebase-iid, not
 * served here). There is no Firebase project, so no push token exists: getToken() returns null.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
