/*
 * First step of the logged-in score chain, created in endGamePlay. It holds the fragment,
 * credentials and score that later callbacks read back through their submitCallback field. On a
 * reply it submits the score with a WeeklyScoreCallback; on failure it opens the result screen
 * without badges.
 */
package app.badge;

import com.ubl.spellmaster.R;

import api.AppConfig;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ScoreSubmitCallback implements Callback<ResponseBody> {
    final PlayGameTwoOptionsFragment fragment;

    final String userName;
    final String password;
    final int score;

    ScoreSubmitCallback(PlayGameTwoOptionsFragment fragment, String userName, String password, int score) {
        this.fragment = fragment;

        this.userName = userName;
        this.password = password;
        this.score = score;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Runs after checkUser replies, whatever its status, and submits the main spelling score.
        // fragment is not attached
        if (!fragment.isAdded())
            return;
        // getResources needs an attached fragment, which the isAdded check above ensures.
        String cate = fragment.getResources().getString(R.string.spelling_cate);
        AppConfig appConfig = AppConfig.getInstance();
        appConfig.submitScore(userName, password, "spelling", cate, score, new WeeklyScoreCallback(this, appConfig));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        fragment.openResultScreen(false, fragment.questions, score, null, null, null);
    }
}
