/*
 * Shows a menu of three difficulty buttons and turns a tap into a level choice for the host quiz
 * screen. onCreateView inflates the layout, then onActivityCreated finds each button through the
 * activity and registers this fragment as its listener. On resume the host's title is set to its
 * category and topic, but only when the host is a PlayGameActivity. A tap stores the chosen level
 * string in the host's settings, asks the host to load questions and logs the choice together with
 * the current topic.
 */
package app.badge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import analytics.firebase.FirebaseAnalyticsTracker;

import com.fenlelio.sswc.activity.PlayGameActivity;
import com.ubl.spellmaster.R;

public class DifficultyMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * onActivityCreated wires a listener to each id listed here, and onClick has a case for each
     * one; an id added here without a matching case would get a listener that does nothing.
     */
    private final int[] buttonIds = new int[]{R.id.btn_menu_easy, R.id.btn_menu_medium, R.id.btn_menu_hard};
    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity instanceof PlayGameActivity) {
            PlayGameActivity playGameActivity = (PlayGameActivity) activity;
            // For example, category "Words" and topic "Animals" give the title "Words > Animals";
            // any other host is left alone.
            playGameActivity.setPageTitle(playGameActivity.getCategory() + " > " + playGameActivity.getTopic());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (int i = 0; i < buttonIds.length; i++) {
            // The lookup goes through the activity rather than this fragment's view, so the
            // inflated layout must already be attached; if an id is not found, findViewById
            // returns null and the next line throws.
            Button button = getActivity().findViewById(buttonIds[i]);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // This cast assumes the fragment is only hosted by PlayGameActivity, unlike the checked
        // cast in onResume.
        PlayGameActivity playGameActivity = (PlayGameActivity)getActivity();
        // In each branch the level is stored before loadQuestions runs, and the analytics event
        // reads the topic from the activity at the moment of the click.
        switch (v.getId()) {
            case R.id.btn_menu_easy: {
                playGameActivity.getSettings().setLevel("easy");
                playGameActivity.loadQuestions();
                FirebaseAnalyticsTracker.obtainInstance().trackWordsLevelSelected(playGameActivity.getTopic(), "easy");
                break;
            }
            case R.id.btn_menu_medium: {
                playGameActivity.getSettings().setLevel("medium");
                playGameActivity.loadQuestions();
                FirebaseAnalyticsTracker.obtainInstance().trackWordsLevelSelected(playGameActivity.getTopic(), "medium");
                break;
            }
            case R.id.btn_menu_hard: {
                playGameActivity.getSettings().setLevel("hard");
                playGameActivity.loadQuestions();
                FirebaseAnalyticsTracker.obtainInstance().trackWordsLevelSelected(playGameActivity.getTopic(), "hard");
                break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs each time the view is created, so a screen event is logged again whenever the
        // view is rebuilt.
        FirebaseAnalyticsTracker.obtainInstance().trackScreen("WordsLevelScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_menu_choose_difficulty, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
