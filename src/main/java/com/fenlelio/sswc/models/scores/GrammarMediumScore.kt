/*
 * Holds four medium grammar scores under case-sensitive JSON keys; "InfinitivesGerunds" starts
 * with a capital while the other three keys are all lowercase.
 */
package com.fenlelio.sswc.models.scores

import com.google.gson.annotations.SerializedName

data class GrammarMediumScore(
    @SerializedName("InfinitivesGerunds")
    val infinitivesGerunds: Int,
    @SerializedName("moreorless")
    val moreorless: Int,
    @SerializedName("expressionswithcolour")
    val expressionswithcolour: Int,
    @SerializedName("fewandlittle")
    val fewandlittle: Int
)
