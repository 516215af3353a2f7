package tutorial;

import android.content.pm.ActivityInfo;

import analytics.firebase.AnalyticsTracker;

/**
 * Five tutorial pages. Previous is hidden on the first page; on the last page Next reads "Play"
 * and leaves the tutorial, as does Close.
 */
public class TutorialPresenterImpl implements TutorialPresenter {

    private static final int PAGE_COUNT = 5;

    private TutorialView view;
    private AnalyticsTracker tracker;
    /**
     * Pages count from 1 to PAGE_COUNT; analytics receive page - 1, so the first page reports 0.
     */
    private int page = 1;

    public TutorialPresenterImpl(TutorialView view, AnalyticsTracker tracker) {
        this.view = view;
        this.tracker = tracker;
    }

    @Override
    public void setOrientationLocked(boolean locked) {
        // Passing false does nothing, so an earlier lock stays in place.
        if (locked) {
            view.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    @Override
    public void start() {
        showPage();
    }

    @Override
    public void onResume() {
        tracker.trackScreen("TutorialScreen");
    }

    @Override
    public void onStop() {
        // Nothing to pause: the page number stays for when the screen is shown again.
    }

    @Override
    public void onDestroy() {
        // No other method may run after this, since each one uses the view or the tracker
        // directly.
        view = null;
        tracker = null;
    }

    @Override
    public void onCloseTapped() {
        // The tracker counts pages from 0.
        tracker.trackTutorialClosed(page - 1);
        view.close();
    }

    @Override
    public void onPreviousTapped() {
        if (page > 1) {
            page--;
            showPage();
        }
    }

    @Override
    public void onNextTapped() {
        if (page < PAGE_COUNT) {
            page++;
            showPage();
        } else {
            // Leaving through "Play" sends no close event, unlike Close.
            view.close();
        }
    }

    private void showPage() {
        switch (page) {
            case 1: view.showFirstPage(); break;
            case 2: view.showSecondPage(); break;
            case 3: view.showThirdPage(); break;
            case 4: view.showFourthPage(); break;
            // Any page above 4 shows the fifth, so raising PAGE_COUNT needs more cases here.
            default: view.showFifthPage(); break;
        }
        if (page == 1) view.hidePreviousButton(); else view.showPreviousButton();
        if (page == PAGE_COUNT) view.showPlayButtonLabel(); else view.showNextButtonLabel();
        // A page is logged every time it is shown, including when Previous returns to it.
        tracker.trackTutorialViewed(page - 1);
    }
}
