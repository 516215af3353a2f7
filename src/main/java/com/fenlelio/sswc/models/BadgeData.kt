/*
 * Holds seven question counts used for badges and passes them between Android components as a
 * Parcelable; the Parcel constructor must read the ints in exactly the order writeToParcel writes
 * them.
 */
package com.fenlelio.sswc.models

import android.os.Parcel
import android.os.Parcelable

data class BadgeData(
    var qesNumGrammarEasy: Int,
    var qesNumGrammarMedium: Int,
    var qesNumGrammarHard: Int,
    var qesNumVocabEasy: Int,
    var qesNumVocabMedium: Int,
    var qesNumVocabHard: Int,
    var maxQesNumSingleGameSpelling: Int
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding a field means adding a read at the same position in the Parcel constructor, or every
     * later value shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(qesNumGrammarEasy)
        dest.writeInt(qesNumGrammarMedium)
        dest.writeInt(qesNumGrammarHard)

        dest.writeInt(qesNumVocabEasy)
        dest.writeInt(qesNumVocabMedium)
        dest.writeInt(qesNumVocabHard)

        dest.writeInt(maxQesNumSingleGameSpelling)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BadgeData> = object : Parcelable.Creator<BadgeData> {
            override fun createFromParcel(source: Parcel): BadgeData = BadgeData(source)
            override fun newArray(size: Int): Array<BadgeData?> = arrayOfNulls(size)
        }
    }

}
