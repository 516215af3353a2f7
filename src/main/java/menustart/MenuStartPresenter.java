package menustart;

/**
 * The main menu's actions; detachView drops the view when the menu's views go.
 */
public interface MenuStartPresenter {
    void start();

    void refresh();

    /**
     * Call this when the view goes; a badge-score reply that arrives later is then ignored.
     */
    void detachView();

    void onPlayClicked();

    void onBadgeClicked();

    void onLeaderboardClicked();

    void onSettingClicked();

    void onAboutClicked();

    void onTutorialClicked();
}
