/*
 * Holds the weekly vocabulary leaderboards, one list of RankingDataWeekly entries each for easy,
 * medium and hard, filled by Gson through the @SerializedName keys. A list stays null when its key
 * is absent, so check it before use.
 */
package com.fenlelio.sswc.models.ranking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VocabRankingData {
    /**
     * The keys follow the grammar pattern: category, then level, then "_weekly".
     */
    @SerializedName("vocabeasy_weekly")
    private List<RankingDataWeekly> vocabEasyWeeklyRanks;

    @SerializedName("vocabmedium_weekly")
    private List<RankingDataWeekly> vocabMediumWeeklyRanks;

    @SerializedName("vocabhard_weekly")
    private List<RankingDataWeekly> vocabHardWeeklyRanks;

    public List<RankingDataWeekly> getVocabEasyWeeklyRanks() {
        return vocabEasyWeeklyRanks;
    }

    public List<RankingDataWeekly> getVocabHardWeeklyRanks() {
        return vocabHardWeeklyRanks;
    }

    public List<RankingDataWeekly> getVocabMediumWeeklyRanks() {
        return vocabMediumWeeklyRanks;
    }

    public void setVocabEasyWeeklyRanks(List<RankingDataWeekly> vocabEasyWeeklyRanks) {
        this.vocabEasyWeeklyRanks = vocabEasyWeeklyRanks;
    }

    public void setVocabHardWeeklyRanks(List<RankingDataWeekly> vocabHardWeeklyRanks) {
        this.vocabHardWeeklyRanks = vocabHardWeeklyRanks;
    }

    public void setVocabMediumWeeklyRanks(List<RankingDataWeekly> vocabMediumWeeklyRanks) {
        this.vocabMediumWeeklyRanks = vocabMediumWeeklyRanks;
    }
}
