/*
 * Holds the weekly grammar leaderboards, one list of RankingDataWeekly entries for each
 * difficulty, as a Gson bean keyed by @SerializedName. A list stays null when its key is absent
 * from the JSON, so callers must check it before iterating.
 */
package com.fenlelio.sswc.models.ranking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GrammarRankingData {

    /**
     * Renaming the Java field leaves parsing intact, but changing this key string breaks the match
     * with the incoming JSON.
     */
    @SerializedName("grammareasy_weekly")
    private List<RankingDataWeekly> grammarEasyWeeklyRanks;

    @SerializedName("grammarmedium_weekly")
    private List<RankingDataWeekly> grammarMediumWeeklyRanks;

    @SerializedName("grammarhard_weekly")
    private List<RankingDataWeekly> grammarHardWeeklyRanks;

    public List<RankingDataWeekly> getGrammarEasyWeeklyRanks() {
        return grammarEasyWeeklyRanks;
    }

    public List<RankingDataWeekly> getGrammarHardWeeklyRanks() {
        return grammarHardWeeklyRanks;
    }

    public List<RankingDataWeekly> getGrammarMediumWeeklyRanks() {
        return grammarMediumWeeklyRanks;
    }

    public void setGrammarEasyWeeklyRanks(List<RankingDataWeekly> grammarEasyWeeklyRanks) {
        this.grammarEasyWeeklyRanks = grammarEasyWeeklyRanks;
    }

    public void setGrammarHardWeeklyRanks(List<RankingDataWeekly> grammarHardWeeklyRanks) {
        this.grammarHardWeeklyRanks = grammarHardWeeklyRanks;
    }

    public void setGrammarMediumWeeklyRanks(List<RankingDataWeekly> grammarMediumWeeklyRanks) {
        this.grammarMediumWeeklyRanks = grammarMediumWeeklyRanks;
    }
}
