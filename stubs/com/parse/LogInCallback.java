package com.parse;

/**
 * Stand-in for com.parse.LogInCallback (Parse Android SDK), which is not served here: the outcome of
 * a sign-in, a user or (both null) a cancelled one.
 */
public interface LogInCallback {
    void done(ParseUser user, ParseException e);
}
