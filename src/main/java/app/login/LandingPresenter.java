/*
 * Contract for the landing screen presenter: taps, lifecycle calls, auto-login and the Parse user
 * result, plus onRefresh inherited from BadgeRefreshListener.
 */
package app.login;

import app.badge.BadgeRefreshListener;
import com.parse.ParseException;
import com.parse.ParseUser;

public interface LandingPresenter extends BadgeRefreshListener{

    void onLoginPressed();
    void onUserLoaded(ParseUser user, ParseException exception);
    void onTrackLanding();

    void onContinue();

    void onAutoLogin();

    void onFacebookLoginTapped();

    void onPause();

    void onStop();

}
