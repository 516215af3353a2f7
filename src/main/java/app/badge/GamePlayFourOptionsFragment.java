/*
 * Runs one round of a four-option quiz and then reports its result. onCreate picks a vocabulary or
 * grammar GamePlayLogic from the "game type" argument and the host's questions; onViewCreated
 * binds the views and registers this fragment as the logic's UI listener. The logic then drives
 * the screen through the updateUI, button enable/disable and score feedback callbacks, and pause
 * and resume are passed on to it. When it calls endGamePlay, the game type is mapped to storage
 * keys and the displayed score is read back. A guest's correct-answer count is saved to
 * SharedPreferences; a signed-in user's score goes through a chain of Retrofit callbacks (fetch,
 * save, weekly, user data, badge), each holding the previous stage to reach the fragment and
 * credentials. Every path ends in openResultScreen, and a failure at any stage opens it without
 * badge data.
 */
package app.badge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.firebase.FirebaseAnalyticsTracker;
import analytics.firebase.GamePlayIntents;

import com.fenlelio.sswc.activity.PlayGameActivity;
import com.fenlelio.sswc.activity.result.ResultActivity;
import com.fenlelio.sswc.models.BadgeData;
import com.fenlelio.sswc.models.GamePlayLogic;
import com.fenlelio.sswc.models.GamePlayLogicGrammar;
import com.fenlelio.sswc.models.GamePlayLogicVocab;
import com.fenlelio.sswc.models.badge.UserScoreData;
import com.ubl.spellmaster.R;

import api.ApiClient;
import api.AppConfig;
import session.UserSession;
import util.NameFormatter;
import questions.Question;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * isBadgeEarned and resultReceived, used when building the analytics intent, come from the
 * BadgeCheckFragment superclass, as does buildBadgeData.
 */
public class GamePlayFourOptionsFragment extends BadgeCheckFragment implements GamePlayLogic.GamePlayUIListener, View.OnClickListener {
    /**
     * Passed to the game logic's constructor as the number of the first question.
     */
    private int firstQuestionNumber = 1;
    private String gameType;
    /**
     * The host activity's question array, read in onCreate; endGamePlay and UserScoreCallback
     * count the entries marked correct, and the array is sent on to the result screen.
     */
    Question[] questions;

    /**
     * These keys and the level index stay empty or zero until endGamePlay derives them from
     * gameType, and the server callbacks read them afterwards, so they are filled before the first
     * request starts.
     */
    String gameKey = "";
    String weeklyGameKey = "";
    String categorySuffix = "";
    private String questionCountKey = "";
    int levelIndex = 0;
    /**
     * serverScore is the stored total parsed from the server and lastScore is this round's score;
     * their sum is submitted, for example 120 stored plus 30 this round gives 150.
     */
    int serverScore = 0;
    int lastScore = 0;

    private GamePlayLogic gamePlayLogic;
    private TextView questionView, scoreView, questionNumberView, totalQTimingView, scoreFeedbackView;
    private Button skipButton, userNameView, singleQTimingView;
    private Button[] optionButtons;
    private ImageView[] timingCells;
    /**
     * paused stops openResultScreen while the fragment is in the background; gameOver is set by
     * endGamePlay, cleared by openResultScreen and passed to the logic on resume.
     */
    private boolean gameOver = false, paused = false;

    public static GamePlayFourOptionsFragment newInstance(String gameType) {
        // The six accepted values match the branches in endGamePlay and onCreate; the value is
        // stored under "game type" for onCreate to read, and a null argument fails with a
        // NullPointerException at equals.
        if (!gameType.equals("vocabeasy") && !gameType.equals("vocabmedium") && !gameType.equals("vocabhard")
                && !gameType.equals("grammareasy") && !gameType.equals("grammarmedium") && !gameType.equals("grammarhard")) {
            throw new IllegalArgumentException("gameType must be vocab or grammar");
        }
        Bundle args = new Bundle();
        args.putString("game type", gameType);
        GamePlayFourOptionsFragment fragment = new GamePlayFourOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the name shown for the current user, or blanks for a guest.
     */
    private String getUserName() {
        // Guests, and signed-in users whose name gives no parts, keep this blank default.
        String name = "    ";
        UserSession userSession = new UserSession(requireActivity());
        if (userSession.isLoggedIn()) {
            if (userSession.hasCompositeName()) {
                // The user name is read as comma-separated, and the second field is preferred when
                // it exists.
                String nameParts[] = userSession.getUsername().split(",");
                // For example "a,Bob" gives "Bob" and "Ann" gives "Ann"; a name made only of
                // commas splits into zero parts, since split drops trailing empty strings, so the
                // blank default stays.
                if (nameParts.length > 1) {
                    name = nameParts[1];
                } else if (nameParts.length == 1) {
                    name = nameParts[0];
                }
            } else {
                // The "" concatenation turns a null user name into the text "null" instead
                // of failing.
                name = "" + userSession.getUsername();
            }
        }
        return name;
    }


    private void bindViews() {
        userNameView = requireActivity().findViewById(R.id.play_game_four_btns_user_name);
        userNameView.setText(getUserName());

        // Ten cells form the per-question timer bar, which updateUISingleQTiming fills one cell
        // per whole second.
        timingCells = new ImageView[10];
        int cellArray[] = {
                R.id.single_q_timing_cell1,
                R.id.single_q_timing_cell2,
                R.id.single_q_timing_cell3,
                R.id.single_q_timing_cell4,
                R.id.single_q_timing_cell5,
                R.id.single_q_timing_cell6,
                R.id.single_q_timing_cell7,
                R.id.single_q_timing_cell8,
                R.id.single_q_timing_cell9,
                R.id.single_q_timing_cell10
        };

        // Each cell starts disabled, so the bar shows empty until the logic sends the first timing
        // update.
        for (int i = 0; i < timingCells.length; i++) {
            timingCells[i] = requireActivity().findViewById(cellArray[i]);
            timingCells[i].setEnabled(false);
        }

        singleQTimingView = requireActivity().findViewById(R.id.play_game_four_btns_single_q_timing);
        totalQTimingView = requireActivity().findViewById(R.id.play_game_four_btns_total_q_timing);
        scoreView = requireActivity().findViewById(R.id.play_game_four_btns_score);
        questionNumberView = requireActivity().findViewById(R.id.play_game_four_btns_question);
        questionView = requireActivity().findViewById(R.id.play_game_question);
        skipButton = requireActivity().findViewById(R.id.play_game_btn_skip);
        skipButton.setOnClickListener(this);
        // updateUIQAns writes answers by position, so an answers array with more than four entries
        // would run past this array.
        optionButtons = new Button[4];
        optionButtons[0] = requireActivity().findViewById(R.id.play_game_option_1);
        optionButtons[1] = requireActivity().findViewById(R.id.play_game_option_2);
        optionButtons[2] = requireActivity().findViewById(R.id.play_game_option_3);
        optionButtons[3] = requireActivity().findViewById(R.id.play_game_option_4);
        for (Button btn : optionButtons) {
            btn.setOnClickListener(this);
        }
        scoreFeedbackView = requireActivity().findViewById(R.id.play_game_score_feedback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The logic is paused first, and the flag then keeps a result screen from opening while in
        // the background.
        gamePlayLogic.pause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // The flag is cleared before resuming the logic, so a result that arrives afterwards can
        // open the screen.
        gamePlayLogic.resume(gameOver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the logic gets this listener, because its UI callbacks and
        // enableButtons write straight to these fields.
        bindViews();

        // The listener is set before initListener, so any UI callback fired during initialisation
        // reaches this fragment.
        gamePlayLogic.setGamePlayUIListener(this);
        gamePlayLogic.initListener();
        enableButtons();

        FirebaseAnalyticsTracker.obtainInstance().trackScreen("PlayGameFourOptionsScreen");
    }

    @Override
    public void updateUIQText(String questionText) {
        questionView.setText(questionText);
    }

    @Override
    public void updateUIQNo(int qNo) {
        questionNumberView.setText(Integer.toString(qNo));
    }

    @Override
    public void updateUIQAns(String answers[]) {
        for (int i = 0; i < answers.length; i++) {
            // The tag keeps the answer text, which onClick reads back to tell the logic which
            // answer was chosen.
            optionButtons[i].setTag(answers[i]);
            optionButtons[i].setText(answers[i]);
        }
    }

    @Override
    public void updateUISingleQTiming(float singleQTiming) {
        // extract int
        int timeInt = (int) Math.floor(Math.max(singleQTiming, 0));
        singleQTimingView.setText(Integer.toString(timeInt));
        for (int i = 0; i < 10; i++) {
            if (i < timeInt) {
                timingCells[i].setEnabled(true);
            } else {
                timingCells[i].setEnabled(false);
            }
        }
    }

    @Override
    public void updateUITotalQTiming(int totalTiming) {
        // A negative total is shown as 0.
        totalQTimingView.setText(Integer.toString(Math.max(totalTiming, 0)));
    }

    @Override
    public void updateUITotalScore(int totalScore) {
        scoreView.setText(Integer.toString(totalScore));
    }

    @Override
    public void endGamePlay() {
        // The flag and the progress indicator are set before any storage work, since the signed-in
        // path finishes later in network callbacks.
        gameOver = true;
        ((PlayGameActivity) requireActivity()).showProgress(true);
        // Each game type maps to its server key, weekly key, result category suffix, a level index
        // from 1 to 6 used for badges, and the guest preference key for its correct-answer count.
        if (gameType.equals("grammareasy")) {
            gameKey = "grammareasy";
            weeklyGameKey = "grammareasy_weekly";
            categorySuffix = "_grammar";
            levelIndex = 1;
            questionCountKey = "qesNumGrammarEasy";
        } else if (gameType.equals("grammarmedium")) {
            gameKey = "grammarmedium";
            weeklyGameKey = "grammarmedium_weekly";
            categorySuffix = "_grammar";
            levelIndex = 2;
            questionCountKey = "qesNumGrammarMedium";
        } else if (gameType.equals("grammarhard")) {
            gameKey = "grammarhard";
            weeklyGameKey = "grammarhard_weekly";
            categorySuffix = "_grammar";
            levelIndex = 3;
            questionCountKey = "qesNumGrammarHard";
        } else if (gameType.equals("vocabeasy")) {
            gameKey = "vocabeasy";
            weeklyGameKey = "vocabeasy_weekly";
            categorySuffix = "_word";
            levelIndex = 4;
            questionCountKey = "qesNumVocabEasy";
        } else if (gameType.equals("vocabmedium")) {
            gameKey = "vocabmedium";
            weeklyGameKey = "vocabmedium_weekly";
            categorySuffix = "_word";
            levelIndex = 5;
            questionCountKey = "qesNumVocabMedium";
        } else if (gameType.equals("vocabhard")) {
            gameKey = "vocabhard";
            weeklyGameKey = "vocabhard_weekly";
            categorySuffix = "_word";
            levelIndex = 6;
            questionCountKey = "qesNumVocabHard";
        } else {
            throw new IllegalArgumentException("mGameType value is invalid.");
        }

        // The score comes back from the text that updateUITotalScore wrote; text that is not a
        // whole number throws NumberFormatException.
        int score = Integer.parseInt(scoreView.getText().toString().trim());

        UserSession userSession = new UserSession(requireContext());
        if (userSession.isLoggedIn()) {
            String username = userSession.getUsername();
            String password = userSession.getPassword();
            ApiClient apiClient = ApiClient.getInstance();
            // The username and password are carried through every later stage of the callback
            // chain.
            apiClient.getUserData(username, password, new ScoreCallback(this, apiClient, score, username, password));
        } else {
            // save new score data to local preference
            SharedPreferences sharedpreferences = requireActivity().getSharedPreferences("SP GuestScoreData", Context.MODE_PRIVATE);
            int qesNumGrammarEasy = sharedpreferences.getInt("qesNumGrammarEasy", 0);
            int qesNumGrammarMedium = sharedpreferences.getInt("qesNumGrammarMedium", 0);
            int qesNumGrammarHard = sharedpreferences.getInt("qesNumGrammarHard", 0);
            int qesNumVocabEasy = sharedpreferences.getInt("qesNumVocabEasy", 0);
            int qesNumVocabMedium = sharedpreferences.getInt("qesNumVocabMedium", 0);
            int qesNumVocabHard = sharedpreferences.getInt("qesNumVocabHard", 0);
            int maxQesNumSingleGameSpelling = sharedpreferences.getInt("maxQesNumSingleGameSpelling", 0);
            // A snapshot of all seven counts taken before this round is added, to compare with the
            // updated counts on the result screen.
            BadgeData oldBadgeData = new BadgeData(qesNumGrammarEasy, qesNumGrammarMedium, qesNumGrammarHard,
                    qesNumVocabEasy, qesNumVocabMedium, qesNumVocabHard, maxQesNumSingleGameSpelling);

            int correctCount = 0;
            for (int i = 0; i < questions.length; i++) {
                if (questions[i].correct) {
                    correctCount++;
                }
            }
            // Only the count for this round's level changes: for example a stored 12 with 5
            // correct answers becomes 17.
            int questionCount = sharedpreferences.getInt(questionCountKey, 0);
            questionCount += correctCount;
            // commit writes synchronously before the counts are read again below.
            sharedpreferences.edit().putInt(questionCountKey, questionCount).commit();

            // All seven counts are read again, so newBadgeData differs from oldBadgeData only in
            // this level's count.
            qesNumGrammarEasy = sharedpreferences.getInt("qesNumGrammarEasy", 0);
            qesNumGrammarMedium = sharedpreferences.getInt("qesNumGrammarMedium", 0);
            qesNumGrammarHard = sharedpreferences.getInt("qesNumGrammarHard", 0);
            qesNumVocabEasy = sharedpreferences.getInt("qesNumVocabEasy", 0);
            qesNumVocabMedium = sharedpreferences.getInt("qesNumVocabMedium", 0);
            qesNumVocabHard = sharedpreferences.getInt("qesNumVocabHard", 0);
            maxQesNumSingleGameSpelling = sharedpreferences.getInt("maxQesNumSingleGameSpelling", 0);
            BadgeData newBadgeData = new BadgeData(qesNumGrammarEasy, qesNumGrammarMedium, qesNumGrammarHard,
                    qesNumVocabEasy, qesNumVocabMedium, qesNumVocabHard, maxQesNumSingleGameSpelling);

            openResultScreen(true, questions, score, categorySuffix, oldBadgeData, newBadgeData);
        }
    }

    final void openResultScreen(boolean success, Question[] questions, int newScore, String categorySuffix, BadgeData oldBadgeData, BadgeData newBadgeData) {
        // fragment is not attached
        if (!isAdded())
            return;
        // fragment is paused
        if (paused)
            return;

        // The analytics extras are built once and merged into whichever result intent is created.
        Intent analyticsIntent = GamePlayIntents.createGameEndIntent(gamePlayLogic,
                questions,
                resultReceived,
                isBadgeEarned(gameType));

        // A successful result carries the category suffix and both badge snapshots, while a failed
        // one sends "null arg" as the game type and no badge data.
        if (success) {
            Intent intent = new Intent(requireActivity(), ResultActivity.class);
            intent.putExtra("track_game_type_title", requireActivity().getIntent().getStringExtra("key track title"));
            intent.putExtra("questions", questions);
            intent.putExtra("newScore", newScore);
            intent.putExtra("gametype", categorySuffix);
            // The question number is read back from its view; text that is not a number throws
            // here, as it does in the other branch.
            intent.putExtra("answered question number", Integer.parseInt(questionNumberView.getText().toString()));
            intent.putExtra("old badge data", oldBadgeData);
            intent.putExtra("new badge data", newBadgeData);
            intent.putExtras(analyticsIntent);
            // Both branches start the result screen with request code 199.
            startActivityForResult(intent, 199);
            ((PlayGameActivity) requireActivity()).showProgress(false);
        } else {
            Intent intent = new Intent(requireActivity(), ResultActivity.class);
            intent.putExtra("track_game_type_title", requireActivity().getIntent().getStringExtra("key track title"));
            intent.putExtra("questions", questions);
            intent.putExtra("newScore", newScore);
            intent.putExtra("gametype", "null arg");
            intent.putExtra("answered question number", Integer.valueOf(questionNumberView.getText().toString()));
            intent.putExtras(analyticsIntent);
            startActivityForResult(intent, 199);
            ((PlayGameActivity) requireActivity()).showProgress(false);
        }
        // Reached only after a result screen was started; an early return above leaves gameOver
        // set.
        gameOver = false;
    }

    private void enableButtons() {
        skipButton.setEnabled(true);

        for (Button btn : optionButtons) {
            btn.setEnabled(true);
        }
    }

    @Override
    public void onButtonEnable() {
        // Delegates to the same helper onViewCreated uses, so both turn on the skip and option
        // buttons alike.
        enableButtons();
    }

    @Override
    public void onButtonDisable() {
        skipButton.setEnabled(false);

        for (Button btn : optionButtons) {
            btn.setEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_game_four_btns, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a PlayGameActivity, or this cast throws; the questions are taken here,
        // before the game logic is built from them.
        questions = ((PlayGameActivity) requireActivity()).getQuestions();
        gameType = requireArguments().getString("game type");
        // check gameType to launch corresponding game play logic
        if (gameType.equals("vocabeasy") || gameType.equals("vocabmedium") || gameType.equals("vocabhard")) {
            gamePlayLogic = new GamePlayLogicVocab(gameType,
                    ((PlayGameActivity) requireActivity()).getTopic(),
                    questions,
                    firstQuestionNumber);
        } else {
            gamePlayLogic = new GamePlayLogicGrammar(gameType,
                    ((PlayGameActivity) requireActivity()).getTopic(),
                    questions,
                    firstQuestionNumber);
        }

    }

    @Override
    public void onClick(View v) {
        // The skip button is matched by id, and any other click is treated as an option button
        // whose tag is its answer text.
        if (v.getId() == R.id.play_game_btn_skip) {
            gamePlayLogic.onClickSkip();
        } else {
            // The selected answer is recorded on the current question before onClickAns is called
            // with the button.
            gamePlayLogic.getQNode().setSelectedAnswer((String)v.getTag());
            gamePlayLogic.onClickAns((Button)v);
        }
    }

    @Override
    public void onDestroy() {
        // It can be null if the view is destroyed before onCreate has built the logic.
        if (gamePlayLogic != null) {
            // destroy is called before release.
            gamePlayLogic.destroy();
            gamePlayLogic.release();
        }
        super.onDestroy();
    }

    @Override
    public void showScoreFeedback(boolean positive, int score) {
        String scoreText;
        if (positive) {
            // A positive score gets a "+" prefix, so 10 shows as "+10"; a negative one keeps its
            // own sign, so -5 shows as "-5", each in its own colour.
            scoreText = "+" + score;
            scoreFeedbackView.setTextColor(Color.parseColor("#00843d"));
        } else {
            scoreText = String.valueOf(score);
            scoreFeedbackView.setTextColor(Color.parseColor("#ff4336"));
        }
        scoreFeedbackView.setText(scoreText);
        // Add fade effect to it
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f , 0.0f ) ;
        fadeOut.setDuration(1000);
        TranslateAnimation moveUp = new TranslateAnimation(0,0,0,-100);
        moveUp.setDuration(1000);
        // Passing true makes both animations share one interpolator; each lasts 1000 ms.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(fadeOut);
        animationSet.addAnimation(moveUp);
        // First show the message
        scoreFeedbackView.setVisibility(View.VISIBLE);
        // Start animation
        scoreFeedbackView.startAnimation(animationSet);

        // The view is hidden after 1000 ms, the same length as the animation, so it disappears
        // once the fade ends.
        scoreFeedbackView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scoreFeedbackView.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * First stage of the signed-in chain: it reads the user's stored score, then submits the new
     * total; each later callback keeps a reference to the one before it to reach the fragment,
     * credentials and score.
     */
    static class ScoreCallback implements Callback<ResponseBody> {
        final GamePlayFourOptionsFragment fragment;
        final ApiClient apiClient;
        final int score;
        final String username;
        final String password;

        ScoreCallback(GamePlayFourOptionsFragment fragment, ApiClient apiClient, int score, String username, String password) {
            this.fragment = fragment;
            this.apiClient = apiClient;
            this.score = score;
            this.username = username;
            this.password = password;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // fragment is not attached
            if (!fragment.isAdded())
                return;
            // The topic is formatted by NameFormatter before it is used both to parse the stored
            // score and to submit the new total.
            String topic = ((PlayGameActivity) fragment.requireActivity()).getSettings().getTopic();
            NameFormatter nameFormatter = new NameFormatter(fragment.requireActivity());
            topic = nameFormatter.format(topic);
            // This round's score counts whether or not the server already holds a score for the topic.
            fragment.lastScore = score;
            // An error reply has no body to read.
            if (response.body() == null) {
                onFailure(call, null);
                return;
            }
            try {
                String responseString = response.body().string();
                // parseScore picks this topic's score under the game key out of the user data
                // reply.
                fragment.serverScore = apiClient.parseScore(topic, fragment.gameKey, responseString);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // A score that could not be read makes no total to save, so this takes the failure
                // path.
                onFailure(call, e);
                return;
            }
            AppConfig appConfig = AppConfig.getInstance();
            // The submitted total is the stored score plus this round's score.
            appConfig.submitScore(username, password, fragment.gameKey, topic, fragment.serverScore + fragment.lastScore, new SaveScoreCallback(this, appConfig));
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // The result screen opens with this round's score and no category or badge data.
            fragment.openResultScreen(false, fragment.questions, score, null, null, null);
        }
    }

    static class SaveScoreCallback implements Callback<ResponseBody> {
        final ScoreCallback scoreCallback;
        final AppConfig appConfig;

        SaveScoreCallback(ScoreCallback scoreCallback, AppConfig appConfig) {
            this.scoreCallback = scoreCallback;
            this.appConfig = appConfig;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // The weekly submission sends only this round's score, not the total; the save reply's
            // content is not read, and any response moves on to the weekly step.
            appConfig.submitWeeklyScore(scoreCallback.username, scoreCallback.password, scoreCallback.fragment.weeklyGameKey, scoreCallback.fragment.lastScore, new WeeklyCallback(this));
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            scoreCallback.fragment.openResultScreen(false, scoreCallback.fragment.questions, scoreCallback.score, null, null, null);
        }
    }

    static class WeeklyCallback implements Callback<ResponseBody> {
        final SaveScoreCallback saveScoreCallback;

        WeeklyCallback(SaveScoreCallback saveScoreCallback) {
            this.saveScoreCallback = saveScoreCallback;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Stays 0 unless a body is present and parses as an integer.
            int weeklyReply = 0;
            try {
                if (response.body() != null) weeklyReply = Integer.parseInt(response.body().string());
            } catch (NumberFormatException | IOException e) {
                e.printStackTrace();
            }
            // A zero or unparsable reply, or none (an error reply), takes the failure path, which
            // opens the result screen without badges.
            if (weeklyReply == 0) {
                onFailure(call, null);
                return;
            }
            // The user score data is fetched by username alone.
            saveScoreCallback.appConfig.getUserScoreData(saveScoreCallback.scoreCallback.username, new UserScoreCallback(this));
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            saveScoreCallback.scoreCallback.fragment.openResultScreen(false, saveScoreCallback.scoreCallback.fragment.questions, saveScoreCallback.scoreCallback.score, null, null, null);
        }
    }

    static class UserScoreCallback implements Callback<UserScoreData> {
        final WeeklyCallback weeklyCallback;

        UserScoreCallback(WeeklyCallback weeklyCallback) {
            this.weeklyCallback = weeklyCallback;
        }

        @Override
        public void onResponse(Call<UserScoreData> call, Response<UserScoreData> response) {
            // An empty body also takes the failure path.
            if (response == null || response.body() == null) {
                onFailure(call, null);
                return;
            }
            Question[] questions = weeklyCallback.saveScoreCallback.scoreCallback.fragment.questions;
            // Correct answers are counted again from the fragment's questions, as the guest path
            // does.
            int correctCount = 0;
            for (Question question : questions) {
                if (question.correct) {
                    correctCount++;
                }
            }
            UserScoreData userScoreData = response.body();
            AppConfig appConfig = weeklyCallback.saveScoreCallback.appConfig;
            ScoreCallback scoreCallback = weeklyCallback.saveScoreCallback.scoreCallback;
            // The fetched data is kept as the snapshot from before this update and passed on with
            // the correct count, so the next stage can show both old and new badge states.
            appConfig.updateBadgeScore(scoreCallback.username, scoreCallback.password, scoreCallback.fragment.levelIndex, correctCount, new BadgeCallback(this, userScoreData, correctCount));
        }

        @Override
        public void onFailure(Call<UserScoreData> call, Throwable t) {
            weeklyCallback.saveScoreCallback.scoreCallback.fragment.openResultScreen(false, weeklyCallback.saveScoreCallback.scoreCallback.fragment.questions, weeklyCallback.saveScoreCallback.scoreCallback.score, null, null, null);
        }
    }

    static class BadgeCallback implements Callback<ResponseBody> {
        final UserScoreCallback userScoreCallback;
        final UserScoreData userScoreData;
        final int correctCount;

        BadgeCallback(UserScoreCallback userScoreCallback, UserScoreData userScoreData, int correctCount) {
            this.userScoreCallback = userScoreCallback;
            this.userScoreData = userScoreData;
            this.correctCount = correctCount;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // The old badges come from the data fetched before the update; the updateBadgeScore
            // reply is not inspected, so any response counts as success.
            BadgeData oldBadgeData = new BadgeData(
                    userScoreData.getGrammarEasy(),
                    userScoreData.getGrammarMedium(),
                    userScoreData.getGrammarHard(),
                    userScoreData.getVocabEasy(),
                    userScoreData.getVocabMedium(),
                    userScoreData.getVocabHard(),
                    userScoreData.getSpelling());

            // The new badges are computed locally from the same snapshot, this game's level index
            // and the correct count.
            BadgeData newBadgeData = userScoreCallback.weeklyCallback.saveScoreCallback.scoreCallback.fragment.buildBadgeData(userScoreData, userScoreCallback.weeklyCallback.saveScoreCallback.scoreCallback.fragment.levelIndex, correctCount);
            // lastScore holds the same value as this round's score.
            userScoreCallback.weeklyCallback.saveScoreCallback.scoreCallback.fragment.openResultScreen(true,
                    userScoreCallback.weeklyCallback.saveScoreCallback.scoreCallback.fragment.questions,
                    userScoreCallback.weeklyCallback.saveScoreCallback.scoreCallback.fragment.lastScore,
                    userScoreCallback.weeklyCallback.saveScoreCallback.scoreCallback.fragment.categorySuffix,
                    oldBadgeData,
                    newBadgeData);
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // As at each earlier stage, a failure opens the result screen with this round's score
            // and no badge data.
            userScoreCallback.weeklyCallback.saveScoreCallback.scoreCallback.fragment.openResultScreen(false,
                    userScoreCallback.weeklyCallback.saveScoreCallback.scoreCallback.fragment.questions,
                    userScoreCallback.weeklyCallback.saveScoreCallback.scoreCallback.score,
                    null, null, null);
        }
    }
}
