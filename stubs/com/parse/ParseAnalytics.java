package com.parse;

import android.content.Intent;

/**
 * Stand-in for com.parse.ParseAnalytics (Parse Android SDK), which is not served here. There is no
 * Parse server, so the app-opened event goes nowhere.
 */
public class ParseAnalytics {

    /**
     * Does nothing and returns no Task, unlike Parse.
     */
    public static void trackAppOpenedInBackground(Intent intent) {
    }
}
