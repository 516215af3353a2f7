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

/**
 * Category picker that sets the game type and opens the matching topic screen.
 */
public class CategoryMenuFragment extends Fragment implements View.OnClickListener {
	
	
	@Override
	public void E2() {
		super.E2();
	}
	
	
	@Override
	public void M2()
	{
		super.M2();
		
	}
	
	
	@Override
	public void t2() {
		super.t2();
	}
	
	
	@Override
	public void J2() {
		super.J2();
		FragmentActivity activity = e1();
		// Clears the page title only when hosted by PlayGameActivity; onClick casts without this
		// check and needs that host.
		if (activity != null && activity instanceof PlayGameActivity) {
			((PlayGameActivity) activity).setPageTitle("");
		}
	}
	
	
	@Override
	public View s2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.play_menu_choose_category, container, false);
		
		return view;
	}
	
	
	@Override
	public void N2(View view, Bundle savedInstanceState) {
		super.N2(view, savedInstanceState);
		
		View wordsBtn = view.findViewById(R.id.btn_menu_words);
    	View grammarBtn = view.findViewById(R.id.btn_menu_grammar);
    	View spellingBtn = view.findViewById(R.id.btn_menu_spelling);
    	wordsBtn.setOnClickListener(this);
    	grammarBtn.setOnClickListener(this);
    	spellingBtn.setOnClickListener(this);
	}
	
	public static CategoryMenuFragment newInstance(){
		CategoryMenuFragment frag = new CategoryMenuFragment();
		
		return frag;
	}
	
	@Override
	public void h2(Bundle savedInstanceState) {
		super.h2(savedInstanceState);

		FirebaseAnalyticsTracker.obtainInstance().trackScreen("ChooseCategoryScreen");
	}
	
	@Override
	public void n2(Bundle outState) {
		super.n2(outState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_menu_words:
				((PlayGameActivity) e1()).getSettings().setType(((PlayGameActivity) e1()).getSettings().VOCAB);
				Fragment topicFragment = WordsTopicFragment.newInstance();
				((PlayGameActivity) e1()).setCategory("Words");
				((PlayGameActivity) e1()).showFragment(topicFragment, true, "Words");
				break;
			case R.id.btn_menu_grammar:
				((PlayGameActivity) e1()).getSettings().setType(((PlayGameActivity) e1()).getSettings().GRAMMAR);
				GrammarTopicFragment gfTopicFragment = GrammarTopicFragment.newInstance();
				
				((PlayGameActivity) e1()).setCategory("Grammar");
				((PlayGameActivity) e1()).showFragment(gfTopicFragment, true, "Grammar");
				break;
			case R.id.btn_menu_spelling:
				((PlayGameActivity) e1()).getSettings().setType(((PlayGameActivity) e1()).getSettings().SPELLING);
				Fragment resetFragment = ResetTopicFragment.newInstance();
				
				((PlayGameActivity) e1()).setCategory("Spelling");
				((PlayGameActivity) e1()).showFragment(resetFragment, true, "Spelling");
				FirebaseAnalyticsTracker.obtainInstance().spellingTapped();
				break;
		}
		
		
	}
}
