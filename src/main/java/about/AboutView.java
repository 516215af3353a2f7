package about;

/**
 * What the About screen does for AboutPresenter.
 */
public interface AboutView {
    /**
     * Receives the prefilled email body the presenter builds from FeedbackData.
     */
    void sendFeedbackEmail(String textBlock);
    String getAppVersion();
    void setVersionText(String text);
    void openLearningWebsite();
    void openFacebook();
    void openTwitter();
    void openCourses();
    void openFenleLioWebsite();
    void openAppStore();
}
