/*
 * Grades a spelling answer by comparing the typed text with the current question's answer, records
 * the result on that question, and returns it to the GamePlayLogic base class.
 */
package com.fenlelio.sswc.models;

import com.fenlelio.sswc.utils.AppLogger;

import questions.Question;

public class GamePlayLogicSpelling extends GamePlayLogic {


    public final String TAG = "GamePlayLogicSpelling";


    public GamePlayLogicSpelling(String gameType, String gameTopic, Question[] qNodes, int qNo)
    {
        super(gameType,gameTopic,qNodes,qNo);

    }


    @Override
    protected boolean checkAns(String selected) {

        AppLogger.debug(TAG, "ans is: " + selected);
        AppLogger.debug(TAG, "real ans: " + getQNode().answer);
        // String.equals is exact: "Cat" does not match "cat", extra spaces cause a mismatch, and a
        // null selected gives false.
        boolean correct = getQNode().answer.equals(selected);
        getQNode().setCorrect(correct);
        return correct;
    }




}
