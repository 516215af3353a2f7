package com.fenlelio.sswc.models.scores

import c8.c_2

/**
 * Ten Int scores, one per topic. Every annotation string starts with a capital letter while its
 * property does not, so the strings must not be rewritten to match the properties.
 */
data class VocabScore(
    @c_2("FoodRestaurants")
    val foodRestaurants: Int,
    @c_2("TravelGettingAround")
    val travelGettingAround: Int,
    @c_2("SmallTalk")
    val smallTalk: Int,
    @c_2("Hobbies")
    val hobbies: Int,
    @c_2("Idioms")
    val idioms: Int,
    @c_2("ExpressYourself")
    val expressYourself: Int,
    @c_2("FilmsTVInternet")
    val filmsTVInternet: Int,
    @c_2("AtWork")
    val atWork: Int,
    @c_2("TakingEasy")
    val takingEasy: Int,
    @c_2("Shopping")
    val shopping: Int
)
