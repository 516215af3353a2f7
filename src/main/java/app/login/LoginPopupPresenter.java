/*
 * Handles the username and password popup: login shows loading, calls api.login and maps the
 * integer reply to success, forced password change or an error screen. Success stores the
 * credentials in the session and marks it logged in, while 1001 also shows success but passes the
 * credentials to the reset store. Cancel and register close the popup and track the tap, and
 * onRefresh nulls the fields the callbacks then check.
 */
package app.login;

import analytics.firebase.AnalyticsTracker;
import api.ApiClient;
import session.UserSession;
import com.fenlelio.sswc.utils.NetworkUtils;
import com.fenlelio.sswc.utils.SessionStore;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPopupPresenter implements LoginPresenter {

    private LoginView view;
    private ApiClient api;

    private SessionStore forcedReset;

    private UserSession session;

    /**
     * Reply codes of the login body; 0 is also what remains when the body is missing or not a
     * number.
     */
    private final int resultFailed = 0;
    private final int resultSuccess = 1;
    private final int resultMustChangePassword = 1001;

    private AnalyticsTracker analytics;

    public LoginPopupPresenter(LoginView view, AnalyticsTracker analytics, SessionStore forcedReset,
                               ApiClient apiService, UserSession session){
        this.view = view;
        this.analytics = analytics;
        this.session = session;
        this.forcedReset = forcedReset;
        this.api = apiService;

        // Tracking happens during construction, so analytics must not be null here.
        analytics.trackScreen("LoginPopupScreen");
    }

    /**
     * Connectivity at failure time decides between the offline message and the rejected-login
     * message.
     */
    private void showErrorScreen(){
        if(analytics != null){
            analytics.loginUsernameFailed();
        }
        if(view == null){
            return;
        }
        if(!NetworkUtils.isNetworkConnected()){
            view.showOfflineError();
        } else {
            view.showLoginFailed();
        }
        view.hideProgress();
    }

    public void onCancelClicked(){
        view.close();
        analytics.loginPopupCancelled();
    }

    public void onRegisterClicked(){
        view.close();
        view.showRegisterDialog();
        analytics.loginPopupRegisterTapped();
    }

    public void onRefresh() {
        // Callbacks then skip view updates, but the click handlers and login must not be called
        // afterwards.
        view = null;
        analytics = null;
        session = null;
        forcedReset = null;
        api = null;
    }

    public void login(final String username, final String password){
        view.showLoading();
        analytics.loginPopupLoginTapped();

        api.login(username, password, new Callback<ResponseBody>() {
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

                if(result == resultSuccess) {
                    // Unlike the Facebook path, the session is not marked remembered here.
                    if(session != null) {
                        session.setCredentials(username, password);
                        session.setLoggedIn(true);
                    }
                    if(view == null){
                        return;
                    }
                    view.hideProgress();
                    view.showSuccess();
                    if(analytics != null){
                        analytics.loginUsernameComplete();
                    }
                }
                else if(result == resultMustChangePassword){
                    if(view == null){
                        return;
                    }
                    view.hideProgress();
                    view.showSuccess();
                    // The view is checked first, so without a view the credentials are not saved.
                    forcedReset.saveCredentials(username, password);
                }
                else{
                    showErrorScreen();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showErrorScreen();
            }
        });
    }

}
