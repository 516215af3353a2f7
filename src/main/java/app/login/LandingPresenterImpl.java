/*
 * Drives the login landing screen: it forwards taps to the view and analytics, decides on
 * auto-login from the stored session and connectivity, and finishes Facebook sign-in once a Parse
 * user arrives through onUserLoaded. A new Parse user has its Graph profile fetched through the
 * ProfileLoader, copied onto the user and saved, and is then registered on the server with
 * createAccount. A returning user is checked with api.login, falling back to that same
 * profile-and-register path when the reply is neither 1 nor 1001. Server replies are plain integer
 * bodies where 1 means success. onRefresh nulls every field, so the asynchronous callbacks check
 * fields for null before using them.
 */
package app.login;

import analytics.firebase.AnalyticsTracker;
import api.ApiClient;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import session.UserSession;
import com.fenlelio.sswc.utils.NetworkUtils;
import com.fenlelio.sswc.utils.SessionStore;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LandingPresenterImpl implements LandingPresenter {

    private LandingView view;
    private ApiClient api;
    /**
     * Receives the server credentials when login answers with code 1001.
     */
    private SessionStore forcedReset;

    private ProfileLoader loader;

    private UserSession session;

    private AnalyticsTracker analytics;

    /**
     * Only stores the collaborators; nothing is requested until a handler such as onAutoLogin or
     * onUserLoaded runs.
     */
    public LandingPresenterImpl(LandingView view, ProfileLoader loader,
                                AnalyticsTracker analytics, ApiClient api,
                                SessionStore forcedReset, UserSession session) {
        this.view = view;
        this.loader = loader;
        this.analytics = analytics;
        this.session = session;
        this.api = api;
        this.forcedReset = forcedReset;

    }

    @Override
    public void onLoginPressed() {

        // show the login dialog
        view.showLoginDialog();
        analytics.loginUsernameTapped();
    }

    @Override
    public void onContinue() {

        view.navigateToHome();
        analytics.loginGuestTapped();
    }

    @Override
    public void onAutoLogin() {

        // Connectivity is read once and reused, so when offline the logged-in flag is cleared and
        // auto-navigation is also skipped.
        boolean connected = NetworkUtils.isNetworkConnected();
        if (!connected) {
            session.setLoggedIn(false);
        }

        // Navigates home only when the session is remembered, both stored credentials differ from
        // the literal compared here, and the device is online; getUsername and getPassword must
        // not return null or equals throws.
        if(session.isRemembered() &&
                !session.getUsername().equals("!@#$%^") && !session.getPassword().equals("!@#$%^") && connected) {
            view.navigateToHome();
            analytics.loginGuestTapped();
        }
    }

    @Override
    public void onTrackLanding() {

        analytics.trackScreen("LoginLandingScreen");
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRefresh() {
        // After this, pending network callbacks rely on their null checks, and the tap handlers
        // above must not be called because they use the fields without checks.
        view = null;
        analytics = null;
        api = null;
        loader = null;
        session = null;
        forcedReset = null;
    }

    @Override
    public void onFacebookLoginTapped() {
        analytics.loginFacebookTapped();
        // Progress is shown before the Facebook flow starts; an offline tap gets only the network
        // error and no progress.
        if(NetworkUtils.isNetworkConnected()) {
            view.showProgress();
            view.startFacebookLogin();
        } else {
            view.showNetworkError();
        }
    }

    @Override
    public void onPause() {

    }


    @Override
    public void onUserLoaded(ParseUser user, ParseException e) {

        // A null user with no exception is tracked as a cancellation, and with an exception as a
        // failure; either way the buttons are re-enabled and progress hidden unless the view was
        // already cleared.
        if(user == null){
            if(e == null){
                if(analytics != null){
                    analytics.loginFacebookCancelled();
                }
            } else {
                if(analytics != null){
                    analytics.loginFacebookFailed();
                }
            }
            if(view == null){
                return;
            }
            view.enableButtons();
            view.hideProgress();
        } else if(user.isNew()){
            fetchAndSaveProfile(user);
        } else {
            syncUser(user);
        }
    }


    /**
     * Create the server account of the given Facebook user.
     *
     * @param user  The user.
     * @param name  The user's name.
     * @param email The user's email.
     * @param fname The user's first name.
     * @param lname The user's last name.
     */
    private void registerFacebookUser(final ParseUser user, final String name, final String email, final String fname, final String lname) {

        // The server username joins the Parse username and the profile name with a comma, e.g.
        // "abc" and "Ann" give "abc,Ann"; syncUser rebuilds the same string from the saved "name"
        // field so both paths address one account.
        final String username = user.getUsername() + "," + name;
        final String password = user.getUsername();

        api.createAccount(username,
                password, new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        // A missing body, non-numeric text or a read error leaves 0, which counts
                        // as not created.
                        int result = 0;
                        try {
                            if (response.body() != null) result = Integer.parseInt(response.body().string());
                        } catch (NumberFormatException e) {
                            //This is not a number...
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        boolean created = (result == 1);

                        if (created) {

                            // Marking the session remembered lets a later onAutoLogin go straight
                            // home.
                            if(session != null) {
                                session.setCredentials(username, password);
                                session.setLoggedIn(true);
                                session.setRemembered(true);
                            }
                            if(analytics != null){
                                analytics.registerFacebookComplete();
                            }

                            if(view != null){
                                view.navigateToHome();
                            }

                        } else {
                            onLoginFailed(username, email, fname, lname, name);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        onLoginFailed(username, email, fname, lname, name);
                    }
                });
    }

    /**
     * Try to sync existing user.
     *
     * @param user The user.
     */
    private void syncUser(final ParseUser user) {

        // Relies on the "name" field that fetchAndSaveProfile stored on the user.
        final String username = user.getUsername() + "," + user.get("name");
        final String password = user.getUsername();

        api.login(username, password,
                new Callback<ResponseBody>() {

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        if(view == null){
                            return;
                        }
                        // The network error is shown only when offline; any other failure just
                        // hides progress.
                        if(!NetworkUtils.isNetworkConnected()){
                            view.showNetworkError();
                        }
                        view.hideProgress();
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        int result = 0;
                        try {
                            if (response.body() != null) result = Integer.parseInt(response.body().string());
                        } catch (NumberFormatException e) {
                            //This is not a number...
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // 1 logs in and remembers the credentials, 1001 only hands them to the
                        // reset store, and any other value, including the fallback 0, registers
                        // the account through fetchAndSaveProfile.
                        if(result == 1) {

                            if(session != null) {
                                session.setCredentials(username, password);
                                session.setLoggedIn(true);
                                session.setRemembered(true);
                            }
                            if(view == null){
                              return;
                            }
                            view.hideProgress();
                            view.navigateToHome();
                            if(analytics != null){
                                analytics.loginFacebookComplete();
                            }
                        } else if(result == 1001){
                            forcedReset.saveCredentials(username, password);
                        } else {
                            fetchAndSaveProfile(user);
                        }
                    }
                });

    }

    /**
     * Shared failure path for registration and profile loading: it tracks the failure, then, if
     * the view remains, reports offline state and hides progress; none of the parameters are read.
     */
    private void onLoginFailed(String username, String email,
                               String fname, String lname, String name) {
        if(analytics != null) {
            analytics.registerFacebookFailed();
        }
        if(view == null){
            return;
        }
        if(!NetworkUtils.isNetworkConnected()){
            view.showNetworkError();
        }
        view.hideProgress();
    }

    private void fetchAndSaveProfile(final ParseUser user) {

        requestProfile(new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject,
                                    GraphResponse response) {

                // The nulls passed are harmless because onLoginFailed reads no arguments.
                if (jsonObject == null) {
                    onLoginFailed(null, null, null, null, null);
                    return;
                }
                try{
                    // A missing key becomes an empty string, so registration still goes ahead,
                    // e.g. giving "abc," as the server username.
                    String name = jsonObject.has("name")?jsonObject.getString("name"):"";
                    user.put("name", name);

                    String email  = "";

                    // Email is put on the Parse user only when present; otherwise the local value
                    // stays empty.
                    if(jsonObject.has("email")) {
                        user.put("email", jsonObject.getString("email"));
                        email = jsonObject.getString("email");
                    }
                    // A failed save is only logged and registration continues regardless.
                    try {
                        user.save();
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    String fname = jsonObject.has("first_name")?jsonObject.getString("first_name"):"";
                    String lname = jsonObject.has("last_name")?jsonObject.getString("last_name"):"";
                    registerFacebookUser(user, name, email, fname, lname);

                } catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestProfile(GraphRequest.GraphJSONObjectCallback callback){

        // Once onRefresh has cleared the loader, the request is dropped and the callback never
        // fires.
        if(loader != null) {
            loader.loadAccount(AccessToken.getCurrentAccessToken(), callback);
        }
    }

}
