/*
 * Screen operations for registration: one error display per validation rule, server and network
 * errors, progress, success, cancel and opening an address.
 */
package app.login;

public interface RegisterView {

    void showPasswordLength();

    void showUsernameLength();

    void showPasswordMismatch();

    void showUsernameBlank();

    void showInvalidUsername();

    void showProgress();

    void hideProgress();

    void clearErrors();

    void cancel();

    void showServerError();

    void onRegisterSuccess();

    void showForbiddenUsername();

    void showUserExists();

    void showNetworkError();

    void openUrl(String url);

}
