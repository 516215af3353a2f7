/*
 * Display operations LoginPopupPresenter calls on the login popup.
 */
package app.login;

public interface LoginView {

    void showOfflineError();

    void showLoginFailed();

    void showLoading();

    void showSuccess();

    void close();

    void hideProgress();

    void showRegisterDialog();

}
