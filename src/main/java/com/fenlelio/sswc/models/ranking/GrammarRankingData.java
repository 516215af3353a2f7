package com.fenlelio.sswc.models.ranking;

import c8.c_2;

import java.util.List;

public class GrammarRankingData {

    @c_2("grammareasy_weekly")
    private List<RankingDataWeekly> grammarEasyWeeklyRanks;

    @c_2("grammarmedium_weekly")
    private List<RankingDataWeekly> grammarMediumWeeklyRanks;

    @c_2("grammarhard_weekly")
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
