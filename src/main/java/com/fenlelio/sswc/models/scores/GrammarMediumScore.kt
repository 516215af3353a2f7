package com.fenlelio.sswc.models.scores

import c8.c_2

/**
 * These annotation strings differ from the property names in case ("InfinitivesGerunds",
 * "moreorless"). Keep each string exactly as written, not derived from the property.
 */
data class GrammarMediumScore(
    @c_2("InfinitivesGerunds")
    val infinitivesGerunds: Int,
    @c_2("moreorless")
    val moreorless: Int,
    @c_2("expressionswithcolour")
    val expressionswithcolour: Int,
    @c_2("fewandlittle")
    val fewandlittle: Int
)
