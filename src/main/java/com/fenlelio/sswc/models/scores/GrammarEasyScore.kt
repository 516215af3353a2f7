package com.fenlelio.sswc.models.scores

import c8.c_2

/**
 * Four Int topic scores. Each annotation string matches its property name, but renaming a property
 * leaves its string unchanged, so edit both together.
 */
data class GrammarEasyScore(
    @c_2("prepositions")
    val prepositions: Int,
    @c_2("irregularVerbs")
    val irregularVerbs: Int,
    @c_2("adjectivesAdverbs")
    val adjectivesAdverbs: Int,
    @c_2("countableUncountable")
    val countableUncountable: Int
)
