package about;

import com.fenlelio.sswc.models.FeedbackData;

import analytics.firebase.AnalyticsTracker;

/**
 * Reports each About button to analytics and has the view open the matching page; the feedback
 * email body lists the device, OS, app version and the app and device languages.
 */
public class AboutPresenterImpl implements AboutPresenter {

    private AboutView view;
    private AnalyticsTracker tracker;

    public AboutPresenterImpl(AboutView view, AnalyticsTracker tracker) {
        this.view = view;
        this.tracker = tracker;
    }

    @Override
    public void initialize() {
        // Nothing to prepare: the screen has no state beyond the version text (loadVersion).
    }

    @Override
    public void loadVersion() {
        view.setVersionText(view.getAppVersion());
    }

    @Override
    public void onResume() {
        // Sent on every resume, so coming back to the screen logs it again.
        tracker.trackScreen("AboutScreen");
    }

    @Override
    public void onDestroy() {
        // Releases the screen; any call after this throws NullPointerException.
        view = null;
        tracker = null;
    }

    @Override
    public void onMoreAppsTapped() {
        // Each tap is tracked before the view leaves for the target page.
        tracker.downloadAppTapped();
        view.openAppStore();
    }

    @Override
    public void onOnlineTapped() {
        tracker.learnEnglishTapped();
        view.openLearningWebsite();
    }

    @Override
    public void onFacebookTapped() {
        tracker.trackSocialTapped("Facebook");
        view.openFacebook();
    }

    @Override
    public void onTwitterTapped() {
        tracker.trackSocialTapped("Twitter");
        view.openTwitter();
    }

    @Override
    public void onAboutFenleLioTapped() {
        tracker.moreAboutUsTapped();
        view.openFenleLioWebsite();
    }

    @Override
    public void onCoursesTapped() {
        tracker.moreCoursesTapped();
        view.openCourses();
    }

    @Override
    public void sendFeedback(FeedbackData data) {
        tracker.feedbackSupportTapped();
        // The three leading newlines leave the first lines of the email empty above the details.
        // The app version comes from the view, not from FeedbackData.
        String textBlock = "\n\n\n"
                + "Device: " + data.getModelDevice() + "\n"
                + "OS version: " + data.getOSVersion() + "\n"
                + "App version: " + view.getAppVersion() + "\n"
                + "App language: " + data.getAppLocale() + "\n"
                + "Device language: " + data.getDeviceLocale() + "\n";
        view.sendFeedbackEmail(textBlock);
    }
}
