/*
 * Grades a multiple-choice vocabulary answer. The selected option text is looked up in the current
 * question's options array, and its position is mapped to a letter from A to D. That letter is
 * compared with the stored answer letter, and the result is written onto the question and returned
 * to the GamePlayLogic base class.
 */
package com.fenlelio.sswc.models;

import questions.Question;

public class GamePlayLogicVocab extends GamePlayLogic {



    public final String TAG = "GamePlayLogicVocab";

    public GamePlayLogicVocab(String gameType, String gameTopic, Question[] qNodes, int qNo)
    {
        super(gameType,gameTopic,qNodes,qNo);

    }

    @Override
    protected boolean checkAns(String selected) {
        int btnidx;
        boolean correct = false;


        // btnidx ends at options.length when no option matches
        for (btnidx = 0; btnidx < getQNode().options.length; btnidx++) {
            if (selected.contentEquals(getQNode().options[btnidx])) {
                break;
            }
        }

        // trim strips whitespace around the stored letter, but the comparison stays
        // case-sensitive, so "c" never matches.
        String chk = getQNode().answer.trim();

        // Positions 0 to 3 map to A to D. For example, if the third option matches, btnidx is 2,
        // and the answer is correct only when the trimmed answer is "C". Any other index,
        // including the no-match value, leaves correct false.
        switch (btnidx) {
            case 0: //first button
                if (chk.contentEquals("A")) {
                    correct = true;
                } else {
                    correct = false;
                }

                break;
            case 1: //second button
                if (chk.contentEquals("B")) {
                    correct = true;
                } else {
                    correct = false;
                }
                break;
            case 2: //third button
                if (chk.contentEquals("C")) {
                    correct = true;
                } else {
                    correct = false;
                }

                break;
            case 3: //fourth button
                if (chk.contentEquals("D")) {
                    correct = true;
                } else {
                    correct = false;
                }
                break;
        }

        getQNode().correct = correct;

        return correct;

    }
}
