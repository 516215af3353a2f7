/*
 * Actions of the About screen: version text, analytics on resume, taps that open pages, and the
 * feedback email.
 */
package about;

import com.fenlelio.sswc.models.FeedbackData;

public interface AboutPresenter {
    void initialize();
    void loadVersion();
    void onResume();
    void onDestroy();
    void onMoreAppsTapped();
    void onOnlineTapped();
    void onFacebookTapped();
    void onTwitterTapped();
    void onAboutFenleLioTapped();
    void onCoursesTapped();
    void sendFeedback(FeedbackData data);
}
