/*
 * Loads the Facebook profile for a token, reporting through callback.
 */
package app.login;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

public interface ProfileLoader {
    void loadAccount(AccessToken token, GraphRequest.GraphJSONObjectCallback callback);
}
