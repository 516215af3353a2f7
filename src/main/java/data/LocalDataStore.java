/*
 * Builds a BadgeData from seven integers in the private "SP GuestScoreData" preferences file:
 * three grammar counts, three vocabulary counts and one spelling value. That last value is stored
 * as a single-game maximum, not as a total.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlelio.sswc.models.BadgeData;

/**
 * The guest's game counts kept on the device ("SP GuestScoreData"), as badge data. Every count
 * defaults to 0.
 */
public class LocalDataStore {

    private final SharedPreferences guestScores;

    public LocalDataStore(Context context) {
        // The file is opened by name, so every instance reads and writes the same stored counts.
        guestScores = context.getSharedPreferences("SP GuestScoreData", Context.MODE_PRIVATE);
    }

    public BadgeData getGuestBadgeData() {
        // The argument order must stay grammar easy, medium, hard, then vocab easy, medium, hard,
        // then spelling. MenuStartPresenterImpl builds its server BadgeData in the same order.
        return new BadgeData(
                guestScores.getInt("qesNumGrammarEasy", 0),
                guestScores.getInt("qesNumGrammarMedium", 0),
                guestScores.getInt("qesNumGrammarHard", 0),
                guestScores.getInt("qesNumVocabEasy", 0),
                guestScores.getInt("qesNumVocabMedium", 0),
                guestScores.getInt("qesNumVocabHard", 0),
                guestScores.getInt("maxQesNumSingleGameSpelling", 0));
    }
}
