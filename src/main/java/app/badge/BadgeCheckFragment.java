/*
 * Holds two badge data sets and checks whether a badge is earned, builds an updated score record
 * after a round, and records one activity result. The caller must assign userData and scoreData
 * first, because isBadgeEarned passes both to every Badge.newBadge call. buildBadgeData reads a
 * UserScoreData and returns a new BadgeData in which only the counter picked by the category code
 * has changed. onActivityResult only raises the resultReceived flag, which callers then read from
 * the public field.
 */
package app.badge;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenlelio.sswc.models.Badge;
import com.fenlelio.sswc.models.BadgeData;
import com.fenlelio.sswc.models.badge.UserScoreData;

import session.UserSession;

public class BadgeCheckFragment extends Fragment{

    /**
     * Nothing in this class assigns these public fields; both are handed unchanged to
     * Badge.newBadge, so they must be set before isBadgeEarned runs.
     */
    public BadgeData userData;
    public BadgeData scoreData;

    /**
     * Only onActivityResult sets this flag and nothing here clears it, so once true it stays true
     * for the life of this instance.
     */
    public boolean resultReceived = false;

    /**
     * Both badge lookups run before the login check, so they are made even for a logged-out user.
     * A null categoryType throws NullPointerException at the first equals call.
     */
    public boolean isBadgeEarned(String categoryType){

        Badge.BadgeType categoryBadge;
        if(categoryType.equals("_grammar"))
            categoryBadge = Badge.newBadge(userData, scoreData, "badge grammar");
        else if(categoryType.equals("_word"))
            categoryBadge = Badge.newBadge(userData, scoreData, "badge word");
        else
            categoryBadge = Badge.newBadge(userData, scoreData, "badge spelling");

        // The total badge is looked up whatever the category, so a total badge makes the result
        // true even when the category badge is null.
        Badge.BadgeType totalBadge = Badge.newBadge(userData, scoreData, "badge total");

        // A badge is reported only while the user is logged in; a total badge takes priority, and
        // any other category string is treated as spelling.
        if(new UserSession(getActivity()).isLoggedIn()){
            // Both branches return true, so the result is simply whether either badge type is
            // non-null while logged in.
            if(totalBadge != null){
                return true;
            }
            else{if(categoryBadge != null)
                return true;
            }
        }
        return false;
    }

    /**
     * Category codes 1 to 3 pick grammar easy, medium and hard, 4 to 6 pick vocab easy, medium and
     * hard, and 7 picks spelling; the other six values are copied unchanged. For example, category
     * 5 with a previous vocab medium of 4 and correctCount 3 gives 7. previousData must be
     * non-null for codes 1 to 7.
     */
    public BadgeData buildBadgeData(UserScoreData previousData, int category, int correctCount){
        BadgeData badgeData = null;
        switch(category){
            case 1:
                // The grammar and vocab totals grow by correctCount, while the spelling total in
                // case 7 keeps the higher value, e.g. previous 3 and correctCount 2 stays 3.
                badgeData = new BadgeData(previousData.getGrammarEasy() + correctCount,
                        previousData.getGrammarMedium(),
                        previousData.getGrammarHard(),
                        previousData.getVocabEasy(),
                        previousData.getVocabMedium(),
                        previousData.getVocabHard(),
                        previousData.getSpelling());
                break;
            case 2:
                badgeData = new BadgeData(previousData.getGrammarEasy(),
                        previousData.getGrammarMedium() + correctCount,
                        previousData.getGrammarHard(),
                        previousData.getVocabEasy(),
                        previousData.getVocabMedium(),
                        previousData.getVocabHard(),
                        previousData.getSpelling());
                break;
            case 3:
                badgeData = new BadgeData(previousData.getGrammarEasy(),
                        previousData.getGrammarMedium(),
                        previousData.getGrammarHard() + correctCount,
                        previousData.getVocabEasy(),
                        previousData.getVocabMedium(),
                        previousData.getVocabHard(),
                        previousData.getSpelling());
                break;
            case 4:
                badgeData = new BadgeData(previousData.getGrammarEasy(),
                        previousData.getGrammarMedium(),
                        previousData.getGrammarHard(),
                        previousData.getVocabEasy() + correctCount,
                        previousData.getVocabMedium(),
                        previousData.getVocabHard(),
                        previousData.getSpelling());
                break;
            case 5:
                badgeData = new BadgeData(previousData.getGrammarEasy(),
                        previousData.getGrammarMedium(),
                        previousData.getGrammarHard(),
                        previousData.getVocabEasy(),
                        previousData.getVocabMedium() + correctCount,
                        previousData.getVocabHard(),
                        previousData.getSpelling());
                break;
            case 6:
                badgeData = new BadgeData(previousData.getGrammarEasy(),
                        previousData.getGrammarMedium(),
                        previousData.getGrammarHard(),
                        previousData.getVocabEasy(),
                        previousData.getVocabMedium(),
                        previousData.getVocabHard() + correctCount,
                        previousData.getSpelling());
                break;
            // Spelling keeps the larger of the two values, so previous 3 and correctCount 5 give
            // 5.
            case 7:
                badgeData = new BadgeData(previousData.getGrammarEasy(),
                        previousData.getGrammarMedium(),
                        previousData.getGrammarHard(),
                        previousData.getVocabEasy(),
                        previousData.getVocabMedium(),
                        previousData.getVocabHard(),
                        previousData.getSpelling() > correctCount ? previousData.getSpelling() : correctCount);
                break;
        }
        // Any category outside 1 to 7 matches no case, and the method returns null.
        return badgeData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 199 together with result code 101 sets the flag; any other combination
        // leaves it as it was.
        if(requestCode==199){
            if(resultCode == 101){
                resultReceived = true;
            }
        }
    }

    /**
     * These two overrides only call the superclass and add no behaviour.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle outState) {
        super.onCreate(outState);
    }
}
