/*
 * Feedback the dialog gives: one warning per failed check, a network error, progress and closing,
 * driven by ChangePasswordPresenterImpl.
 */
package changepassword;

/**
 * What the change-password dialog shows for ChangePasswordPresenter.
 */
public interface ChangePasswordView {
    void showCurrentPasswordIncorrect();
    void showNewPasswordCharNumWarning();
    void showNewPasswordSpecialCharWarning();
    void showConfirmPasswordMismatch();
    void hideWarnings();
    void showNetworkError();
    void showProgress();
    void hideProgress();
    void close();
}
