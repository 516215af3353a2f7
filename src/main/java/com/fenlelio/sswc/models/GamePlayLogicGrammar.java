package com.fenlelio.sswc.models;

import com.fenlelio.sswc.utils.AppLogger;

import questions.Question;

/**
 * Grammar rounds: an answer counts as correct only on an exact, case-sensitive match with the
 * full text of the right option (answer).
 */
public class GamePlayLogicGrammar extends GamePlayLogic {
	public GamePlayLogicGrammar(String gameType, String gameTopic, Question[] qNodes, int qNo) {
		super(gameType, gameTopic, qNodes, qNo);
	}

	public final String TAG = "GamePlayLogicGrammar";

	@Override
	protected boolean checkAns(String ans) {
		AppLogger.debug(TAG, "my Qes: " + getQNode().prompt);
		AppLogger.debug(TAG, "my ans: " + ans);
		AppLogger.debug(TAG, "real ans: " + getQNode().answer);

		// Throws if the current question is null or has no answer; the result is also
		// stored on the question.
		if (getQNode().answer.contentEquals(ans)) {
			getQNode().correct = true;
			AppLogger.debug(TAG, "RETURN TRUE");
			return true;
		} else {
			getQNode().correct = false;
			AppLogger.debug(TAG, "RETURN false");
			return false;
		}
	}
}
