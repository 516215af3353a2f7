/*
 * Shows the main menu and passes each of its six taps to a MenuStartPresenter, which calls back
 * through the MenuStartView methods here to open screens, toggle the progress bar or restyle the
 * menu for guests. onCreateView binds the views, onViewCreated then builds and starts the
 * presenter, and onDestroyView detaches the presenter before the bindings are cleared. Screen
 * swaps go through the hosting activity, which onResume and the fragment-swapping methods cast to
 * MainActivity, so this fragment must be hosted by it.
 */
package com.fenlelio.sswc.fragment.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.badge.BadgeShowcaseFragment;

import analytics.firebase.FirebaseAnalyticsTracker;

import com.fenlelio.sswc.activity.PlayGameActivity;
import com.fenlelio.sswc.activity.main.MainActivity;
import com.fenlelio.sswc.activity.tutorial.TutorialActivity;
import com.fenlelio.sswc.fragment.about.AboutFragment;
import com.fenlelio.sswc.fragment.setting.SettingFragment;
import com.fenlelio.sswc.models.BadgeData;
import com.fenlelio.sswc.utils.SessionPrefs;
import com.ubl.spellmaster.R;

import menustart.MenuStartPresenter;
import menustart.MenuStartPresenterImpl;
import menustart.MenuStartView;

import leaderboard.LeaderBoardFragment;

import api.AppConfig;

import data.LocalDataStore;
import session.UserSession;

public class MenuStartFragment extends Fragment implements MenuStartView {


    @BindView(R.id.menu_start_button)
    public Button mStartButton;
    @BindView(R.id.menu_badge_button)
    public Button mBadgeButton;
    @BindView(R.id.menu_leaderboard_button)
    public Button mLeaderboardButton;
    @BindView(R.id.menu_setting_button)
    public Button mSettingButton;
    @BindView(R.id.menu_about_button)
    public Button mAboutButton;

    @BindView(R.id.menu_tutorial_imageview)
    public ImageView mTutorialImageView;

    @BindView(R.id.menu_progressbar)
    public ProgressBar mProgressBar;

    private Unbinder unbinder;
    private MenuStartPresenter presenter;
    /**
     * Used as the FragmentManager tag for the change-password dialog.
     */
    private final String tag = "MenuStartViewFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.option_menu, container, false);
        // The returned Unbinder is kept so onDestroyView can null the bound fields and remove the
        // click listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is built each time the view is created, because onDestroyView drops the
        // previous one.
        presenter = new MenuStartPresenterImpl(this,
                FirebaseAnalyticsTracker.obtainInstance(),
                SessionPrefs.getInstance(),
                AppConfig.getInstance(),
                new UserSession(getContext()),
                new LocalDataStore(getContext()));
        // Started only after onCreateView has bound the fields, so callbacks such as
        // updateGuestMenu or showLoading find their widgets set.
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the menu, and the empty title clears the one that
        // showLeaderboard, showSettings or showAbout set.
        presenter.refresh();
        ((MainActivity) getActivity()).showTitle("");
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached and dropped before unbind nulls the bound fields, so it is let
        // go while the widgets still exist.
        presenter.detachView();
        presenter = null;
        super.onDestroyView();
        // After this call mProgressBar is null, which is the case hideProgressBar checks for.
        unbinder.unbind();
        unbinder = null;
    }

    @OnClick(R.id.menu_start_button)
    public void onClickPlay() {
        presenter.onPlayClicked();
    }

    @OnClick(R.id.menu_badge_button)
    public void onClickBadge() {
        presenter.onBadgeClicked();
    }

    @OnClick(R.id.menu_leaderboard_button)
    public void onClickLeader() {
        presenter.onLeaderboardClicked();
    }

    @OnClick(R.id.menu_setting_button)
    public void onClickSetting() {
        presenter.onSettingClicked();
    }

    @OnClick(R.id.menu_about_button)
    public void onClickAbout() {
        presenter.onAboutClicked();
    }

    @OnClick(R.id.menu_tutorial_imageview)
    public void onTutorial() {
        presenter.onTutorialClicked();
    }

    @Override
    public void startGame() {
        Intent intent = new Intent(getActivity(), PlayGameActivity.class);
        // setFlags replaces any other flags with NO_ANIMATION alone, so the game opens without a
        // transition, unlike showTutorial.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public void showChangePasswordDialog() {
        //Show change password dialog
        ChangePasswordDialogFragment changePasswordDialog = ChangePasswordDialogFragment.newInstance();
        changePasswordDialog.show(getParentFragmentManager(), tag);
    }

    @Override
    public void updateGuestMenu() {
        // Guests get the guest label; badges stay disabled until the first one is earned
        UserSession userSession = new UserSession(getActivity());
        if (!userSession.isLoggedIn()) {
            // A missing flag reads as false, so a guest with no stored flag also gets the greyed,
            // disabled badge button.
            SharedPreferences sp = getActivity().getSharedPreferences("SP " + "GuestScoreData", Context.MODE_PRIVATE);
            if (!sp.getBoolean("got at least one badge", false)) {
                mBadgeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_03));
                mBadgeButton.setEnabled(false);
            }
            mStartButton.setText(R.string.guest);
        }
    }

    @Override
    public void showBadges(BadgeData badgeData) {
        String myBadges;
        myBadges = this.getString(R.string.my_badges);
        BadgeShowcaseFragment badgeShowcaseFragment = BadgeShowcaseFragment.newInstance(badgeData, myBadges, false);
        ((MainActivity) getActivity()).replaceFragment(badgeShowcaseFragment, true);
    }

    @Override
    public void showLeaderboard() {
        // Unlike showBadges, this and the next two screens also set the activity title.
        LeaderBoardFragment leaderBoardFragment = new LeaderBoardFragment();
        ((MainActivity) getActivity()).replaceFragment(leaderBoardFragment, true);
        ((MainActivity) getActivity()).showTitle(this.getString(R.string.leaderboard));
    }

    @Override
    public void showSettings() {
        SettingFragment settingFragment = new SettingFragment();
        ((MainActivity) getActivity()).replaceFragment(settingFragment, true);
        ((MainActivity) getActivity()).showTitle(this.getString(R.string.setting));
    }

    @Override
    public void showAbout() {
        AboutFragment aboutFragment = new AboutFragment();
        ((MainActivity) getActivity()).replaceFragment(aboutFragment, true);
        ((MainActivity) getActivity()).showTitle(this.getString(R.string.about));
    }

    @Override
    public void showTutorial() {
        startActivity(new Intent(getActivity(), TutorialActivity.class));
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Posted through runOnUiThread, so the presenter may call this from another thread, but
        // getActivity() must still be non-null at that moment.
        getActivity().runOnUiThread(this::hideProgressBar);
    }

    private void hideProgressBar() {
        // The check covers a hide that runs after onDestroyView has unbound the view.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
