package app.login;

import graph.AccessToken;
import graph.ProfileRequest;

public interface ProfileLoader {
    void loadAccount(AccessToken token, ProfileRequest.ProfileCallback callback);
}
