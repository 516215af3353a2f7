package app.login;

import analytics.firebase.AnalyticsTracker;
import api.ApiClient;
import app.badge.BadgeRefreshListener;
import session.UserSession;
import com.fenlelio.sswc.models.RegisterData;
import com.fenlelio.sswc.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Validates registration input locally, then asks the server whether the username exists. The
 * account is created only when every check passes and the name is free.
 */
public class RegisterPresenter implements BadgeRefreshListener {

    private RegisterView view;
    private ApiClient api;
    private AnalyticsTracker analytics;
    private UserSession session;

    public RegisterPresenter(RegisterView view, AnalyticsTracker analytics, ApiClient apiService, UserSession session) {
        this.view = view;
        this.analytics = analytics;
        this.api = apiService;
        this.session = session;
    }

    /**
     * Get whether the given username contains any forbidden usernames. This
     * will check if any substrings of the given username match the substrings
     * in {@code forbiddenUsernames}.
     *
     * @param forbiddenUsernames substrings that cannot be present in a username
     * @param username the username to check
     * @return whether this username is not forbidden
     */
    private boolean isAllowedUsername(String[] forbiddenUsernames, String username) {

        // Matching is case-insensitive: forbidden "admin" rejects "MyAdmin1". The username and
        // every entry must be non-null.
        username = username.toLowerCase();
        for (String name : forbiddenUsernames) {
            name = name.toLowerCase();
            if (username.contains(name)) return false;
        }

        return true;
    }

    /**
     * Handler for when creating the account failed
     */
    private void onRegisterFailed() {
        if(view != null) {
            // The server error is shown only when online; offline, progress is hidden with no
            // message.
            if(NetworkUtils.isNetworkConnected()){
                view.showServerError();
            }
            view.hideProgress();
        }
        if(analytics == null){
            return;
        }
        analytics.registerUsernameFailed();
    }

    public void cancelRegistration() {
        view.cancel();
        analytics.registerUsernameCancelled();
    }

    @Override
    public void onRefresh() {
        view = null;
        analytics = null;
        api = null;
        session = null;
    }

    /**
     * Attempt to create an account with the given username and password.
     *
     * @param registerData the user data to register
     * @param forbiddenUsernames substrings that cannot be present in a username
     */
    public void register(final RegisterData registerData, final String[] forbiddenUsernames) {
        // Every check runs with no early return, so all failing rules show their errors together.
        view.showProgress();
        view.clearErrors();

        analytics.registerUsernameTapped();

        final String username = registerData.getUsername();
        final String password = registerData.getPassword();
        final String cpassword = registerData.getConfirmPassword();

        final boolean usernameBlank = isBlank(username);
        if (usernameBlank) {
            view.showUsernameBlank();
        }

        final boolean alphanumeric = isAlphanumeric(username);
        if (!alphanumeric) {
            view.showInvalidUsername();
        }

        final boolean allowed = isAllowedUsername(forbiddenUsernames, username);
        if (!allowed) {
            view.showForbiddenUsername();
        }

        final boolean usernameLengthValid = isUsernameLengthValid(username);
        if (!usernameLengthValid) {
            view.showUsernameLength();
        }

        final boolean passwordLengthValid = isPasswordLengthValid(password);
        if (!passwordLengthValid) {
            view.showPasswordLength();
        }

        final boolean passwordsMatch = passwordsMatch(password, cpassword);
        if (!passwordsMatch) {
            view.showPasswordMismatch();
        }

        // The existence check runs even when local validation failed, so a taken name is reported
        // alongside the other errors.
        api.checkUsername(username, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                if(view == null) {
                    return;
                }
                if(!NetworkUtils.isNetworkConnected()){
                    view.showNetworkError();
                }
                view.hideProgress();
            }

            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                // A missing body is handled like a network failure, with a null throwable.
                if(response.body() == null){
                    onFailure(call, null);
                    return;
                }
                int result = 0;
                try {
                    result = Integer.parseInt(response.body().string());
                } catch (NumberFormatException e) {
                    //This is not a number...
                    e.printStackTrace();
                    // A non-numeric body also ends as a failure. An IOException leaves result at
                    // 0, so the name counts as free.
                    onFailure(call, e);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only 1 means taken; any other value counts as available.
                final boolean userExists = (result == 1);

                if (userExists) {
                    if(view != null) {
                        view.showUserExists();
                    }
                }

                // Continue registering if everything is fine
                if (!userExists &&
                        !usernameBlank &&
                        usernameLengthValid &&
                        passwordLengthValid && passwordsMatch && allowed && alphanumeric) {

                    // After onRefresh no account is created.
                    if(view == null){
                        return;
                    }
                    loginAfterRegister(username, password);
                } else {

                    if(analytics != null){
                        analytics.registerUsernameFailed();
                    }
                    if(view == null){
                        return;
                    }
                    view.hideProgress();
                }
            }
        });
    }

    /**
     * @param password the password whose length to check
     * @return the password length is valid
     */
    private boolean isPasswordLengthValid(String password) {
        // Valid lengths are 8 to 20 characters inclusive.
        return password.length() <= 20 && password.length() >= 8;
    }

    /**
     * @param password the password to compare to the password confirmation
     * @param cpassword the confirmation password to compare
     * @return the passwords match
     */
    private boolean passwordsMatch(String password, String cpassword) {
        return password.equals(cpassword);
    }

    /**
     * @param username the username string to test for restricted alphabet
     * @return the username is alphanumeric
     */
    private boolean isAlphanumeric(String username) {
        // Only letters, digits and single spaces are allowed, with no leading space and no double
        // spaces. "Ann Lee" and "Ann " pass; " Ann" and "Ann  Lee" fail.
        return username.matches("^(?! )(?!.*  )[a-zA-Z0-9 ]*$");
    }

    /**
     * @param username the username whose length to check
     * @return the username length is valid
     */
    private boolean isUsernameLengthValid(String username) {
        // Valid lengths are 1 to 12 characters. "   " passes this check but fails isBlank.
        return username.length() <= 12 && username.length() >= 1;
    }

    /**
     * @param username the username string to test for blankness
     * @return the username is empty or only spaces
     */
    private boolean isBlank(String username) {
        // True for the empty string or spaces only; tabs and other whitespace do not count.
        return username.matches("[ ]*");
    }

    /**
     * Create a new account using the given credentials
     *
     * @param username the username to register
     * @param password the password to register
     */
    private void loginAfterRegister(final String username, final String password) {
        // Creates the account and marks the session logged in; the remembered flag is not set.
        api.createAccount(username, password,
                new Callback<ResponseBody>() {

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
                        boolean created = (result == 1);

                        if (created) {
                            if(session != null) {
                                session.setCredentials(username, password);
                                session.setLoggedIn(true);
                            }

                            if(view != null){
                                view.onRegisterSuccess();
                            }

                            if(analytics != null){
                                analytics.registerUsernameComplete();
                            }
                        } else {
                            onRegisterFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        onRegisterFailed();
                    }
                });
    }

    /**
     * Open the terms of use at the given address.
     *
     * @param url the address of the terms of use
     */
    public void showTerms(String url) {
        view.openUrl(url);
    }
}
