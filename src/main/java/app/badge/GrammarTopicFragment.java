/*
 * Shows the grammar topic buttons and turns a tap into game settings on the hosting
 * PlayGameActivity. The buttons are laid over the easy, medium and hard string arrays end to end.
 * So a tapped button's position picks both the level and the topic, and the next position in the
 * same level becomes the subtopic. onActivityCreated must run before any tap, because it fills the
 * arrays that onClick indexes into and attaches the click listeners. A down arrow stays visible
 * until the scroll view reports that its bottom has been reached.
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

import com.fenlelio.sswc.activity.PlayGameActivity;
import com.fenlelio.sswc.utils.FadingEdgeScrollBar;
import com.ubl.spellmaster.R;

import analytics.firebase.FirebaseAnalyticsTracker;

public class GrammarTopicFragment extends Fragment implements View.OnClickListener {
    /**
     * Scroll container whose bottom-reached callback decides whether arrowDown is shown.
     */
    private FadingEdgeScrollBar scrollBar;

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FirebaseAnalyticsTracker firebaseAnalyticsTracker = FirebaseAnalyticsTracker.obtainInstance();
        firebaseAnalyticsTracker.trackScreen("GrammarTopicScreen");
    }

    /**
     * Runs after onCreateView, so getView() returns the inflated layout; the arrays loaded here
     * must together cover every entry of buttonIds for each tap to resolve to a topic.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        easyItems = getActivity().getResources().getStringArray(R.array.grammar_easy);
        mediumItems = getActivity().getResources().getStringArray(R.array.grammar_medium);
        hardItems = getActivity().getResources().getStringArray(R.array.grammar_hard);
        arrowDown = getView().findViewById(R.id.arrow_down);
        scrollBar = getView().findViewById(R.id.fadingEdgeScrollBar);

        // The arrow hints that more buttons lie below, so it is hidden only while the list is
        // scrolled to its end.
        scrollBar.setListener(new FadingEdgeScrollBar.FadeListener() {
            @Override public void onBottomReached(boolean isbottom) {
                if (isbottom) arrowDown.setVisibility(View.GONE);
                else arrowDown.setVisibility(View.VISIBLE);
            }
            @Override public void onTopReached(boolean istop) {}
        });

        // Buttons are looked up through the activity, which searches its whole view tree,
        // including this fragment's view once it is attached.
        for (int i = 0; i < buttonIds.length; i++) {
            Button b = getActivity().findViewById(buttonIds[i]);
            b.setOnClickListener(this);
        }
    }

    /**
     * Filled in onActivityCreated; read in that order as one list parallel to buttonIds, with easy
     * first, then medium, then hard.
     */
    private String[] easyItems, mediumItems, hardItems;
    /**
     * Position matters: index i is mapped onto the three topic arrays, so reordering ids changes
     * which topic and level each button selects.
     */
    private final int[] buttonIds = new int[]{R.id.btn_prepositions, R.id.btn_menu_irregular_verbs
            , R.id.btn_adjective_adverb, R.id.btn_countable_uncountable
            , R.id.btn_infinitives_gerunds, R.id.btn_more_or_less
            , R.id.btn_expressions_with_colour, R.id.btn_few_and_little
            , R.id.btn_adverbial_clauses, R.id.btn_modals
            , R.id.btn_linkers, R.id.btn_conjunctions};

    private ImageView arrowDown;
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        // The host must be a PlayGameActivity, or this cast throws ClassCastException.
        PlayGameActivity playGameActivity = ((PlayGameActivity)getActivity());
        String level = "";
        String topic = "";
        int i;
        // Example with four entries per array: tapping index 5 fails the easy range 0–3, falls in
        // 4–7, and sets level "medium" with topic mediumItems[5 - 4], that is, mediumItems[1].
        for (i = 0; i < buttonIds.length; i++) {
            if (v.getId() == buttonIds[i]) {
                if ((i >= 0 && i < easyItems.length)) {
                    level = "easy";
                    topic = easyItems[i];
                    playGameActivity.getSettings().setTopic(easyItems[i]);
                    playGameActivity.getSettings().setLevel(level);
                } else if ((i >= easyItems.length && i < easyItems.length + mediumItems.length)) {
                    level = "medium";
                    topic = mediumItems[i - easyItems.length];
                    playGameActivity.getSettings().setTopic(mediumItems[i - easyItems.length]);
                    playGameActivity.getSettings().setLevel(level);
                } else if ((i >= easyItems.length + mediumItems.length
                        && i < easyItems.length + mediumItems.length + hardItems.length)) {
                    level = "hard";
                    topic = hardItems[i - easyItems.length - mediumItems.length];
                    playGameActivity.getSettings().setTopic(hardItems[i - easyItems.length - mediumItems.length]);
                    playGameActivity.getSettings().setLevel(level);
                }
                // Leaves i at the tapped index for the subtopic step; if no id matches, i ends at
                // buttonIds.length and topic stays empty.
                break;
            }
        }
        // Receives the empty string when the tapped view matched no button or no range.
        playGameActivity.setTopic(topic);
        FirebaseAnalyticsTracker firebaseAnalyticsTracker = FirebaseAnalyticsTracker.obtainInstance();
        firebaseAnalyticsTracker.trackGrammarTopicSelected(topic);

        // The subtopic is the next topic of the same level, or null at the end of a level
        i++;
        // With four entries per array, tapping index 5 gives i = 6 and subtopic mediumItems[2].
        // Tapping index 3, the last easy topic, gives i = 4, the first medium slot, so the offset
        // is 0 and the subtopic is null rather than a topic from another level.
        if (i < buttonIds.length) {
            if ((i >= 0 && i < easyItems.length)) {
                if (i < easyItems.length)
                    playGameActivity.getSettings().setSubtopic(easyItems[i]);
                else playGameActivity.getSettings().setSubtopic(null);
            } else if ((i >= easyItems.length && i < easyItems.length + mediumItems.length)) {
                if (i - easyItems.length == 0)
                    playGameActivity.getSettings().setSubtopic(null);
                else if (i - easyItems.length < mediumItems.length)
                    playGameActivity.getSettings().setSubtopic(mediumItems[i - easyItems.length]);
                else playGameActivity.getSettings().setSubtopic(null);
            } else if ((i >= easyItems.length + mediumItems.length
                    && i < easyItems.length + mediumItems.length + hardItems.length)) {
                if (i - easyItems.length - mediumItems.length == 0)
                    playGameActivity.getSettings().setSubtopic(null);
                else if (i - easyItems.length - mediumItems.length < hardItems.length)
                    playGameActivity.getSettings().setSubtopic(hardItems[i - easyItems.length - mediumItems.length]);
                else playGameActivity.getSettings().setSubtopic(null);
            }
        }
        else playGameActivity.getSettings().setSubtopic(null);
        // Called last, so questions load with the topic, level and subtopic already written.
        playGameActivity.loadQuestions();
    }
    public static GrammarTopicFragment newInstance() {
        return new GrammarTopicFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_menu_choose_topic_grammar, container, false);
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
}
