/*
 * Popup actions, plus onRefresh inherited from BadgeRefreshListener.
 */
package app.login;

import app.badge.BadgeRefreshListener;

public interface LoginPresenter extends BadgeRefreshListener{

    void onRegisterClicked();
    void login(String username, String password);
    void onCancelClicked();

}
