/*
 * Runs a two-option spelling game screen. It takes questions from the host PlayGameActivity, hands
 * them to a GamePlayLogicSpelling, and draws whatever that logic reports through the
 * GamePlayUIListener methods, while sending option and skip taps back to it. When the logic calls
 * endGamePlay, a guest's best count is kept in shared preferences and the result screen opens at
 * once. A logged-in user's score instead goes through a chain of server callbacks, and each of
 * them ends in openResultScreen. The paused flag, set by onPause and cleared by onResume, makes
 * openResultScreen return early while the screen is in the background.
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

import com.fenlelio.sswc.activity.PlayGameActivity;
import com.fenlelio.sswc.activity.result.ResultActivity;
import com.fenlelio.sswc.models.BadgeData;
import com.fenlelio.sswc.models.GamePlayLogic;
import com.fenlelio.sswc.models.GamePlayLogicSpelling;
import analytics.firebase.FirebaseAnalyticsTracker;
import analytics.firebase.GamePlayIntents;
import api.ApiClient;
import session.UserSession;
import questions.Question;

public class PlayGameTwoOptionsFragment extends BadgeCheckFragment implements GamePlayLogic.GamePlayUIListener , View.OnClickListener {
	private Button[] optionButtons;
	private Button skipButton;
	private ImageView[] singleQTimingCells;
	private Button singleQTimingView;
	private TextView totalQTimingView;
	private TextView scoreView;
	private TextView questionNoView;
	private TextView questionView;
	private TextView scoreFeedbackView;
	private GamePlayLogic gamePlayLogic;
	private Button userNameView;
	/**
	 * Set true by endGamePlay and set back to false only once a result screen has been started;
	 * onResume hands it to the logic.
	 */
	private boolean gameEnded = false;
	private boolean paused = false;
	private String userGroup = "";
	/**
	 * Package-visible so the server callbacks can read the answered questions and count their
	 * correct flags.
	 */
	Question[] questions;
	/**
	 * Passed once to GamePlayLogicSpelling in onCreate; nothing here changes it.
	 */
	private int firstQuestionNumber = 1;

	private void setOptionsEnabled() {
		skipButton.setEnabled(true);
		for (Button optionButton : optionButtons) {
			optionButton.setEnabled(true);
		}
	}

	/**
	 * A logged-out user gets four spaces, and a plain stored name gets the same four spaces
	 * appended.
	 */
	private String getUserName() {
		UserSession uSession = new UserSession(getActivity());

		if (uSession.isLoggedIn()) {

			if (uSession.hasCompositeName()) {
				// the stored name holds its display part after the comma
				return uSession.getUsername().split(",")[1];
			} else {
				String name = uSession.getUsername();
				return name + "    ";
			}

		}
		return "    ";
	}

	/**
	 * Called by endGamePlay for guests and by each server callback. In those calls,
	 * shouldCheckBadges is true only when both BadgeData sets are supplied. Both branches send the
	 * questions, score, shown question number and analytics extras. Only the badge branch adds the
	 * badge data and the real suffix and sets FLAG_ACTIVITY_CLEAR_TOP.
	 */
	final void openResultScreen(boolean shouldCheckBadges, Question[] questions, int totalScore, String suffix, BadgeData oldBadgeData, BadgeData newBadgeData) {
		// Returning here skips the reset at the end, so gameEnded stays true and onResume passes
		// true to the logic.
		if (paused)
			return;



		// Built once and merged into whichever result intent is sent.
		Intent analyticsIntent = GamePlayIntents.createGameEndIntent(gamePlayLogic, questions, resultReceived, isBadgeEarned(gamePlayLogic.getGameType()));

		if (shouldCheckBadges) {
			Intent i = new Intent(getActivity(), ResultActivity.class);

			i.putExtra("questions", questions);
			i.putExtra("newScore", totalScore);
			i.putExtra("gametype", suffix);
			// Read back from the counter text written by updateUIQNo; text that is not a number
			// would throw NumberFormatException.
			i.putExtra("answered question number", Integer.valueOf(questionNoView.getText().toString()).intValue());
			i.putExtra("old badge data", oldBadgeData);
			i.putExtra("new badge data", newBadgeData);
			i.putExtras(analyticsIntent);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(i);


			((PlayGameActivity) getActivity()).showProgress(false);
		} else {
			Intent i = new Intent(getActivity(), ResultActivity.class);

			i.putExtra("questions", questions);
			i.putExtra("newScore", totalScore);
			// Without badges the gametype extra is the literal "null arg" instead of a suffix.
			i.putExtra("gametype", "null arg");
			i.putExtra("answered question number", Integer.valueOf(questionNoView.getText().toString()).intValue());
			i.putExtras(analyticsIntent);
			startActivity(i);
			((PlayGameActivity) getActivity()).showProgress(false);
		}
		// Only reached when the screen was not paused.
		gameEnded = false;
	}

	private void findViews() {
		// Every view is looked up through the host activity rather than through the fragment's own
		// view.
		userNameView = this.getActivity().findViewById(com.ubl.spellmaster.R.id.play_game_four_btns_user_name);
		userNameView.setText(getUserName());


		// Ten cells, one per elapsed second; updateUISingleQTiming indexes all ten, so the id
		// list must stay the same length.
		singleQTimingCells = new ImageView[10];

		int[] singleQTimingCellIds =
				new int[]{
						com.ubl.spellmaster.R.id.single_q_timing_cell1,
						com.ubl.spellmaster.R.id.single_q_timing_cell2,
						com.ubl.spellmaster.R.id.single_q_timing_cell3,
						com.ubl.spellmaster.R.id.single_q_timing_cell4,
						com.ubl.spellmaster.R.id.single_q_timing_cell5,
						com.ubl.spellmaster.R.id.single_q_timing_cell6,
						com.ubl.spellmaster.R.id.single_q_timing_cell7,
						com.ubl.spellmaster.R.id.single_q_timing_cell8,
						com.ubl.spellmaster.R.id.single_q_timing_cell9,
						com.ubl.spellmaster.R.id.single_q_timing_cell10};

		for (int i = 0; i < singleQTimingCells.length; i++) {
			singleQTimingCells[i] = this.getActivity().findViewById(singleQTimingCellIds[i]);
			// Cells start disabled, and updateUISingleQTiming enables them as seconds pass.
			singleQTimingCells[i].setEnabled(false);
		}

		singleQTimingView = this.getActivity().findViewById(com.ubl.spellmaster.R.id.play_game_four_btns_single_q_timing);
		totalQTimingView = getActivity().findViewById(com.ubl.spellmaster.R.id.play_game_four_btns_total_q_timing);
		scoreView = getActivity().findViewById(com.ubl.spellmaster.R.id.play_game_four_btns_score);
		questionNoView = getActivity().findViewById(com.ubl.spellmaster.R.id.play_game_four_btns_question);
		questionView = getActivity().findViewById(com.ubl.spellmaster.R.id.play_game_question);
		skipButton = getActivity().findViewById(com.ubl.spellmaster.R.id.play_game_btn_skip);
		skipButton.setOnClickListener(this);

		// updateUIQAns writes one button per answer, so the logic must supply at most two answers.
		optionButtons = new Button[2];
		optionButtons[0] = getActivity().findViewById(com.ubl.spellmaster.R.id.play_game_option_1);
		optionButtons[1] = getActivity().findViewById(com.ubl.spellmaster.R.id.play_game_option_2);

		for (int i = 0; i < optionButtons.length; i++) {
			optionButtons[i].setOnClickListener(this);
		}

		scoreFeedbackView = getActivity().findViewById(com.ubl.spellmaster.R.id.play_game_score_feedback);
	}


	@Override
	public void onPause() {
		super.onPause();
		// Besides stopping the logic, the flag keeps late server callbacks from opening the result
		// screen while away.
		gamePlayLogic.pause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		// Tells the logic whether the game had already ended, for instance when openResultScreen
		// returned early during the pause.
		gamePlayLogic.resume(gameEnded);
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be found before the listener is registered, because the logic's update calls
		// write straight into them.
		findViews();
		gamePlayLogic.setGamePlayUIListener(this);
		gamePlayLogic.initListener();

		// Buttons start enabled; afterwards onButtonDisable and onButtonEnable toggle them at the
		// logic's request.
		setOptionsEnabled();

		userGroup = ((PlayGameActivity)getActivity()).getSettings().getUserGroup();

		FirebaseAnalyticsTracker.obtainInstance().trackScreen("PlayGameTwoOptionsScreen");
	}

	@Override
    public void endGamePlay() {
		// Marked before any asynchronous work, so a pause during the server calls is seen as a
		// finished game.
		gameEnded = true;
		((PlayGameActivity)getActivity()).showProgress(true);

		// The score is taken from the text written by updateUITotalScore.
		int score = Integer.valueOf(scoreView.getText().toString());
		

		UserSession uSession = new UserSession(getActivity());
		
		// Guest path: the result screen opens right away with badge data from local storage.
		if (uSession.isLoggedIn() == false) {
			int correctNo = 0;
			
			for (int i = 0; i < questions.length; i++) {
				if (questions[i].correct == true)	correctNo ++;
			}
			
			SharedPreferences prefs = getActivity().getSharedPreferences("SP GuestScoreData", Context.MODE_PRIVATE);
			
			int maxQNo = prefs.getInt("maxQesNumSingleGameSpelling", 0);
			// For example, with a stored best of 5, a game with 3 correct keeps 5, while a game
			// with 8 correct stores 8.
			int newMaxQNo = Math.max(maxQNo, correctNo);
			
			// commit writes synchronously, so the new best is saved before the result screen
			// starts.
			prefs.edit().putInt("maxQesNumSingleGameSpelling", newMaxQNo).commit();

			// The six grammar and vocab counts are only read here, to fill both BadgeData objects.
			int qesNumGrammarEasy = prefs.getInt("qesNumGrammarEasy", 0);
			int qesNumGrammarMedium = prefs.getInt("qesNumGrammarMedium", 0);
			int qesNumGrammarHard = prefs.getInt("qesNumGrammarHard", 0);
			int qesNumVocabEasy = prefs.getInt("qesNumVocabEasy", 0);
			int qesNumVocabMedium = prefs.getInt("qesNumVocabMedium", 0);
			int qesNumVocabHard = prefs.getInt("qesNumVocabHard", 0);

			
			// Old and new badge data differ only in the spelling figure, the previous best versus
			// the new best.
			BadgeData oldBadgeData = new BadgeData (qesNumGrammarEasy, qesNumGrammarMedium, qesNumGrammarHard, qesNumVocabEasy, qesNumVocabMedium, qesNumVocabHard, maxQNo);
			BadgeData newBadgeData = new BadgeData (qesNumGrammarEasy, qesNumGrammarMedium, qesNumGrammarHard, qesNumVocabEasy, qesNumVocabMedium, qesNumVocabHard, newMaxQNo);

			openResultScreen(true, questions, score, "_spelling", oldBadgeData, newBadgeData);
		} else {
			String userName = uSession.getUsername();
			String password = uSession.getPassword();

			// Starts the chain ScoreSubmitCallback, WeeklyScoreCallback, ScoreCheckCallback,
			// UserScoreCallback, BadgeUpdateCallback. Any failing step opens the result screen
			// without badges.
			ApiClient.getInstance().checkUser(userName, password, new ScoreSubmitCallback(this, userName, password, score));
		}
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate runs before onViewCreated, so questions and gamePlayLogic exist by the time the
		// views are wired.
		questions = ((PlayGameActivity)getActivity()).getQuestions();

		gamePlayLogic = new GamePlayLogicSpelling(getString(com.ubl.spellmaster.R.string.spelling), ((PlayGameActivity)getActivity()).getTopic(), questions, firstQuestionNumber);
	}

	@Override
    public void onButtonDisable() {
		skipButton.setEnabled(false);
		for (Button optionButton : optionButtons) {
			optionButton.setEnabled(false);
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(com.ubl.spellmaster.R.layout.play_game_two_btns, container,
				false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.ubl.spellmaster.R.id.play_game_btn_skip) {
			gamePlayLogic.onClickSkip();
		} else {
			// The tag holds the answer text set in updateUIQAns and is recorded as the selection
			// before onClickAns runs.
			gamePlayLogic.getQNode().setSelectedAnswer((String)v.getTag());
			gamePlayLogic.onClickAns((Button) v);
		}
	}

	@Override
    public void onButtonEnable() {
		setOptionsEnabled();
	}

	@Override
    public void showScoreFeedback(boolean isCorrect, int score) {
		String text;
		
		// A correct answer gets a "+" prefix; otherwise the score is shown as given, so any minus
		// sign comes from the value itself.
		if (isCorrect) {
			text = "+" + Integer.toString(score);
			scoreFeedbackView.setTextColor(Color.parseColor("#00843d"));
		} else {
			text = "" + Integer.toString(score);
			scoreFeedbackView.setTextColor(Color.parseColor("#ff4336"));
		}
		
		scoreFeedbackView.setText(text);
		
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(1000);

		// Moves the text up 100 pixels while it fades out.
		TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0, -100);
		translateAnim.setDuration(1000);
		
		// true makes both animations share one interpolator, so fade and movement stay in step.
		AnimationSet scoreFeedbackAnim = new  AnimationSet(true);
		scoreFeedbackAnim.addAnimation(alphaAnim);
		scoreFeedbackAnim.addAnimation(translateAnim);
		
		scoreFeedbackView.setVisibility(View.VISIBLE);
		scoreFeedbackView.startAnimation(scoreFeedbackAnim);
		// Hides the view after 1000 ms, matching the animation length, so it leaves the layout
		// when the fade ends.
		scoreFeedbackView.postDelayed(new Runnable() {		
			@Override
			public void run() {
				scoreFeedbackView.setVisibility(View.GONE);
			}
		}, 1000);
	}

	@Override
    public void onDestroy() {
		// Destroyed and released before super.onDestroy.
		if (gamePlayLogic != null) {
			gamePlayLogic.destroy();
			gamePlayLogic.release();
		}
		super.onDestroy();
	}

	@Override
    public void updateUIQAns(String[] ansArray) {
		for (int i = 0; i < ansArray.length; i++) {
			optionButtons[i].setTag(ansArray[i]);
			optionButtons[i].setText(ansArray[i]);
		}
	}

	@Override
    public void updateUISingleQTiming(float singleQTiming) {
		// Negative time is clamped to 0 and fractions dropped. For example, 3.7 gives 3, and cells
		// 0 to 2 are enabled. Values above 10 still show their number but light all ten cells.
		int seconds = (int) Math.floor(Math.max(singleQTiming, 0.0f));
		
		singleQTimingView.setText(Integer.toString(seconds));

		for (int i = 0; i < 10; i++) {
			if (i < seconds)
				singleQTimingCells[i].setEnabled(true);
			else
				singleQTimingCells[i].setEnabled(false);
		}
	}

	@Override
    public void updateUIQNo(int currQuesNo) {
		questionNoView.setText(Integer.toString(currQuesNo));
	}

	@Override
    public void updateUIQText(String qesTxt) {
		questionView.setText(qesTxt);
	}

	@Override
    public void updateUITotalQTiming(int secondsLeft) {
		// Negative remaining time shows as 0.
		totalQTimingView.setText(Integer.toString(Math.max(secondsLeft, 0)));
	}

	@Override
    public void updateUITotalScore(int score) {
		scoreView.setText(Integer.toString(score));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
