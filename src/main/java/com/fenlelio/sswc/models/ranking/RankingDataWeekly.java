package com.fenlelio.sswc.models.ranking;

import com.google.gson.annotations.SerializedName;

/** One row of a weekly ranking: the account name and its total for the week. */
public class RankingDataWeekly implements BaseRankingData {

    @SerializedName("uid")
    private String uid;

    @SerializedName("score")
    private String score;

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getScore() {
        return score;
    }
}
