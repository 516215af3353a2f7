package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for com.facebook.GraphRequest (Facebook Android SDK, facebook-core), which is not served
 * here; only the Graph /me request the app makes. The answer comes from the signed-in account's
 * AccessToken: its id plus the requested "fields" the account has. A token that is not the
 * signed-in one (or none) gets no object, as a failed request does. The callback runs later on the
 * main thread, as executeAsync does.
 */
public class GraphRequest {

    /** Receives the /me answer: the profile object, or null if the request failed. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = me();
            if (callback != null) {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    private JSONObject me() {
        // Any other token gets null here; the SDK would query the Graph API with it.
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            return null;
        }
        try {
            JSONObject me = new JSONObject();
            me.put("id", accessToken.getUserId());
            // Without "fields" the Graph API answers with the id and the name.
            for (String field : parameters.getString("fields", "name").split(",")) {
                field = field.trim();
                if (accessToken.getProfile().has(field)) {
                    me.put(field, accessToken.getProfile().get(field));
                }
            }
            return me;
        } catch (JSONException e) {
            return null;
        }
    }
}
