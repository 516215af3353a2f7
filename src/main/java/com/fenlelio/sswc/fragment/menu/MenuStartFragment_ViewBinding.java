package com.fenlelio.sswc.fragment.menu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.ubl.spellmaster.R;

import s1.b_2;
import s1.c_2;

/**
 * Connects the menu layout's views to MenuStartFragment's fields and click handlers, and undoes
 * all of it in unbind().
 */
public class MenuStartFragment_ViewBinding implements Unbinder {
  private MenuStartFragment target;

  /**
   * The clickable views are held here as well so their listeners can be detached in unbind() after
   * the fragment's fields are nulled.
   */
  private View startButtonView;
  private View badgeButtonView;
  private View leaderboardButtonView;
  private View settingButtonView;
  private View aboutButtonView;
  private View tutorialView;

  public MenuStartFragment_ViewBinding(final MenuStartFragment fragment, View source) {
    this.target = fragment;

    View view;
    // Every clickable view goes through the same steps: it is looked up in source, cast to its
    // field type, remembered, and then given a listener that calls the matching fragment method.
    view = c_2.c(source, R.id.menu_start_button, "field 'mStartButton' and method 'onClickPlay'");
    fragment.mStartButton = c_2.a(view, R.id.menu_start_button, "field 'mStartButton'",
        Button.class);
    this.startButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        fragment.onClickPlay();
      }
    });
    view = c_2.c(source, R.id.menu_badge_button, "field 'mBadgeButton' and method 'onClickBadge'");
    fragment.mBadgeButton = c_2.a(view, R.id.menu_badge_button, "field 'mBadgeButton'", Button.class);
    this.badgeButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        fragment.onClickBadge();
      }
    });
    view = c_2.c(source, R.id.menu_leaderboard_button, "field 'mLeaderboardButton' and method 'onClickLeader'");
    fragment.mLeaderboardButton = c_2.a(view, R.id.menu_leaderboard_button, "field 'mLeaderboardButton'", Button.class);
    this.leaderboardButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        fragment.onClickLeader();
      }
    });
    view = c_2.c(source, R.id.menu_setting_button, "field 'mSettingButton' and method 'onClickSetting'");
    fragment.mSettingButton = c_2.a(view, R.id.menu_setting_button, "field 'mSettingButton'", Button.class);
    this.settingButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        fragment.onClickSetting();
      }
    });
    view = c_2.c(source, R.id.menu_about_button, "field 'mAboutButton' and method 'onClickAbout'");
    fragment.mAboutButton = c_2.a(view, R.id.menu_about_button, "field 'mAboutButton'", Button.class);
    this.aboutButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        fragment.onClickAbout();
      }
    });
    view = c_2.c(source, R.id.menu_tutorial_imageview, "field 'mTutorialImageView' and method 'onTutorial'");
    fragment.mTutorialImageView = c_2.a(view, R.id.menu_tutorial_imageview, "field 'mTutorialImageView'", ImageView.class);
    this.tutorialView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        fragment.onTutorial();
      }
    });
    // The progress bar has no click handler, so it is looked up and assigned directly and no view
    // reference is kept for it.
    fragment.mProgressBar = c_2.d(source, R.id.menu_progressbar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MenuStartFragment target = this.target;
    // A second unbind() fails at this point, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that a failure partway through cannot make a repeat call look
    // valid.
    this.target = null;

    target.mStartButton = null;
    target.mBadgeButton = null;
    target.mLeaderboardButton = null;
    target.mSettingButton = null;
    target.mAboutButton = null;
    target.mTutorialImageView = null;
    target.mProgressBar = null;

    // Removing the listeners stops the anonymous classes from keeping the fragment reachable
    // through views that may outlive it.
    this.startButtonView.setOnClickListener(null);
    this.startButtonView = null;
    this.badgeButtonView.setOnClickListener(null);
    this.badgeButtonView = null;
    this.leaderboardButtonView.setOnClickListener(null);
    this.leaderboardButtonView = null;
    this.settingButtonView.setOnClickListener(null);
    this.settingButtonView = null;
    this.aboutButtonView.setOnClickListener(null);
    this.aboutButtonView = null;
    this.tutorialView.setOnClickListener(null);
    this.tutorialView = null;
  }
}
