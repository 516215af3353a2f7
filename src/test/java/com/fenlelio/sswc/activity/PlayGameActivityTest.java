/*
 * Drives PlayGameActivity through Robolectric by clicking its menu buttons and answer options,
 * then reads the score, question counter and timing text views to check the state of the round.
 * Each test gets a newly built and set-up activity from open and tears it down in close. The
 * helpers find the loaded Question on screen by matching the prompt and first option text, click
 * an option by its label, and predict a right answer's points from the question timer. Because
 * that timer keeps running, rightAnswerPoints must be called just before the clickOption whose
 * points it predicts.
 */
package com.fenlelio.sswc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlelio.sswc.activity.result.ResultActivity;
import com.ubl.spellmaster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import app.badge.GamePlayFourOptionsFragment;
import app.badge.PlayGamePauseFragment;
import app.badge.PlayGameTwoOptionsFragment;
import questions.Question;

/**
 * Rounds played through PlayGameActivity's menus as a guest. The round clocks run on the game's
 * own threads in real time (Thread.sleep), out of Robolectric's reach, so a right answer is checked
 * against the points the rule gives for the question time the round shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGameActivityTest {
    /**
     * The four answer button ids in screen order. Index i matches letter i of "ABCD" in the words
     * test, and clickOption tries the buttons in this order.
     */
    private static final int[] OPTIONS = {R.id.play_game_option_1, R.id.play_game_option_2,
            R.id.play_game_option_3, R.id.play_game_option_4};
    private ActivityController<PlayGameActivity> controller;
    private PlayGameActivity activity;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so its menu is on screen
        // before any click.
        controller = Robolectric.buildActivity(PlayGameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Destroying the activity and then idling runs any tasks it posted to the main looper now,
        // so they do not reach the next test.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grammarEasyRightThenWrong() {
        click(R.id.btn_menu_grammar);
        click(R.id.btn_prepositions);
        assertTrue(shown() instanceof GamePlayFourOptionsFragment);
        assertEquals("Grammar > Prepositions", text(R.id.play_game_title));
        assertEquals(5, activity.getQuestions().length);
        // The note is the explanation column, not the answer again.
        assertNotEquals(current().answer, current().note);

        int points = rightAnswerPoints();
        clickOption(current().answer);
        assertEquals(String.valueOf(points), text(R.id.play_game_four_btns_score));
        // Picks a wrong option: the first one, or the second if the first is the answer. A wrong
        // answer should take off 2 points with a floor of 0, so a score of 1 drops to 0, not -1.
        clickOption(current().answer.equals(current().options[0]) ? current().options[1] : current().options[0]);
        assertEquals(String.valueOf(Math.max(points - 2, 0)), text(R.id.play_game_four_btns_score));
        // Each answer moves the round on, so after two answers the counter shows question 3.
        assertEquals("3", text(R.id.play_game_four_btns_question));
    }

    @Test
    public void wordsRoundThroughTheDifficultyMenu() {
        click(R.id.btn_menu_words);
        click(R.id.btn_shopping);
        assertEquals("Words > Shopping", text(R.id.play_game_title));
        click(R.id.btn_menu_hard);
        assertTrue(shown() instanceof GamePlayFourOptionsFragment);
        // The last topic reads to the end of its level's table.
        assertEquals(5, activity.getQuestions().length);

        // Words answers are the letters A to D, and (right + 1) % 4 picks the next button round.
        // For example, answer D at index 3 wraps to index 0, which is always a wrong button.
        int right = "ABCD".indexOf(current().answer);
        activity.findViewById(OPTIONS[(right + 1) % 4]).performClick();
        // A wrong first answer leaves the score at 0 because of the floor.
        assertEquals("0", text(R.id.play_game_four_btns_score));
        int points = rightAnswerPoints();
        // current() is read again because the screen now shows the next question.
        activity.findViewById(OPTIONS["ABCD".indexOf(current().answer)]).performClick();
        assertEquals(String.valueOf(points), text(R.id.play_game_four_btns_score));
    }

    @Test
    public void spellingRoundEndsWhenEveryWordIsRight() {
        click(R.id.btn_menu_spelling);
        // Spelling has no topic menu, and idling lets the switch to the two-option screen finish.
        idle();
        assertTrue(shown() instanceof PlayGameTwoOptionsFragment);
        assertEquals("Spelling", text(R.id.play_game_title));
        assertEquals("Which word is spelt correctly?", text(R.id.play_game_question));

        int words = activity.getQuestions().length;
        int points = 0;
        // Adding up the predicted points before each click gives the total the result intent
        // should carry.
        for (int i = 0; i < words; i++) {
            points += rightAnswerPoints();
            clickOption(current().answer);
        }
        // After the last word the round ends, and idling runs the posted start of ResultActivity.
        idle();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The -1 defaults make a missing extra fail the check rather than match.
        assertEquals(points, result.getIntExtra("newScore", -1));
        assertEquals(words, result.getIntExtra("answered question number", -1));
    }

    @Test
    public void roundEndsWhenTheClockPasses60Seconds() throws InterruptedException {
        click(R.id.btn_menu_grammar);
        click(R.id.btn_linkers);
        Intent result = null;
        // Each pass sleeps one real second, since the clock runs on the game's own threads, then
        // advances the main looper one second so posted updates run. Up to 65 passes leave slack
        // past the 60-second limit, and the loop stops as soon as a started activity is recorded.
        for (int second = 0; second < 65 && result == null; second++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            result = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("0", text(R.id.play_game_four_btns_total_q_timing));
    }

    @Test
    public void backPausesTheRoundAndResumeGoesOn() throws InterruptedException {
        click(R.id.btn_menu_grammar);
        click(R.id.btn_modals);
        int points = rightAnswerPoints();
        clickOption(current().answer);
        // The total time is read after one right answer, so the test can check that the pause
        // keeps it.
        int pausedAt = Integer.parseInt(text(R.id.play_game_four_btns_total_q_timing));
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof PlayGamePauseFragment);
        // Two and a half seconds of pause should not count down the total timer beyond the
        // one-tick tolerance checked below.
        Thread.sleep(2500);

        click(R.id.menu_button);
        assertTrue(shown() instanceof GamePlayFourOptionsFragment);
        assertEquals(String.valueOf(points), text(R.id.play_game_four_btns_score));
        // A tick under way when the pause came may still count; no more do.
        int resumedAt = Integer.parseInt(text(R.id.play_game_four_btns_total_q_timing));
        // At most one tick that was already under way may be lost, so 50 at the pause allows 49 on
        // resume.
        assertTrue(resumedAt >= pausedAt - 1);
        Thread.sleep(3500);
        idle();
        // After 3.5 real seconds running again, at least two whole ticks must have gone. For
        // example, a resumedAt of 50 must now read 48 or less.
        assertTrue(Integer.parseInt(text(R.id.play_game_four_btns_total_q_timing)) <= resumedAt - 2);
    }

    @Test
    public void exitFromPauseClosesTheGame() {
        click(R.id.btn_menu_spelling);
        idle();
        activity.onBackPressed();
        idle();
        // No interstitial loads here, so Exit closes the game at once.
        click(R.id.exit_button);
        assertTrue(activity.isFinishing());
    }

    /**
     * Every click idles the main looper, so fragment transactions and posted view updates are done
     * before the next assertion.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** max(5 - floor(t / 2), 1) for the question time t the round shows now (it shows floor(t)). */
    private int rightAnswerPoints() {
        idle();
        // Integer division floors the shown seconds. A time of 7 gives 5 - 3 = 2, a time of 9
        // gives 1, and from 10 seconds on 5 - 5 = 0 is raised to the floor of 1.
        return Math.max(5 - Integer.parseInt(text(R.id.play_game_four_btns_single_q_timing)) / 2, 1);
    }

    private Fragment shown() {
        // The fragment in fragment_container is the screen currently shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The loaded question on screen now (spelling shows one prompt for all, so its options decide). */
    private Question current() {
        String prompt = text(R.id.play_game_question);
        String first = text(R.id.play_game_option_1);
        for (Question question : activity.getQuestions()) {
            // Skips any question whose correct flag is set, and requires the first option label to
            // be among the question's options. The first match in getQuestions order wins.
            if (question.prompt.equals(prompt) && !question.correct
                    && java.util.Arrays.asList(question.options).contains(first)) {
                return question;
            }
        }
        throw new AssertionError("no loaded question shows " + prompt);
    }

    private void clickOption(String option) {
        for (int id : OPTIONS) {
            Button button = activity.findViewById(id);
            // The null check skips ids missing from the current layout, so the same loop serves
            // screens with fewer than four buttons.
            if (button != null && option.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        // Fails the test, naming the label that no button shows.
        throw new AssertionError("no option " + option);
    }
}
