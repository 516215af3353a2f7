package com.fenlelio.sswc.models;

import com.fenlelio.sswc.utils.AppLogger;

import questions.Question;

public class GamePlayLogicSpelling extends GamePlayLogic {


    public final String TAG = "GamePlayLogicSpelling";


    public GamePlayLogicSpelling(String mode, String level, Question[] questions, int gameModeEnum)
    {
        super(mode,level,questions,gameModeEnum);

    }


    @Override
    protected boolean checkAns(String selected) {

        AppLogger.debug(TAG, "ans is: " + selected);
        AppLogger.debug(TAG, "real ans: " + getQNode().answer);
        boolean t = getQNode().answer.equals(selected);
        getQNode().setCorrect(t);
        return t;
    }




}
