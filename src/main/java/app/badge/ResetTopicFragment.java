package app.badge;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenlelio.sswc.activity.PlayGameActivity;

public class ResetTopicFragment extends Fragment {
    @Override
    public void h2(Bundle savedInstanceState) {
        super.h2(savedInstanceState);

        // This runs as soon as the fragment's activity is created; the fragment has no view of its
        // own and only resets the settings and reloads.
        PlayGameActivity listener = ((PlayGameActivity)e1());
        // Clearing the level is done before loadQuestions so the load runs with no level set.
        listener.getSettings().setLevel("");
        ((PlayGameActivity) e1()).loadQuestions();
    }

    public static ResetTopicFragment newInstance() {
        return new ResetTopicFragment();
    }

    @Override
    public void N2(View view, @Nullable Bundle savedInstanceState) {
        super.N2(view, savedInstanceState);
    }

    @Override
    public void n2(Bundle savedInstanceState) {
        super.n2(savedInstanceState);

    }
    @Override
    public void E2() {
        super.E2();
    }

    @Override
    public void t2() {
        super.t2();
    }

    @Override
    public void M2() {
        super.M2();
    }

    @Override
    public void J2() {
        super.J2();
    }
}
