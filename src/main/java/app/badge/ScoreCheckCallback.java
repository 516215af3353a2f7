package app.badge;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the best score returned as plain text in the response body.
 */
class ScoreCheckCallback implements Callback<ResponseBody> {
    final WeeklyScoreCallback weeklyCallback;

    ScoreCheckCallback(WeeklyScoreCallback weeklyCallback) {
        this.weeklyCallback = weeklyCallback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        int bestScore = 0;
        try {
            // An unparsable or unreadable body, or none (an error reply), leaves bestScore at 0.
            if (response.body() != null) bestScore = Integer.parseInt(response.body().string());
        } catch (NumberFormatException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();


        }

        // With 0 the chain takes the failure path, which opens the result screen without badges.
        if (bestScore == 0) {
            onFailure(call, null);
            return;
        }

        weeklyCallback.appConfig.getUserScoreData(weeklyCallback.submitCallback.userName, new UserScoreCallback(this));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        weeklyCallback.submitCallback.fragment.openResultScreen(false, weeklyCallback.submitCallback.fragment.questions, weeklyCallback.submitCallback.score, null, null, null);
    }
}
