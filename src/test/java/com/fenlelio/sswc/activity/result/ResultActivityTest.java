package com.fenlelio.sswc.activity.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.fenlelio.sswc.activity.PlayGameActivity;
import com.ubl.spellmaster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import okhttp3.ResponseBody;

import com.fenlelio.sswc.models.badge.UserScoreData;

import api.ApiClient;
import api.AppConfig;
import app.badge.BadgeCheckFragment;
import questions.Question;
import server.ReplacementServer;
import session.UserSession;
import testsupport.MainLooperWait;

/** Rounds played through PlayGameActivity, then their result screen. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    private static final int[] OPTIONS = {R.id.play_game_option_1, R.id.play_game_option_2,
            R.id.play_game_option_3, R.id.play_game_option_4};
    private ActivityController<PlayGameActivity> game;
    private PlayGameActivity play;
    private ResultActivity result;

    @Before
    public void openGame() {
        game = Robolectric.buildActivity(PlayGameActivity.class).setup();
        play = game.get();
    }

    @After
    public void close() {
        // Two tests also call this mid-test and then reopen the game, so @After always has a live
        // controller to tear down.
        game.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A guest with 2 right grammar-easy answers plays the 5 prepositions right: the counter is 7,
     * which earns the first badge and so enables the guest's badges button; the result screen shows
     * the score, the counts and one feedback page per question.
     */
    @Test
    public void guestRoundSavesCountersAndShowsScoreAndFeedback() {
        SharedPreferences guest = play.getSharedPreferences("SP GuestScoreData", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the 2 is stored before the round reads it.
        guest.edit().putInt("qesNumGrammarEasy", 2).commit();
        openResult(playAllRight(R.id.btn_menu_grammar, R.id.btn_prepositions));

        // The 2 stored earlier plus the 5 answered gives 7.
        assertEquals(7, guest.getInt("qesNumGrammarEasy", 0));
        assertTrue(guest.getBoolean("got at least one badge", false));
        // The points follow the real-time question clock (PlayGameActivityTest checks the rule).
        assertEquals(text(play.findViewById(R.id.play_game_four_btns_score)), text(result.findViewById(R.id.score_text)));
        assertEquals("5", text(result.findViewById(R.id.index_text)));
        assertEquals("5", text(result.findViewById(R.id.answered_text)));
        ViewPager pager = result.findViewById(R.id.question_pager);
        assertEquals(5, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        // Page 0 is matched to its question by prompt, not by its position in the loaded round.
        Question first = Arrays.stream(play.getQuestions())
                .filter(q -> q.prompt.equals(text(page.findViewById(R.id.question_text)))).findFirst().get();
        assertEquals(first.answer, text(page.findViewById(R.id.selected_answer_text)));
        assertEquals(first.answer, text(page.findViewById(R.id.correct_answer_text)));
        assertEquals(R.drawable.right, drawable(page.findViewById(R.id.result_icon)));
    }

    /**
     * A signed-in player spells every word right: the server's spelling counter becomes the
     * round's count, which passes 20, and the new-badge dialog shows Supreme Speller; OK closes it
     * and the result screen stays.
     */
    @Test
    public void userRoundUpdatesServerAndShowsNewBadge() {
        signIn("secret123");

        click(play, R.id.btn_menu_spelling);
        idle();
        int words = play.getQuestions().length;
        for (int i = 0; i < words; i++) {
            clickOption(current().answer);
        }
        // The score reply arrives from the server asynchronously. peek leaves the intent in place
        // for getNextStartedActivity below.
        MainLooperWait.until(() -> shadowOf(play).peekNextStartedActivity() != null);
        openResult(shadowOf(play).getNextStartedActivity());

        // The server's spelling counter is now exactly the number of words in this round.
        assertEquals(words, MainLooperWait.<UserScoreData>response(c -> AppConfig.getInstance().getUserScoreData("ann", c)).body().getSpelling());
        DialogFragment dialog = (DialogFragment) result.getSupportFragmentManager().findFragmentByTag("NewBadgeDialogFragment");
        View view = dialog.requireView();
        assertEquals(R.drawable.ic_badge_star, drawable(view.findViewById(R.id.newBadgeDialogBadgeImageView)));
        assertEquals("You have earned the badge\nSupreme Speller!", text(view.findViewById(R.id.tv_msg_new_badge)));
        assertEquals(View.VISIBLE, result.findViewById(R.id.overlay).getVisibility());

        // btn_negative is the dialog's OK button.
        click(view, R.id.btn_negative);
        assertNull(result.getSupportFragmentManager().findFragmentByTag("NewBadgeDialogFragment"));
        assertEquals(View.GONE, result.findViewById(R.id.overlay).getVisibility());
        // Closing the dialog starts nothing, so the result screen stays.
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    /**
     * A signed-in player whose password was changed on another device: the server takes none of the
     * round's scores (the weekly save answers 0), and the result screen still opens, without badges,
     * after a grammar round and after a spelling round.
     */
    @Test
    public void rejectedScoreSaveStillOpensTheResultScreen() {
        // This password differs from the account's "secret123", so the server rejects the saves.
        signIn("oldsecret1");

        click(play, R.id.btn_menu_grammar);
        click(play, R.id.btn_prepositions);
        for (int i = 0, n = play.getQuestions().length; i < n; i++) {
            clickOption(current().answer);
        }
        MainLooperWait.until(() -> shadowOf(play).peekNextStartedActivity() != null);
        // A rejected save leaves the gametype extra as "null arg", and the round still goes to the
        // result screen.
        assertEquals("null arg", shadowOf(play).getNextStartedActivity().getStringExtra("gametype"));

        // The first game is torn down and a fresh one opened, so the spelling round starts from
        // the menu.
        close();
        openGame();
        click(play, R.id.btn_menu_spelling);
        idle();
        for (int i = 0, n = play.getQuestions().length; i < n; i++) {
            clickOption(current().answer);
        }
        MainLooperWait.until(() -> shadowOf(play).peekNextStartedActivity() != null);
        assertEquals("null arg", shadowOf(play).getNextStartedActivity().getStringExtra("gametype"));
    }

    /**
     * A signed-in player leaves the game (it is destroyed) while the round's score request is still
     * under way; its late reply is dropped, with no crash.
     */
    @Test
    public void scoreReplyAfterLeavingTheGameIsDropped() {
        signIn("secret123");

        click(play, R.id.btn_menu_grammar);
        click(play, R.id.btn_prepositions);
        // The server answers under this lock, so the round's score request is still waiting for
        // its reply when the game goes.
        synchronized (ReplacementServer.class) {
            for (int i = 0, n = play.getQuestions().length; i < n; i++) {
                clickOption(current().answer);
            }
            close();
        }
        // The server answers one request at a time, in turn: once a later one is answered, the
        // round's reply has been delivered too.
        MainLooperWait.<ResponseBody>response(c -> ApiClient.getInstance().getUserData("ann", "secret123", c));
        // The late reply's callback runs on the main looper here, after the game is destroyed.
        idle();
        // A new game is opened so that @After has one to close; the old one is already destroyed.
        openGame();
    }

    /**
     * Time ran out on the first question, so the round keeps no question: the result screen still
     * opens with the score and an empty feedback list.
     */
    @Test
    public void resultWithNoKeptQuestionOpens() {
        Intent round = new Intent(play, ResultActivity.class)
                .putExtra("questions", new Question[]{new Question("He lives ___ London.", new String[]{"in", "on"}, "in", "")})
                .putExtra("newScore", 0)
                .putExtra("gametype", "null arg")
                .putExtra("answered question number", 0);
        openResult(round);

        assertEquals("0", text(result.findViewById(R.id.score_text)));
        assertEquals(0, ((ViewPager) result.findViewById(R.id.question_pager)).getAdapter().getCount());
    }

    /** Finish (no interstitial loads) returns 101, and back in the game a new round starts. */
    @Test
    public void finishRestartsTheRound() {
        Intent round = playAllRight(R.id.btn_menu_grammar, R.id.btn_modals);
        // The game is paused, as it would be behind the result screen.
        game.pause();
        openResult(round);

        click(result, R.id.finish_button);
        // 101 is the code Finish returns.
        assertEquals(101, shadowOf(result).getResultCode());
        assertTrue(result.isFinishing());

        // The result is handed back as the reply to the round's startActivityForResult, with code
        // 101.
        shadowOf(play).receiveResult(round, 101, null);
        game.resume();
        BadgeCheckFragment round2 = (BadgeCheckFragment) play.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(round2.resultReceived);
        assertEquals("0", text(play.findViewById(R.id.play_game_four_btns_score)));
        assertEquals("1", text(play.findViewById(R.id.play_game_four_btns_question)));
    }

    /** Plays the topic with every answer right, so the round ends; returns the result intent. */
    private Intent playAllRight(int category, int topic) {
        click(play, category);
        click(play, topic);
        for (int i = 0, n = play.getQuestions().length; i < n; i++) {
            clickOption(current().answer);
        }
        idle();
        // The round starts the result screen for a result, which is how Finish's code gets back to
        // the game.
        return shadowOf(play).getNextStartedActivityForResult().intent;
    }

    /** Ann's account on the server has the password "secret123"; the app holds her signed in with the given one. */
    private void signIn(String password) {
        ReplacementServer.start();
        ReplacementServer.reset();
        // The account always gets "secret123", whatever password the app is then given.
        MainLooperWait.<ResponseBody>response(c -> ApiClient.getInstance().createAccount("ann", "secret123", c));
        UserSession session = new UserSession(play);
        session.setCredentials("ann", password);
        session.setLoggedIn(true);
    }

    private void openResult(Intent intent) {
        result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // This runs what the result screen posted while opening, such as the new-badge dialog.
        idle();
    }

    private Question current() {
        String prompt = text(play.findViewById(R.id.play_game_question));
        String first = text(play.findViewById(R.id.play_game_option_1));
        for (Question question : play.getQuestions()) {
            if (question.prompt.equals(prompt) && !question.correct && Arrays.asList(question.options).contains(first)) {
                return question;
            }
        }
        throw new AssertionError("no loaded question shows " + prompt);
    }

    private void clickOption(String option) {
        for (int id : OPTIONS) {
            Button button = play.findViewById(id);
            if (button != null && option.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int drawable(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }
}
