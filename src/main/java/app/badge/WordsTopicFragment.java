/*
 * Shows the vocabulary category buttons and, on a tap, stores the chosen category and the one
 * after it as topic and subtopic in PlayGameActivity's settings. It then opens
 * DifficultyMenuFragment under a breadcrumb title. onActivityCreated loads the categories array
 * and attaches the listeners, so it must run before any tap. onResume restores the plain category
 * title whenever this screen comes back into view.
 */
package app.badge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlelio.sswc.activity.PlayGameActivity;
import com.fenlelio.sswc.utils.FadingEdgeScrollBar;
import com.ubl.spellmaster.R;

import analytics.firebase.FirebaseAnalyticsTracker;

public class WordsTopicFragment extends Fragment implements View.OnClickListener {
    private FadingEdgeScrollBar scrollBar;

    /**
     * Resets the title to the bare category, dropping any "category > topic" breadcrumb set by
     * onClick; the instanceof check skips this when the host is not a PlayGameActivity.
     */
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity instanceof PlayGameActivity) {
            PlayGameActivity playGameActivity = ((PlayGameActivity)activity);
            playGameActivity.setPageTitle(playGameActivity.getCategory());
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FirebaseAnalyticsTracker firebaseAnalyticsTracker = FirebaseAnalyticsTracker.obtainInstance();
        firebaseAnalyticsTracker.trackScreen("WordsTopicScreen");
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Indexed in parallel with buttonIds, so it needs at least as many entries as there are
        // buttons.
        categories = getActivity().getResources().getStringArray(R.array.vocab_categories);
        arrowDown = getView().findViewById(R.id.arrow_down);
        scrollBar = getView().findViewById(R.id.fadingEdgeScrollBar);
        // The arrow is hidden only while the list is scrolled to its end.
        scrollBar.setListener(new FadingEdgeScrollBar.FadeListener() {
            @Override public void onBottomReached(boolean isbottom) {
                if (isbottom) arrowDown.setVisibility(View.GONE);
                else arrowDown.setVisibility(View.VISIBLE);
            }
            @Override public void onTopReached(boolean istop) {}
        });

        for (int i = 0; i < buttonIds.length; i++) {
            Button b = getActivity().findViewById(buttonIds[i]);
            b.setOnClickListener(this);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private String[] categories;
    /**
     * Button i selects categories[i], so this order must match the array's order.
     */
    private final int[] buttonIds = new int[]{R.id.btn_menu_food, R.id.btn_menu_travel
            , R.id.btn_menu_small_talk, R.id.btn_hobbies
            , R.id.btn_idioms, R.id.btn_express_yourself
            , R.id.btn_film_tv, R.id.btn_at_work
            , R.id.btn_take_it_easy, R.id.btn_shopping};
    private ImageView arrowDown;

    /**
     * Set on each matching tap; keeps the previous value, or null, if a tap matches no button.
     */
    private String selectedCategory;
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        PlayGameActivity playGameActivity = ((PlayGameActivity)getActivity());

        for (int i = 0; i < buttonIds.length; i++) {
            if (v.getId() == buttonIds[i]) {
                playGameActivity.getSettings().setTopic(categories[i]);
                selectedCategory = categories[i];
                // Tapping index 2 sets subtopic categories[3]; only the last button gets null,
                // since categories have no level boundaries like the grammar list.
                if (i + 1 < buttonIds.length)
                    playGameActivity.getSettings().setSubtopic(categories[i + 1]);
                else playGameActivity.getSettings().setSubtopic(null);
                break;
            }
        }
        // Logged after the loop, so an unmatched tap logs the last stored category.
        FirebaseAnalyticsTracker firebaseAnalyticsTracker = FirebaseAnalyticsTracker.obtainInstance();
        firebaseAnalyticsTracker.trackWordsTopicSelected(selectedCategory);
        DifficultyMenuFragment difficultyMenuFragment = new DifficultyMenuFragment();
        playGameActivity.setTopic(selectedCategory);
        // With category "A" and selection "B", the title becomes "A > B".
        String title = playGameActivity.getCategory() + " > " + selectedCategory;
        // No level is set and loadQuestions is not called here; the flow continues in
        // DifficultyMenuFragment.
        playGameActivity.showFragment(difficultyMenuFragment, true, title);
    }

    public static WordsTopicFragment newInstance() {
        return new WordsTopicFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_menu_choose_topic_word, container, false);
    }
    @Override
    public void onStop() {
        super.onStop();
    }
}
