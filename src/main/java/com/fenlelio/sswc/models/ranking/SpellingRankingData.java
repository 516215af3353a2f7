/*
 * Holds the weekly spelling leaderboard as one Gson-mapped list under "spelling_weekly". Spelling
 * has no difficulty levels, and the list is null when the key is missing.
 */
package com.fenlelio.sswc.models.ranking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpellingRankingData {
    @SerializedName("spelling_weekly")
    private List<RankingDataWeekly> spellingWeeklyRanks;

    public List<RankingDataWeekly> getSpellingWeeklyRanks() {
        return spellingWeeklyRanks;
    }

    public void setSpellingWeeklyRanks(List<RankingDataWeekly> spellingWeeklyRanks) {
        this.spellingWeeklyRanks = spellingWeeklyRanks;
    }

}
