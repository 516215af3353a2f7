package com.fenlelio.sswc.models.scores

import c8.c_2

/**
 * Same shape as the easy level: four Int scores, each paired with an annotation string equal to
 * its property name.
 */
data class GrammarHardScore(
    @c_2("adClauses")
    val adClauses: Int,
    @c_2("modals")
    val modals: Int,
    @c_2("linkers")
    val linkers: Int,
    @c_2("conjunctions")
    val conjunctions: Int
)
