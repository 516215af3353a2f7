package com.fenlelio.sswc.models.badge;

import c8.c_2;

public class UserScoreData {

    @c_2("grammareasy")
    private int grammarEasy;

    @c_2("grammarmedium")
    private int grammarMedium;

    @c_2("grammarhard")
    private int grammarHard;

    @c_2("vocabeasy")
    private int vocabEasy;

    @c_2("vocabmedium")
    private int vocabMedium;

    @c_2("vocabhard")
    private int vocabHard;

    @c_2("spelling")
    private int spelling;

    public int getGrammarEasy() {
        return grammarEasy;
    }

    public int getGrammarMedium() {
        return grammarMedium;
    }

    public int getGrammarHard() {
        return grammarHard;
    }

    public int getVocabEasy() {
        return vocabEasy;
    }

    public int getVocabMedium() {
        return vocabMedium;
    }

    public int getVocabHard() {
        return vocabHard;
    }

    public int getSpelling() {
        return spelling;
    }

    public void setGrammarEasy(int grammarEasy) {
        this.grammarEasy = grammarEasy;
    }

    public void setGrammarMedium(int grammarMedium) {
        this.grammarMedium = grammarMedium;
    }

    public void setGrammarHard(int grammarHard) {
        this.grammarHard = grammarHard;
    }

    public void setVocabEasy(int vocabEasy) {
        this.vocabEasy = vocabEasy;
    }

    public void setVocabMedium(int vocabMedium) {
        this.vocabMedium = vocabMedium;
    }

    public void setVocabHard(int vocabHard) {
        this.vocabHard = vocabHard;
    }

    public void setSpelling(int spelling) {
        this.spelling = spelling;
    }
}
