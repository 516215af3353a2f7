package api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fenlelio.sswc.apis.UserBadgeService;
import com.fenlelio.sswc.models.badge.UserScoreData;

import okhttp3.ResponseBody;
import retrofit2.Callback;

/**
 * Score and badge-counter calls to the app's server, over the Retrofit instance of ApiClient.
 */
public class AppConfig {

    /**
     * Values of the form field "request" for the score and badge operations.
     */
    static final String GET_CORRECT_ANS_NUM = "get_correct_ans_num";
    static final String UPDATE_CORRECT_ANS_NUM = "update_correct_ans_num";
    static final String UPDATE_USER_DATA = "update_user_data";
    static final String UPDATE_USER_DATA_WEEKLY = "update_user_data_weekly";

    private static AppConfig instance;

    private final UserBadgeService badgeService;

    public static synchronized AppConfig getInstance() {
        if (instance == null)
            instance = new AppConfig();

        return instance;
    }

    private AppConfig() {
        // Reuses ApiClient's Retrofit, so its callbacks also arrive on the main thread.
        badgeService = ApiClient.retrofit().create(UserBadgeService.class);
    }

    /** Writes the all-time score of one column of a table (the server keeps the higher value). */
    public void submitScore(String username, String password, String table, String column, int score, Callback<ResponseBody> callback) {
        // The score is sent as a decimal string, together with the installed versionCode.
        badgeService.updateUserData(UPDATE_USER_DATA, username, password, table, column, String.valueOf(score), versionCode()).enqueue(callback);
    }

    /** Adds a game's score to the weekly table for the current week; the server answers 1 or 0. */
    public void submitWeeklyScore(String username, String password, String weeklyTable, int score, Callback<ResponseBody> callback) {
        // Carries the client time so the server can tell which week the score belongs to.
        badgeService.updateUserDataWeekly(UPDATE_USER_DATA_WEEKLY, username, password, weeklyTable, String.valueOf(score), ApiClient.currentTime(), versionCode()).enqueue(callback);
    }

    /** The user's seven correct-answer counters (badges); no password, other users' too. */
    public void getUserScoreData(String username, Callback<UserScoreData> callback) {
        badgeService.getCorrectAnsNum(GET_CORRECT_ANS_NUM, username).enqueue(callback);
    }

    /** Counter 1..6 (grammar easy..vocab hard) adds the count; 7 (spelling) keeps the best. */
    public void updateBadgeScore(String username, String password, int counter, int correctCount, Callback<ResponseBody> callback) {
        badgeService.updateCorrectAnsNum(UPDATE_CORRECT_ANS_NUM, username, password, counter, correctCount).enqueue(callback);
    }

    private static int versionCode() {
        Context context = ApiClient.context();
        try {
            // Looks up the running app's own package; 0 is sent only if that lookup throws.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
