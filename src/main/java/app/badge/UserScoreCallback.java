/*
 * Fourth step of the logged-in score chain, reached from ScoreCheckCallback once a nonzero best
 * score is read. It takes the user's stored score data and counts this game's correct answers. It
 * sends that count to updateBadgeScore and passes the data and count on to a BadgeUpdateCallback.
 * A missing reply or body, or a failure, opens the result screen without badges.
 */
package app.badge;

import com.fenlelio.sswc.models.badge.UserScoreData;

import api.AppConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserScoreCallback implements Callback<UserScoreData> {
    final ScoreCheckCallback scoreCheckCallback;

    UserScoreCallback(ScoreCheckCallback scoreCheckCallback) {
        this.scoreCheckCallback = scoreCheckCallback;
    }

    @Override
    public void onResponse(Call<UserScoreData> call, Response<UserScoreData> response) {

        // An empty reply takes the failure path, which opens the result screen without badges.
        if (response == null || response.body() == null) {
            onFailure(call, null);
            return;
        }

        PlayGameTwoOptionsFragment fragment = scoreCheckCallback.weeklyCallback.submitCallback.fragment;
        // Counts questions marked correct; for example, 6 right out of 10 gives 6. The same count
        // goes to the server and to BadgeUpdateCallback.
        int correctNo = 0;
            
        for (int i = 0; i < fragment.questions.length; i++) {
            if (fragment.questions[i].correct == true)	correctNo ++;
        }
        
        UserScoreData userScoreData = response.body();

        AppConfig appConfig = scoreCheckCallback.weeklyCallback.appConfig;

        appConfig.updateBadgeScore(scoreCheckCallback.weeklyCallback.submitCallback.userName, scoreCheckCallback.weeklyCallback.submitCallback.password, 7,
                correctNo, new BadgeUpdateCallback(this, userScoreData, correctNo));
    }

    @Override
    public void onFailure(Call<UserScoreData> call, Throwable t) {
        scoreCheckCallback.weeklyCallback.submitCallback.fragment.openResultScreen(false, scoreCheckCallback.weeklyCallback.submitCallback.fragment.questions, scoreCheckCallback.weeklyCallback.submitCallback.score, null, null, null);
    }
}
