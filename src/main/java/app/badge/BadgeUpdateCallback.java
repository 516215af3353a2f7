/*
 * Ends the logged-in score chain once the badge score update replies. On a reply of any status, it
 * builds the badge figures held before this game from the stored UserScoreData. It then asks the
 * fragment for the updated figures and opens the result screen with both sets. On a network
 * failure it opens the result screen without badge data.
 */
package app.badge;

import com.fenlelio.sswc.models.BadgeData;
import com.fenlelio.sswc.models.badge.UserScoreData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BadgeUpdateCallback implements Callback<ResponseBody> {
    final UserScoreCallback userScoreCallback;

    final UserScoreData userScoreData;
    final int correctCount;

    BadgeUpdateCallback(UserScoreCallback userScoreCallback, UserScoreData userScoreData, int correctCount) {
        this.userScoreCallback = userScoreCallback;

        this.userScoreData = userScoreData;
        this.correctCount = correctCount;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The seven values fill BadgeData in the same order as the guest path in endGamePlay:
        // three grammar counts, three vocab counts, then spelling.
        BadgeData oldBadgeData = new BadgeData (userScoreData.getGrammarEasy(), userScoreData.getGrammarMedium(), userScoreData.getGrammarHard(),
                userScoreData.getVocabEasy(), userScoreData.getVocabMedium(), userScoreData.getVocabHard(),
                userScoreData.getSpelling());

        ScoreSubmitCallback submitCallback = userScoreCallback.scoreCheckCallback.weeklyCallback.submitCallback;
        PlayGameTwoOptionsFragment fragment = submitCallback.fragment;
        // Uses the same 7 and correct count that UserScoreCallback sent to updateBadgeScore.
        BadgeData newBadgeData = fragment.buildBadgeData(userScoreData, 7, correctCount);

        fragment.openResultScreen(true, fragment.questions, submitCallback.score, "_spelling", oldBadgeData, newBadgeData);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Reaches the fragment back through each callback's stored link; every step of the chain
        // ends this way on failure.
        userScoreCallback.scoreCheckCallback.weeklyCallback.submitCallback.fragment.openResultScreen(false, userScoreCallback.scoreCheckCallback.weeklyCallback.submitCallback.fragment.questions, userScoreCallback.scoreCheckCallback.weeklyCallback.submitCallback.score, null, null, null);
    }
}
