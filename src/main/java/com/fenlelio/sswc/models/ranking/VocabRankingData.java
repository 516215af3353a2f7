package com.fenlelio.sswc.models.ranking;

import c8.c_2;

import java.util.List;

public class VocabRankingData {
    @c_2("vocabeasy_weekly")
    private List<RankingDataWeekly> vocabEasyWeeklyRanks;

    @c_2("vocabmedium_weekly")
    private List<RankingDataWeekly> vocabMediumWeeklyRanks;

    @c_2("vocabhard_weekly")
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
