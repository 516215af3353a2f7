/*
 * Connects SettingFragment's account buttons, three language radio buttons, delete-account text,
 * manage-ads control and optional progress bar, then removes those links again in unbind. The
 * constructor finds each view by id and stores it in the fragment's field where there is one. It
 * then sets a listener that calls the matching fragment method, and keeps each clickable view here
 * so unbind can take its listener off. unbind throws on a second call; otherwise it nulls the
 * fragment's fields before removing the listeners.
 */
package com.fenlelio.sswc.fragment.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ubl.spellmaster.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    private View logoutButtonView;
    private View changePwButtonView;
    private View loginFbButtonView;
    private View englishButtonView;
    private View japaneseButtonView;
    private View spanishButtonView;
    private View deleteAccountView;
    private View manageAdsView;

    /**
     * Expects an inflated layout holding every required id. A missing required id throws at that
     * view, so binding stops there and later fields stay unset.
     */
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        // The description names only the method, while castView on the next line names the field,
        // so a missing id and a wrong view type report different wording.
        View view =
                Utils.findRequiredView(source, R.id.btn_logout, "method 'onClickLogoutButton'");
        target.mLogoutButton = Utils.castView(view, R.id.btn_logout, "field 'mLogoutButton'", Button.class);
        logoutButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickLogoutButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_change_pw, "method 'onClickChangePwdButton'");
        target.mChangePwButton = Utils.castView(view, R.id.btn_change_pw, "field 'mChangePwButton'", Button.class);
        changePwButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickChangePwdButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login_fb, "method 'onClickLoginFBButton'");
        target.mLoginFbButton = Utils.castView(view, R.id.btn_login_fb, "field 'mLoginFbButton'", Button.class);
        loginFbButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickLoginFBButton();
            }
        });
        // The language choices use click listeners rather than checked-change listeners, so the
        // handler also runs when the already-selected radio button is tapped again.
        view = Utils.findRequiredView(source, R.id.btn_english, "method 'onClickEnglishButton'");
        target.mEnglishButton = Utils.castView(view, R.id.btn_english, "field 'mEnglishButton'", RadioButton.class);
        englishButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickEnglishButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_japanese, "method 'onClickJapaneseButton'");
        target.mJapaneseButton = Utils.castView(view, R.id.btn_japanese, "field 'mJapaneseButton'", RadioButton.class);
        japaneseButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickJapaneseButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_spanish, "method 'onClickSpanishButton'");
        target.mSpanishButton = Utils.castView(view, R.id.btn_spanish, "field 'mSpanishButton'", RadioButton.class);
        spanishButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickSpanishButton();
            }
        });
        // The progress bar is assigned through findOptionalViewAsType and has no click listener, so no view
        // reference is kept for it.
        target.mProgressbar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'mProgressbar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.settings_deleteAccount_textView, "method 'onClickDeleteAccountButton'");
        // The delete-account control is a TextView stored in clearDataTextView. Unlike the
        // progress bar it is required, so a layout without it throws here.
        target.clearDataTextView = Utils.castView(view, R.id.settings_deleteAccount_textView, "field 'clearDataTextView'", TextView.class);
        deleteAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickDeleteAccountButton();
            }
        });
        // The manage-ads view gets only a listener and no fragment field is assigned, so unbind
        // has only the listener to remove for it.
        view = Utils.findRequiredView(source, R.id.settings_manageAds_button, "method 'onClickManageAdsButton'");
        manageAdsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickManageAdsButton();
            }
        });
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mLogoutButton = null;
        target.mChangePwButton = null;
        target.mLoginFbButton = null;
        target.mEnglishButton = null;
        target.mJapaneseButton = null;
        target.mSpanishButton = null;
        // mProgressbar is nulled even though the optional lookup may already have left it null.
        target.mProgressbar = null;
        target.clearDataTextView = null;
        // Clearing each listener drops the anonymous class that captures the fragment, so the
        // detached views stop referencing it.
        logoutButtonView.setOnClickListener(null);
        logoutButtonView = null;
        changePwButtonView.setOnClickListener(null);
        changePwButtonView = null;
        loginFbButtonView.setOnClickListener(null);
        loginFbButtonView = null;
        englishButtonView.setOnClickListener(null);
        englishButtonView = null;
        japaneseButtonView.setOnClickListener(null);
        japaneseButtonView = null;
        spanishButtonView.setOnClickListener(null);
        spanishButtonView = null;
        deleteAccountView.setOnClickListener(null);
        deleteAccountView = null;
        manageAdsView.setOnClickListener(null);
        manageAdsView = null;
    }
}
