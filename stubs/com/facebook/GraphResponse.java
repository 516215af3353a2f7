package com.facebook;

/**
 * Stand-in for com.facebook.GraphResponse (Facebook Android SDK, facebook-core), which is not served
 * here. The app only receives it next to the /me answer and reads nothing from it.
 */
public class GraphResponse {

    GraphResponse() {
    }
}
