/*
 * Connects MenuStartFragment's five buttons, tutorial image and progress bar to its fields, and
 * sends each tap on the six clickable views to the matching fragment handler. ButterKnife.bind in
 * the fragment's onCreateView returns this object, and the fragment's onDestroyView calls unbind
 * to undo it. Each clickable view is also kept in its own field, so that unbind can remove its
 * listener later.
 */
package com.fenlelio.sswc.fragment.menu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.ubl.spellmaster.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MenuStartFragment_ViewBinding implements Unbinder {
  private MenuStartFragment target;

  private View startButtonView;
  private View badgeButtonView;
  private View leaderboardButtonView;
  private View settingButtonView;
  private View aboutButtonView;
  private View tutorialView;

  public MenuStartFragment_ViewBinding(final MenuStartFragment fragment, View source) {
    this.target = fragment;

    View view;
    // findRequiredView throws if the id is absent from the inflated layout, and castView throws if
    // the view is not a Button. The description string only names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.menu_start_button, "field 'mStartButton' and method 'onClickPlay'");
    fragment.mStartButton = Utils.castView(view, R.id.menu_start_button, "field 'mStartButton'",
        Button.class);
    this.startButtonView = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs on the main
    // thread, so a rapid double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_badge_button, "field 'mBadgeButton' and method 'onClickBadge'");
    fragment.mBadgeButton = Utils.castView(view, R.id.menu_badge_button, "field 'mBadgeButton'", Button.class);
    this.badgeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickBadge();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_leaderboard_button, "field 'mLeaderboardButton' and method 'onClickLeader'");
    fragment.mLeaderboardButton = Utils.castView(view, R.id.menu_leaderboard_button, "field 'mLeaderboardButton'", Button.class);
    this.leaderboardButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickLeader();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_setting_button, "field 'mSettingButton' and method 'onClickSetting'");
    fragment.mSettingButton = Utils.castView(view, R.id.menu_setting_button, "field 'mSettingButton'", Button.class);
    this.settingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_about_button, "field 'mAboutButton' and method 'onClickAbout'");
    fragment.mAboutButton = Utils.castView(view, R.id.menu_about_button, "field 'mAboutButton'", Button.class);
    this.aboutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_tutorial_imageview, "field 'mTutorialImageView' and method 'onTutorial'");
    fragment.mTutorialImageView = Utils.castView(view, R.id.menu_tutorial_imageview, "field 'mTutorialImageView'", ImageView.class);
    this.tutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onTutorial();
      }
    });
    // The progress bar is found and cast in one call and gets no listener, so no view field is
    // kept for it.
    fragment.mProgressBar = Utils.findRequiredViewAsType(source, R.id.menu_progressbar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MenuStartFragment target = this.target;
    // A second unbind throws, since target is nulled on the first run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets its null checks, such as the one in hideProgressBar, tell
    // that the view is gone.
    target.mStartButton = null;
    target.mBadgeButton = null;
    target.mLeaderboardButton = null;
    target.mSettingButton = null;
    target.mAboutButton = null;
    target.mTutorialImageView = null;
    target.mProgressBar = null;

    // The anonymous listeners capture the fragment, so removing them keeps the views from holding
    // it after its view is destroyed.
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
