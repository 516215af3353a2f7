/*
 * Steps of the change-password dialog: start, validate and submit, stop, close.
 */
package changepassword;

public interface ChangePasswordPresenter {
    void start();
    void changePassword(String currentPassword, String newPassword, String confirmPassword);
    void stop();
    void close();
}
