package com.fenlelio.sswc.models.ranking;

import c8.c_2;

import java.util.List;

public class SpellingRankingData {
    @c_2("spelling_weekly")
    private List<RankingDataWeekly> spellingWeeklyRanks;

    public List<RankingDataWeekly> getSpellingWeeklyRanks() {
        return spellingWeeklyRanks;
    }

    public void setSpellingWeeklyRanks(List<RankingDataWeekly> spellingWeeklyRanks) {
        this.spellingWeeklyRanks = spellingWeeklyRanks;
    }

}
