/*
 * A category menu with three buttons for words, grammar and spelling. A tap sets the game type on
 * the host PlayGameActivity's settings, stores a category label and shows the matching topic
 * fragment through showFragment. onResume clears the page title only when the host is a
 * PlayGameActivity, but onClick casts without checking, so the buttons need that host. The
 * spelling button also reports the tap to analytics.
 */
package app.badge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlelio.sswc.activity.PlayGameActivity;
import com.ubl.spellmaster.R;

import analytics.firebase.FirebaseAnalyticsTracker;

public class CategoryMenuFragment extends Fragment implements View.OnClickListener {
	
	
	/**
	 * The pause, stop, destroy and create overrides only call the superclass.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	@Override
	public void onStop()
	{
		super.onStop();
		
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		FragmentActivity activity = getActivity();
		// The title is reset each time the menu becomes visible again, including when the user
		// comes back from a topic screen.
		if (activity != null && activity instanceof PlayGameActivity) {
			((PlayGameActivity) activity).setPageTitle("");
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.play_menu_choose_category, container, false);
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The fragment itself is the click listener for all three buttons, and onClick tells them
		// apart by view id.
		View wordsBtn = view.findViewById(R.id.btn_menu_words);
    	View grammarBtn = view.findViewById(R.id.btn_menu_grammar);
    	View spellingBtn = view.findViewById(R.id.btn_menu_spelling);
    	wordsBtn.setOnClickListener(this);
    	grammarBtn.setOnClickListener(this);
    	spellingBtn.setOnClickListener(this);
	}
	
	public static CategoryMenuFragment newInstance(){
		return new CategoryMenuFragment();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FirebaseAnalyticsTracker.obtainInstance().trackScreen("ChooseCategoryScreen");
	}
	
	@Override
	public void onCreate(Bundle outState) {
		super.onCreate(outState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The type constant is read from the same settings object it is written to.
			case R.id.btn_menu_words:
				((PlayGameActivity) getActivity()).getSettings().setType(((PlayGameActivity) getActivity()).getSettings().VOCAB);
				Fragment topicFragment = WordsTopicFragment.newInstance();
				((PlayGameActivity) getActivity()).setCategory("Words");
				((PlayGameActivity) getActivity()).showFragment(topicFragment, true, "Words");
				break;
			case R.id.btn_menu_grammar:
				((PlayGameActivity) getActivity()).getSettings().setType(((PlayGameActivity) getActivity()).getSettings().GRAMMAR);
				GrammarTopicFragment gfTopicFragment = GrammarTopicFragment.newInstance();
				
				((PlayGameActivity) getActivity()).setCategory("Grammar");
				((PlayGameActivity) getActivity()).showFragment(gfTopicFragment, true, "Grammar");
				break;
			// Spelling opens ResetTopicFragment and is the only branch that sends an analytics
			// event.
			case R.id.btn_menu_spelling:
				((PlayGameActivity) getActivity()).getSettings().setType(((PlayGameActivity) getActivity()).getSettings().SPELLING);
				Fragment resetFragment = ResetTopicFragment.newInstance();
				
				((PlayGameActivity) getActivity()).setCategory("Spelling");
				((PlayGameActivity) getActivity()).showFragment(resetFragment, true, "Spelling");
				FirebaseAnalyticsTracker.obtainInstance().spellingTapped();
				break;
		}
		
		
	}
}
