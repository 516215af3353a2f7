/*
 * Contract for a ranking entry: a user id and a score, the score returned as text.
 */
package com.fenlelio.sswc.models.ranking;

public interface BaseRankingData {
    String getUid();
    String getScore();
}
