/*
 * Carries integer scores for four hard grammar topics, each tied by its annotation to an exact
 * JSON key.
 */
package com.fenlelio.sswc.models.scores

import com.google.gson.annotations.SerializedName

data class GrammarHardScore(
    @SerializedName("adClauses")
    val adClauses: Int,
    @SerializedName("modals")
    val modals: Int,
    @SerializedName("linkers")
    val linkers: Int,
    @SerializedName("conjunctions")
    val conjunctions: Int
)
