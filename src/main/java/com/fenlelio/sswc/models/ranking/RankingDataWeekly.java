package com.fenlelio.sswc.models.ranking;

/** One row of a weekly ranking: the account name and its total for the week. */
public class RankingDataWeekly extends RankingData {
}
