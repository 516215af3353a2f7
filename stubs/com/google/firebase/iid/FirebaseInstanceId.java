package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID's FirebaseInstanceId (com.google.firebase:firebase-iid). The real
 * one needs a Firebase project's settings (google-services), which this app does not have. With no
 * Firebase project, no push token exists: getToken() returns null.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Always null; Firebase returns the token once one exists.
     */
    public String getToken() {
        return null;
    }
}
