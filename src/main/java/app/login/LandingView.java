/*
 * Screen operations the landing presenter drives, from dialogs to navigation.
 */
package app.login;

public interface LandingView {

    void showLoginDialog();

    void hideProgress();

    void showProgress();

    void startFacebookLogin();

    void enableButtons();

    void showNetworkError();

    void navigateToHome();
}
