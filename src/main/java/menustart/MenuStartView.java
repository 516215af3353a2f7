package menustart;

import com.fenlelio.sswc.models.BadgeData;

/**
 * What the main menu can do for its presenter.
 */
public interface MenuStartView {
    void startGame();

    void showChangePasswordDialog();

    void updateGuestMenu();

    /**
     * Takes the counts to show, whether they come from the server or from the device.
     */
    void showBadges(BadgeData badgeData);

    void showLeaderboard();

    void showSettings();

    void showAbout();

    void showTutorial();

    void showLoading();

    void hideLoading();
}
