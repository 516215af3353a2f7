/*
 * Adds no layout of its own; once its host activity is created, it clears the level in
 * PlayGameActivity's settings and reloads questions, and its other lifecycle overrides only call
 * through to Fragment.
 */
package app.badge;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenlelio.sswc.activity.PlayGameActivity;

public class ResetTopicFragment extends Fragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a PlayGameActivity, or this cast throws ClassCastException.
        PlayGameActivity playGameActivity = ((PlayGameActivity)getActivity());
        // The level is cleared before loadQuestions so the reload runs with no level selected.
        playGameActivity.getSettings().setLevel("");
        playGameActivity.loadQuestions();
    }

    public static ResetTopicFragment newInstance() {
        return new ResetTopicFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
