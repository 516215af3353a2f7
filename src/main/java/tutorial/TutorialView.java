/*
 * Commands the tutorial presenter gives its screen: page switches, button label and visibility,
 * closing.
 */
package tutorial;

/**
 * What the tutorial screen does for TutorialPresenter.
 */
public interface TutorialView {
    /**
     * Takes an ActivityInfo orientation constant. The presenter only ever passes
     * SCREEN_ORIENTATION_LOCKED.
     */
    void setOrientation(int orientation);
    void close();
    void showPlayButtonLabel();
    void showNextButtonLabel();
    void showFirstPage();
    void showSecondPage();
    void showThirdPage();
    void showFourthPage();
    void showFifthPage();
    void hidePreviousButton();
    void showPreviousButton();
}
