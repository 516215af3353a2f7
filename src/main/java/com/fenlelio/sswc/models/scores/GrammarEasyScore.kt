/*
 * Holds integer scores for four easy grammar topics; Gson reads and writes each one under the JSON
 * key named in its annotation.
 */
package com.fenlelio.sswc.models.scores

import com.google.gson.annotations.SerializedName

data class GrammarEasyScore(
    @SerializedName("prepositions")
    val prepositions: Int,
    @SerializedName("irregularVerbs")
    val irregularVerbs: Int,
    @SerializedName("adjectivesAdverbs")
    val adjectivesAdverbs: Int,
    @SerializedName("countableUncountable")
    val countableUncountable: Int
)
