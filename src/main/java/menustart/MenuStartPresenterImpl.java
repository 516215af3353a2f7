/*
 * Connects the main menu view to analytics, the session and the score sources. Each click handler
 * logs its event and then calls one view method. The only mutable state is the view reference,
 * which detachView clears. The badge request is the one path that finishes asynchronously, so only
 * its callbacks check for a missing view.
 */
package menustart;

import com.fenlelio.sswc.models.BadgeData;
import com.fenlelio.sswc.models.badge.UserScoreData;
import com.fenlelio.sswc.utils.SessionPrefs;

import analytics.firebase.AnalyticsTracker;
import api.AppConfig;
import data.LocalDataStore;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import session.UserSession;

/**
 * Reports each menu button to analytics and has the view open its screen. A pending forced
 * password change (the server answered 1001 at login) opens the change-password dialog. My badges
 * shows the server's counts for a signed-in user and the counts kept on the device for a guest.
 */
public class MenuStartPresenterImpl implements MenuStartPresenter {

    /**
     * Not final because detachView nulls it. Only the badge callbacks test it, since they can
     * arrive after the menu's views are gone.
     */
    private MenuStartView view;
    private final AnalyticsTracker tracker;
    private final SessionPrefs sessionPrefs;
    private final AppConfig appConfig;
    private final UserSession userSession;
    private final LocalDataStore localDataStore;

    public MenuStartPresenterImpl(MenuStartView view, AnalyticsTracker tracker, SessionPrefs sessionPrefs,
                                  AppConfig appConfig, UserSession userSession, LocalDataStore localDataStore) {
        this.view = view;
        this.tracker = tracker;
        this.sessionPrefs = sessionPrefs;
        this.appConfig = appConfig;
        this.userSession = userSession;
        this.localDataStore = localDataStore;
    }

    @Override
    public void start() {
        // The guest menu is updated on every start, before the password check can open its dialog.
        view.updateGuestMenu();
        if (sessionPrefs.isActive()) {
            view.showChangePasswordDialog();
        }
    }

    @Override
    public void refresh() {
        // Only logs a screen view and reloads nothing.
        tracker.trackScreen("MainMenuScreen");
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void onPlayClicked() {
        tracker.playGameTapped();
        view.startGame();
    }

    @Override
    public void onBadgeClicked() {
        tracker.mainMyBadgeTapped();
        // A guest's counts come synchronously from the device, so no loading indicator is shown.
        if (!userSession.isLoggedIn()) {
            view.showBadges(localDataStore.getGuestBadgeData());
            return;
        }
        // Both callbacks hide this indicator again, except a success that arrives after
        // detachView.
        view.showLoading();
        appConfig.getUserScoreData(userSession.getUsername(), new Callback<UserScoreData>() {
            @Override
            public void onResponse(Call<UserScoreData> call, Response<UserScoreData> response) {
                // A response that arrives after detachView is dropped, and the loading indicator
                // is left alone.
                if (view == null) return;
                view.hideLoading();
                UserScoreData data = response.body();
                // Retrofit gives a null body for an unsuccessful HTTP status. In that case the
                // indicator hides and no badges appear.
                if (data != null) {
                    // The server fields are mapped in the same order LocalDataStore uses, with
                    // spelling last.
                    view.showBadges(new BadgeData(data.getGrammarEasy(), data.getGrammarMedium(), data.getGrammarHard(),
                            data.getVocabEasy(), data.getVocabMedium(), data.getVocabHard(), data.getSpelling()));
                }
            }

            @Override
            public void onFailure(Call<UserScoreData> call, Throwable t) {
                // A network failure only hides the indicator, and no message is shown.
                if (view != null) view.hideLoading();
            }
        });
    }

    @Override
    public void onLeaderboardClicked() {
        tracker.mainLeaderboardTapped();
        view.showLeaderboard();
    }

    @Override
    public void onSettingClicked() {
        tracker.mainSettingTapped();
        view.showSettings();
    }

    @Override
    public void onAboutClicked() {
        tracker.mainAboutTapped();
        view.showAbout();
    }

    @Override
    public void onTutorialClicked() {
        // The tutorial button is logged under infoButtonTapped, not a main-menu event.
        tracker.infoButtonTapped();
        view.showTutorial();
    }
}
