/*
 * Second step of the logged-in score chain. After the main score submission replies with any
 * status, it submits the same score as weekly and continues with a ScoreCheckCallback; on failure
 * it opens the result screen without badges.
 */
package app.badge;

import okhttp3.ResponseBody;

import api.AppConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WeeklyScoreCallback implements Callback<ResponseBody> {
    final ScoreSubmitCallback submitCallback;

    final AppConfig appConfig;

    WeeklyScoreCallback(ScoreSubmitCallback submitCallback, AppConfig appConfig) {
        this.submitCallback = submitCallback;

        this.appConfig = appConfig;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // appConfig is the instance ScoreSubmitCallback passed in, reused here and by the later
        // steps.
        appConfig.submitWeeklyScore(submitCallback.userName, submitCallback.password, "spelling_weekly", submitCallback.score, new ScoreCheckCallback(this));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        submitCallback.fragment.openResultScreen(false, submitCallback.fragment.questions, submitCallback.score, null, null, null);
    }
}
