/*
 * Stores one integer score for each of ten vocabulary topics, mapped by Gson annotations to
 * capitalised JSON keys. The annotation, not the property name, fixes the key, so renaming a
 * property keeps the JSON format unchanged.
 */
package com.fenlelio.sswc.models.scores

import com.google.gson.annotations.SerializedName

data class VocabScore(
    @SerializedName("FoodRestaurants")
    val foodRestaurants: Int,
    @SerializedName("TravelGettingAround")
    val travelGettingAround: Int,
    @SerializedName("SmallTalk")
    val smallTalk: Int,
    @SerializedName("Hobbies")
    val hobbies: Int,
    @SerializedName("Idioms")
    val idioms: Int,
    @SerializedName("ExpressYourself")
    val expressYourself: Int,
    @SerializedName("FilmsTVInternet")
    val filmsTVInternet: Int,
    @SerializedName("AtWork")
    val atWork: Int,
    @SerializedName("TakingEasy")
    val takingEasy: Int,
    @SerializedName("Shopping")
    val shopping: Int
)
