package app.login;

public interface LandingView {

    void showAccountChooser();

    void showError();

    void showLandingMenu();

    void showRegister();

    void showPasswordScreen();

    void hideLoader();

    void navigateToHome();
}
