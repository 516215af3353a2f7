/*
 * Runs the game in one activity that swaps fragments in a single container and keeps the choices
 * the menus make. Menu fragments write type, level, topic and subtopic into GameSettings.
 * loadQuestions reads the table named type plus level from QuestionDatabase with the loader for
 * that type and keeps the questions for the round fragment to fetch through getQuestions. It then
 * shows a two-option round for spelling or a four-option round otherwise. A DEEPLINK_CATEGORY
 * extra skips the category menu tap, and back during a round opens the pause screen.
 */
package com.fenlelio.sswc.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ubl.spellmaster.R;

import java.util.Locale;

import analytics.firebase.FirebaseAnalyticsTracker;
import app.badge.CategoryMenuFragment;
import app.badge.GamePlayFourOptionsFragment;
import app.badge.GrammarTopicFragment;
import app.badge.PlayGamePauseFragment;
import app.badge.PlayGameTwoOptionsFragment;
import app.badge.ResetTopicFragment;
import app.badge.WordsTopicFragment;
import app.base.BaseActivity;
import com.fenlelio.sswc.models.GamePlayLogic;
import questions.GrammarQuestionLoader;
import questions.Question;
import questions.QuestionDatabase;
import questions.SpellingQuestionLoader;
import questions.VocabQuestionLoader;

/**
 * Hosts the game: category menu, topic and level menus, the round and the pause screen, one
 * fragment at a time in the container.
 */
public class PlayGameActivity extends BaseActivity {
    /**
     * Intent extra naming a category to open directly, matched by substring with case ignored.
     */
    public static final String DEEPLINK_CATEGORY = "DEEPLINK_CATEGORY";

    /** What the menus chose; the table of a round is type + level ("vocabeasy", "spelling"). */
    public static class GameSettings {
        public static final String VOCAB = "vocab";
        public static final String GRAMMAR = "grammar";
        public static final String SPELLING = "spelling";
        /**
         * Type, level and userGroup default to empty strings so that type + level never yields
         * "null"; topic and subtopic start null and reach the loaders as they are.
         */
        private String type = "", level = "", topic, subtopic, userGroup = "";

        public void setType(String type) { this.type = type; }
        public String getType() { return type; }
        public void setLevel(String level) { this.level = level; }
        public String getLevel() { return level; }
        public void setTopic(String topic) { this.topic = topic; }
        public String getTopic() { return topic; }
        public void setSubtopic(String subtopic) { this.subtopic = subtopic; }
        public String getSubtopic() { return subtopic; }
        public String getUserGroup() { return userGroup; }
    }

    private final GameSettings settings = new GameSettings();
    private String category = "";
    // Spelling has no topic; the game logic lower-cases it, so it is never null.
    private String topic = "";
    private String pageTitle = "";
    private Question[] questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_game_activity);
        // Only on first creation: after a restore the fragment manager already holds the fragments
        // and back stack, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            // Kept off the back stack, so back from the menu leaves the activity.
            showFragment(CategoryMenuFragment.newInstance(), false, "");
            String deepLink = getIntent().getStringExtra(DEEPLINK_CATEGORY);
            // A deep link goes on to the category's next screen, as its menu button does.
            if (deepLink != null) {
                // Checked in order, so a link naming both words and grammar opens Words, and one
                // naming none leaves the category menu showing.
                String name = deepLink.toLowerCase(Locale.ROOT);
                if (name.contains("word") || name.contains("vocab")) {
                    settings.setType(GameSettings.VOCAB);
                    setCategory("Words");
                    showFragment(WordsTopicFragment.newInstance(), true, "Words");
                } else if (name.contains("grammar")) {
                    settings.setType(GameSettings.GRAMMAR);
                    setCategory("Grammar");
                    showFragment(GrammarTopicFragment.newInstance(), true, "Grammar");
                } else if (name.contains("spelling")) {
                    settings.setType(GameSettings.SPELLING);
                    setCategory("Spelling");
                    showFragment(ResetTopicFragment.newInstance(), true, "Spelling");
                }
            }
        }
    }

    public GameSettings getSettings() {
        return settings;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Question[] getQuestions() {
        return questions;
    }

    public void setPageTitle(String title) {
        pageTitle = title;
        ((TextView) findViewById(R.id.play_game_title)).setText(title);
    }

    public void showProgress(boolean show) {
        findViewById(R.id.play_game_progress).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Replaces the shown fragment; committed later, as callers run inside fragment callbacks. */
    public void showFragment(Fragment fragment, boolean addToBackStack, String title) {
        // The simple class name serves as both the find tag and the back-stack entry name, so two
        // fragments of one class share a tag.
        String tag = fragment.getClass().getSimpleName();
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        // Lets a replace after onSaveInstanceState go through instead of throwing, though that
        // change may be lost on restore.
        ft.commitAllowingStateLoss();
        setPageTitle(title);
    }

    /** Reads the round's questions for the chosen type, level and topic, then starts the round. */
    public void loadQuestions() {
        String type = settings.getType();
        String table = type + settings.getLevel();
        SQLiteDatabase db = new QuestionDatabase(this).getReadableDatabase();
        Fragment round;
        if (GameSettings.SPELLING.equals(type)) {
            // Spelling passes no topic and clears the activity's topic, so the title and analytics
            // show the category alone.
            questions = new SpellingQuestionLoader(db).getQuestions(table, null, null);
            topic = "";
            round = new PlayGameTwoOptionsFragment();
        } else {
            if (GameSettings.VOCAB.equals(type)) {
                questions = new VocabQuestionLoader(db).getQuestions(table, settings.getTopic(), settings.getSubtopic());
            } else {
                questions = new GrammarQuestionLoader(db).getQuestions(table, settings.getTopic(), settings.getSubtopic());
            }
            round = GamePlayFourOptionsFragment.newInstance(table);
        }
        // The loaders have already returned their arrays, so the database can close before the
        // round starts.
        db.close();
        FirebaseAnalyticsTracker.obtainInstance().trackGameStarted(category, topic);
        // E.g. category "Grammar" with topic "Tenses" gives the title "Grammar > Tenses".
        showFragment(round, true, topic.isEmpty() ? category : category + " > " + topic);
    }

    /** Back during a round opens the pause screen over it; elsewhere it goes back as usual. */
    @Override
    public void onBackPressed() {
        // A round is recognised by its fragment implementing GamePlayUIListener; the pause screen
        // goes on the back stack with the current title, so back from it returns to the round.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GamePlayLogic.GamePlayUIListener) {
            showFragment(PlayGamePauseFragment.newInstance(category, topic), true, pageTitle);
        } else {
            super.onBackPressed();
        }
    }
}
