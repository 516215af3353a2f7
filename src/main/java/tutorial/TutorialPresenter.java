/*
 * Events the tutorial screen passes to its presenter: lifecycle calls and button taps.
 */
package tutorial;

public interface TutorialPresenter {
    void setOrientationLocked(boolean locked);
    void start();
    void onResume();
    void onStop();
    void onDestroy();
    void onCloseTapped();
    void onPreviousTapped();
    void onNextTapped();
}
