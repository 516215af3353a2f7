/*
 * Validates a new password locally, then sends the user name and the current and new passwords to
 * the server through ApiClient.updatePassword. Every check runs, so all failing warnings show at
 * once, and the request goes out only when all of them pass. On a reply of "1" the session stores
 * the new credentials and the dialog closes. In a forced reset the session is also marked logged
 * in and the SessionStore is cleared. stop() drops every reference, so callbacks that arrive later
 * return early.
 */
package changepassword;

import com.fenlelio.sswc.utils.NetworkUtils;
import com.fenlelio.sswc.utils.SessionStore;

import java.io.IOException;

import api.ApiClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import session.UserSession;

/**
 * Checks the new password (8 to 20 letters or digits, typed twice) and asks the server to change
 * it; the server checks the current one. When the server asked for a new password at login
 * (SessionStore active), the user name comes from the SessionStore, which is cleared afterwards.
 */
public class ChangePasswordPresenterImpl implements ChangePasswordPresenter {

    private ChangePasswordView view;
    private UserSession session;
    private ApiClient api;
    private SessionStore forcedReset;

    public ChangePasswordPresenterImpl(ChangePasswordView view, UserSession session, ApiClient api,
                                       SessionStore forcedReset) {
        this.view = view;
        this.session = session;
        this.api = api;
        this.forcedReset = forcedReset;
    }

    @Override
    public void start() {
        view.hideWarnings();
    }

    @Override
    public void changePassword(String currentPassword, final String newPassword, String confirmPassword) {
        view.hideWarnings();

        // The length and character checks exclude each other, so at most one of those two warnings
        // shows, while the mismatch check runs on its own. E.g. "abc" confirmed as "abd" shows the
        // length and mismatch warnings.
        boolean valid = true;
        if (newPassword.length() < 8 || newPassword.length() > 20) {
            view.showNewPasswordCharNumWarning();
            valid = false;
        } else if (!newPassword.matches("[a-zA-Z0-9]+")) {
            view.showNewPasswordSpecialCharWarning();
            valid = false;
        }
        if (!newPassword.equals(confirmPassword)) {
            view.showConfirmPasswordMismatch();
            valid = false;
        }
        if (!valid) return;

        // Captured before the call so the callback acts on the same user and mode that were sent.
        final boolean forced = forcedReset.isActive();
        final String username = forced ? forcedReset.getUsername() : session.getUsername();

        view.showProgress();
        api.updatePassword(username, currentPassword, newPassword, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The view is null after stop(), and a late reply is then ignored.
                if (view == null) return;
                view.hideProgress();
                String result = "";
                try {
                    if (response.body() != null) result = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Anything but exactly "1", including an empty or unreadable body, is shown as a
                // wrong current password.
                if (!result.equals("1")) {
                    view.showCurrentPasswordIncorrect();
                    return;
                }
                session.setCredentials(username, newPassword);
                if (forced) {
                    session.setLoggedIn(true);
                    forcedReset.clear();
                }
                view.close();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (view == null) return;
                // Only a lost connection gets a message; any other failure just hides the
                // progress.
                if (!NetworkUtils.isNetworkConnected()) {
                    view.showNetworkError();
                }
                view.hideProgress();
            }
        });
    }

    @Override
    public void stop() {
        view = null;
        session = null;
        api = null;
        forcedReset = null;
    }

    @Override
    public void close() {
        view.close();
    }
}
