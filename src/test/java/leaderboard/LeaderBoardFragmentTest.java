package leaderboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.sswc.activity.BadgeCaseActivity;
import com.fenlelio.sswc.activity.main.MainActivity;
import com.fenlelio.sswc.models.BadgeData;
import com.ubl.spellmaster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import api.ApiClient;
import api.AppConfig;
import okhttp3.ResponseBody;
import retrofit2.Callback;
import server.ReplacementServer;
import session.UserSession;
import testsupport.MainLooperWait;

/** The leaderboard opened from the start menu, with two players' scores on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardFragmentTest {

    /** ButterKnife enables clicks again from a task on the main looper: run it before the next test. */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity activity;

    @Before
    public void twoPlayers() {
        // Reset so accounts and scores left by an earlier test do not change the ranks checked
        // below.
        ReplacementServer.start();
        ReplacementServer.reset();
        // Each call waits for the server's answer, so these requests reach it in this order.
        call(c -> ApiClient.getInstance().createAccount("ann", "pw1", c));
        call(c -> ApiClient.getInstance().createAccount("bob", "pw2", c));
        AppConfig config = AppConfig.getInstance();
        // All time ann's 40 beats bob's 25; this week bob's 15 beats ann's 10.
        call(c -> config.submitScore("bob", "pw2", "grammareasy", "prepositions", 25, c));
        call(c -> config.submitScore("ann", "pw1", "grammareasy", "prepositions", 40, c));
        call(c -> config.submitWeeklyScore("bob", "pw2", "grammareasy_weekly", 15, c));
        call(c -> config.submitWeeklyScore("ann", "pw1", "grammareasy_weekly", 10, c));
    }

    /** A guest's all-time Grammar list, easy page: best first, and no summary of their own. */
    @Test
    public void allTimeGrammarEasyRanksBestFirst() {
        RecyclerView list = openLeaderBoard();
        // The screen opens on the weekly list; this button switches it to the all-time one.
        activity.findViewById(R.id.mine_radio_btn).performClick();
        // rows() gives "name score|" for each visible row, in screen order.
        MainLooperWait.until(() -> rows(list).equals("ann 40|bob 25|"));

        // No session is set here, so the user is a guest and the summary fields stay empty.
        assertEquals("", text(R.id.easy_ordinal_desc_txt) + text(R.id.easy_total_txt));
        // The rank suffixes are tablet stats; this is a phone-sized screen.
        assertEquals(View.GONE, activity.findViewById(R.id.easy_ordinal_txt).getVisibility());
    }

    /** Another week's score is left out of the weekly list, which the screen opens on. */
    @Test
    public void weeklyListShowsOnlyThisWeek() throws Exception {
        // Ann's 50 would head the weekly list if the server counted it for this week.
        postLastWeek("ann", "pw1", 50);
        RecyclerView list = openLeaderBoard();
        MainLooperWait.until(() -> rows(list).equals("bob 15|ann 10|"));
    }

    /** Ann is second this week in grammar easy, unranked in medium and hard; first all time. */
    @Test
    public void summaryShowsTheUsersRanks() {
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        // The session is stored before the screen opens, so the summary is built for ann.
        session.setCredentials("ann", "pw1");
        session.setLoggedIn(true);
        openLeaderBoard();
        // Waits for the first and the last summary field, so summary() reads a filled line.
        MainLooperWait.until(() -> !text(R.id.easy_total_txt).isEmpty() && !text(R.id.hard_ordinal_desc_txt).isEmpty());
        // Weekly: ann's 10 is second behind bob's 15; medium and hard have no scores for her.
        assertEquals("2nd 10 | - 0 | - 0", summary());

        activity.findViewById(R.id.mine_radio_btn).performClick();
        MainLooperWait.until(() -> !text(R.id.easy_total_txt).isEmpty() && !text(R.id.hard_ordinal_desc_txt).isEmpty());
        // All time: ann's 40 is first, ahead of bob's 25.
        assertEquals("1st 40 | - 0 | - 0", summary());
    }

    /** A row tap fetches that player's badge counters and opens their badge case. */
    @Test
    public void rowTapOpensThatUsersBadgeCase() {
        // The 12 set here must come back as the first value of the BadgeData checked below, with
        // the rest 0.
        call(c -> AppConfig.getInstance().updateBadgeScore("bob", "pw2", 1, 12, c));
        RecyclerView list = openLeaderBoard();
        // Weekly, bob's 15 puts him first, so child 0 is his row.
        MainLooperWait.until(() -> rows(list).startsWith("bob"));
        while (shadowOf(activity).getNextStartedActivity() != null) ; // e.g. the first-run tutorial

        // Earlier starts were drained above, so the next started activity is the one this tap
        // opens.
        list.getChildAt(0).findViewById(R.id.column_layout).performClick();
        // A one-element array, because the lambda can only write into an effectively final holder.
        Intent[] started = new Intent[1];
        MainLooperWait.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertEquals(BadgeCaseActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("bob's Badges", started[0].getStringExtra("page_header"));
        assertEquals(new BadgeData(12, 0, 0, 0, 0, 0, 0), started[0].getParcelableExtra("badge_data"));
    }

    /** With a list longer than the screen, scrolled down, the button brings the first row back. */
    @Test
    public void scrollToTopGoesToTheTop() {
        for (int i = 0; i < 40; i++) {
            // A fresh variable each pass, because the lambdas below cannot capture the changing i.
            String user = "p" + i;
            call(c -> ApiClient.getInstance().createAccount(user, "pw", c));
            call(c -> AppConfig.getInstance().submitWeeklyScore(user, "pw", "grammareasy_weekly", 1, c));
        }
        RecyclerView list = openLeaderBoard();
        // 40 new players plus ann and bob makes 42 items; last index 41.
        MainLooperWait.until(() -> list.getAdapter().getItemCount() == 42);
        list.scrollToPosition(41);
        // The list can no longer scroll down once row 41 is in view.
        MainLooperWait.until(() -> !list.canScrollVertically(1));

        activity.findViewById(R.id.scroll_to_top_btn).performClick();
        // canScrollVertically(-1) false means the list is back at its first row.
        MainLooperWait.until(() -> !list.canScrollVertically(-1));
    }

    /** An error the presenter reports after the user has left the screen is dropped. */
    @Test
    public void errorAfterLeavingTheScreenIsIgnored() {
        openLeaderBoard();
        LeaderBoardFragment fragment = (LeaderBoardFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // Removes the leaderboard, leaving the fragment object detached from the activity.
        activity.getSupportFragmentManager().popBackStackImmediate();

        // The test passes only if this call on the detached fragment does not throw.
        fragment.showError(500, "Internal Server Error");
    }

    /** Starts the app on the menu, as the result screen does, and taps Leaderboard. */
    private RecyclerView openLeaderBoard() {
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("no splash screen", true).putExtra("menu start", true);
        activity = Robolectric.buildActivity(MainActivity.class, menu).setup().get();
        MainLooperWait.until(() -> activity.findViewById(R.id.menu_leaderboard_button) != null);
        activity.findViewById(R.id.menu_leaderboard_button).performClick();
        MainLooperWait.until(() -> activity.findViewById(R.id.leaderboard_lv) != null);
        return activity.findViewById(R.id.leaderboard_lv);
    }

    /**
     * Counts laid-out child views, not adapter items, so only rows on screen appear.
     */
    private String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.score)).getText()).append('|');
        }
        return rows.toString();
    }

    private String summary() {
        return text(R.id.easy_ordinal_desc_txt) + text(R.id.easy_ordinal_txt) + " " + text(R.id.easy_total_txt)
                + " | " + text(R.id.medium_ordinal_desc_txt) + text(R.id.medium_ordinal_txt) + " " + text(R.id.medium_total_txt)
                + " | " + text(R.id.hard_ordinal_desc_txt) + text(R.id.hard_ordinal_txt) + " " + text(R.id.hard_total_txt);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Blocks until the server answers; a failed call fails the test.
     */
    private static void call(Consumer<Callback<ResponseBody>> call) {
        MainLooperWait.response(call);
    }

    /** A weekly score for last week, through the server's own form API. */
    private static void postLastWeek(String user, String password, int score) throws Exception {
        // Seven days back always falls in an earlier week, whatever day the test runs.
        long lastWeek = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7);
        HttpURLConnection post = (HttpURLConnection) new URL("http://localhost:" + ReplacementServer.PORT
                + "/data_request.php").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The server takes the week from curTime, which the form lets the client set. Values
            // go in without URL encoding, which holds for these plain names.
            out.write(("request=update_user_data_weekly&username=" + user + "&password=" + password
                    + "&tablename=grammareasy_weekly&newscore=" + score + "&curTime=" + lastWeek + "&version=1")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the server's answer.
        assertEquals(200, post.getResponseCode());
    }
}
