package app.badge;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenlelio.sswc.models.Badge;
import com.fenlelio.sswc.models.BadgeData;
import com.fenlelio.sswc.models.badge.UserScoreData;

import session.UserSession;

/**
 * Decides whether a finished game earns a badge and builds the updated score totals used for that
 * check.
 */
public class BadgeCheckFragment extends Fragment{

    public BadgeData userData;
    public BadgeData scoreData;

    public boolean resultReceived = false;

    public boolean isBadgeEarned(String categoryType){

        Badge.BadgeType grammarBadge;
        if(categoryType.equals("_grammar"))
            grammarBadge = Badge.newBadge(userData, scoreData, "badge grammar");
        else if(categoryType.equals("_word"))
            grammarBadge = Badge.newBadge(userData, scoreData, "badge word");
        else
            grammarBadge = Badge.newBadge(userData, scoreData, "badge spelling");

        Badge.BadgeType wordBadge = Badge.newBadge(userData, scoreData, "badge total");

        // A badge is reported only while the session is enabled; a total badge takes priority, and
        // any other category string is treated as spelling.
        if(new UserSession(getActivity()).isEnabled()){
            if(wordBadge != null){
                return true;
            }
            else{if(grammarBadge != null)
                return true;
            }
        }
        return false;
    }

    /**
     * Category 1..7 selects the total to update; any other category returns null.
     */
    public BadgeData buildBadgeData(UserScoreData previousData, int category, int difficulty){
        BadgeData badgeData = null;
        switch(category){
            case 1:
                // The grammar and vocab totals grow by difficulty, while the spelling total in
                // case 7 keeps the higher value, e.g. previous 3 and difficulty 2 stays 3.
                badgeData = new BadgeData(previousData.getGrammarEasy() + difficulty,
                        previousData.getGrammarMedium(),
                        previousData.getGrammarHard(),
                        previousData.getVocabEasy(),
                        previousData.getVocabMedium(),
                        previousData.getVocabHard(),
                        previousData.getSpelling());
                break;
            case 2:
                badgeData = new BadgeData(previousData.getGrammarEasy(),
                        previousData.getGrammarMedium() + difficulty,
                        previousData.getGrammarHard(),
                        previousData.getVocabEasy(),
                        previousData.getVocabMedium(),
                        previousData.getVocabHard(),
                        previousData.getSpelling());
                break;
            case 3:
                badgeData = new BadgeData(previousData.getGrammarEasy(),
                        previousData.getGrammarMedium(),
                        previousData.getGrammarHard() + difficulty,
                        previousData.getVocabEasy(),
                        previousData.getVocabMedium(),
                        previousData.getVocabHard(),
                        previousData.getSpelling());
                break;
            case 4:
                badgeData = new BadgeData(previousData.getGrammarEasy(),
                        previousData.getGrammarMedium(),
                        previousData.getGrammarHard(),
                        previousData.getVocabEasy() + difficulty,
                        previousData.getVocabMedium(),
                        previousData.getVocabHard(),
                        previousData.getSpelling());
                break;
            case 5:
                badgeData = new BadgeData(previousData.getGrammarEasy(),
                        previousData.getGrammarMedium(),
                        previousData.getGrammarHard(),
                        previousData.getVocabEasy(),
                        previousData.getVocabMedium() + difficulty,
                        previousData.getVocabHard(),
                        previousData.getSpelling());
                break;
            case 6:
                badgeData = new BadgeData(previousData.getGrammarEasy(),
                        previousData.getGrammarMedium(),
                        previousData.getGrammarHard(),
                        previousData.getVocabEasy(),
                        previousData.getVocabMedium(),
                        previousData.getVocabHard() + difficulty,
                        previousData.getSpelling());
                break;
            case 7:
                badgeData = new BadgeData(previousData.getGrammarEasy(),
                        previousData.getGrammarMedium(),
                        previousData.getGrammarHard(),
                        previousData.getVocabEasy(),
                        previousData.getVocabMedium(),
                        previousData.getVocabHard(),
                        previousData.getSpelling() > difficulty ? previousData.getSpelling() : difficulty);
                break;
        }
        return badgeData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Records only result 101 for request 199; any other result leaves resultReceived as it
        // was.
        if(requestCode==199){
            if(resultCode == 101){
                resultReceived = true;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle outState) {
        super.onCreate(outState);
    }
}
