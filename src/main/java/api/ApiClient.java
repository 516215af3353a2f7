package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenlelio.sswc.apis.RankingService;
import com.fenlelio.sswc.apis.UserLoginService;
import com.fenlelio.sswc.utils.AppContextHolder;
import com.ubl.spellmaster.R;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Account and ranking calls to the app's server (data_request.php under the string resource
 * server_base_url). Every call is a form POST whose "request" field names the operation.
 * Callbacks are delivered on the main looper.
 */
public class ApiClient {

    /**
     * Values of the form field "request"; the server picks the operation by them.
     */
    static final String LOGIN = "login";
    static final String CHECK_USERNAME = "check_username";
    static final String CREATE_ACCOUNT = "create_account";
    static final String UPDATE_PASSWORD = "update_password";
    static final String DELETE_ACCOUNT = "delete_account";
    static final String USER_DATA = "user_data";
    static final String USER_SCORE_DATA = "user_score_data";
    static final String ALLTIME_RANKING = "alltime_ranking";
    static final String WEEKLY_RANKING = "weekly_ranking";
    static final String USER_ALLTIME_RANKING = "user_alltime_ranking";
    static final String USER_WEEKLY_RANKING = "user_weekly_ranking";
    static final String USER_WEEKLY_SCORE = "user_weekly_score";

    private static ApiClient instance;
    private static Retrofit retrofit;

    private final UserLoginService loginService;
    private final RankingService rankingService;

    /**
     * Made on first use; synchronized so concurrent first calls share one instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();

        return instance;
    }

    private ApiClient() {
        // Both services share the one Retrofit, so they use the same base URL and executor.
        loginService = retrofit().create(UserLoginService.class);
        rankingService = retrofit().create(RankingService.class);
    }

    /** The one Retrofit instance, shared with AppConfig. */
    static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            // Retrofit runs callbacks through this executor, so every Callback here arrives on the
            // main thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // The base URL is read from resources on the first call, so AppContextHolder must
            // already hold a context. Retrofit rejects a base URL that does not end in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(context().getString(R.string.server_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }

    static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    /** Client time sent as "curtime"/"curTime": epoch milliseconds; the server picks the week. */
    static String currentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    // Accounts. The server answers 1 (ok), 1001 (logged in, password must be changed) or 0.

    public void login(String username, String password, Callback<ResponseBody> callback) {
        // enqueue sends the request off the main thread and returns at once.
        loginService.login(LOGIN, username, password).enqueue(callback);
    }

    /** Before the spelling score is sent; the reply is not read. */
    public void checkUser(String username, String password, Callback<ResponseBody> callback) {
        // Sends the same LOGIN request as login.
        login(username, password, callback);
    }

    /** Answers 1 if the name is already taken, else 0. */
    public void checkUsername(String username, Callback<ResponseBody> callback) {
        loginService.checkUsernameNotExist(CHECK_USERNAME, username).enqueue(callback);
    }

    public void createAccount(String username, String password, Callback<ResponseBody> callback) {
        loginService.createNewAccount(CREATE_ACCOUNT, username, password).enqueue(callback);
    }

    /** Password first: the settings screen passes (password, username). */
    public void deleteAccount(String password, String username, Callback<ResponseBody> callback) {
        // The service takes username before password, so the arguments are swapped here.
        loginService.deleteUserData(DELETE_ACCOUNT, username, password).enqueue(callback);
    }

    public void updatePassword(String username, String password, String newPassword, Callback<ResponseBody> callback) {
        loginService.updateUserPassword(UPDATE_PASSWORD, username, password, newPassword).enqueue(callback);
    }

    // Scores

    /** The user's topic scores, {"grammareasy":{"prepositions":n,...},...,"spelling":n}. */
    public void getUserData(String username, String password, Callback<ResponseBody> callback) {
        rankingService.getUserData(USER_DATA, username, password).enqueue(callback);
    }

    /** The stored score of one topic in the reply of getUserData. */
    public int parseScore(String topic, String gameKey, String json) throws JSONException {
        // Throws JSONException when gameKey or topic is missing or the value is not numeric; e.g.
        // ("prepositions", "grammareasy", reply) gives that n.
        return new JSONObject(json).getJSONObject(gameKey).getInt(topic);
    }

    // Leaderboard. Subjects are sent as the table names "grammar", "vocab" and "spelling".

    /** All seven all-time rankings in one object, whatever the tab. */
    public void getAllTimeRankings(int tab, Callback<ResponseBody> callback) {
        // tab is not sent to the server.
        rankingService.getAllTimeRanking(ALLTIME_RANKING).enqueue(callback);
    }

    /** All seven weekly rankings of the current week in one object, whatever the level. */
    public void getWeeklyRankings(int level, Callback<ResponseBody> callback) {
        // level is not sent; only the client time selects the week.
        rankingService.getWeeklyRanking(WEEKLY_RANKING, currentTime()).enqueue(callback);
    }

    /** The user's all-time ranks; tab 0 vocab, 1 grammar, 2 spelling. */
    public void getUserAllTimeRanks(String username, int tab, Callback<ResponseBody> callback) {
        // Index 0 is vocab here but grammar in getUserWeeklyRanks.
        rankingService.getUserAllTimeRanking(USER_ALLTIME_RANKING, username, subject(tab, "vocab", "grammar")).enqueue(callback);
    }

    /** The user's topic scores, as getUserData but without a password. */
    public void getCategoryScores(String username, Callback<ResponseBody> callback) {
        rankingService.getUserScoreData(USER_SCORE_DATA, username).enqueue(callback);
    }

    /** The user's weekly ranks "[easy,medium,hard]"; level 0 grammar, 1 vocab, 2 spelling. */
    public void getUserWeeklyRanks(String username, String password, int level, Callback<ResponseBody> callback) {
        rankingService.getUserWeeklyRankingOrScore(USER_WEEKLY_RANKING, username, password,
                subject(level, "grammar", "vocab"), currentTime()).enqueue(callback);
    }

    /** The user's weekly totals "[easy,medium,hard]"; level 0 vocab, 1 grammar, 2 spelling. */
    public void getUserWeeklyScores(String username, String password, int level, Callback<ResponseBody> callback) {
        rankingService.getUserWeeklyRankingOrScore(USER_WEEKLY_SCORE, username, password,
                subject(level, "vocab", "grammar"), currentTime()).enqueue(callback);
    }

    /**
     * Every index other than 0 or 1, negatives included, gives "spelling"; e.g. subject(2,
     * "vocab", "grammar") is "spelling".
     */
    private static String subject(int index, String zero, String one) {
        return index == 0 ? zero : index == 1 ? one : "spelling";
    }
}
