/*
 * Holds one user's score for each game category and difficulty as a plain bean that Gson reads
 * from and writes to JSON. Each field is tied to a lowercase JSON key through @SerializedName, so
 * Java names can change but the key strings must match the JSON. A key missing from the JSON
 * leaves its field at 0.
 */
package com.fenlelio.sswc.models.badge;

import com.google.gson.annotations.SerializedName;

public class UserScoreData {

    /**
     * Each grammar and vocab key joins the category and the level with no separator, as in
     * "grammareasy".
     */
    @SerializedName("grammareasy")
    private int grammarEasy;

    @SerializedName("grammarmedium")
    private int grammarMedium;

    @SerializedName("grammarhard")
    private int grammarHard;

    @SerializedName("vocabeasy")
    private int vocabEasy;

    @SerializedName("vocabmedium")
    private int vocabMedium;

    @SerializedName("vocabhard")
    private int vocabHard;

    /**
     * Spelling has a single score with no difficulty split, unlike grammar and vocab.
     */
    @SerializedName("spelling")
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
