/*
 * Connects the about fragment to its inflated views. The constructor finds nine views, stores them
 * in the fragment's fields, and gives the seven buttons click listeners that call the matching
 * fragment handlers. The seven clickable views are also kept here so unbind can detach their
 * listeners. Unbind nulls all nine fields and throws if called a second time.
 */
package com.fenlelio.sswc.fragment.about;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ubl.spellmaster.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * About fragment view binding class.
 */
public class AboutFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check at the top of unbind relies on it to reject a repeated call.
     */
    private AboutFragment target;

    /**
     * One field per clickable view; the two text views get no listener and so are not kept.
     */
    private View moreAppsView;

    private View moreLearningView;

    private View facebookView;

    private View twitterView;

    private View moreAboutBcView;

    private View moreCoursesView;

    private View feedbackView;

    public AboutFragment_ViewBinding(final AboutFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the given field description if the id is absent or
        // the view is not a TextView, so a layout mismatch fails at bind time rather than on first
        // use.
        target.mVersionTextView = Utils.findRequiredViewAsType(source,
                R.id.text_version, "field 'mVersionTextView'", TextView.class);
        // Each button follows the same four steps: find the view, cast it into the field, keep it
        // for unbind, and attach a debouncing listener that calls the handler.
        View view = Utils.findRequiredView(source, R.id.btn_more_apps,
                "field 'mMoreAppsButton' and method 'onClickMoreApps'");
        target.mMoreAppsButton = Utils.castView(view, R.id.btn_more_apps,
                "field 'mMoreAppsButton'", Button.class);
        moreAppsView = view;
        // The listener captures the final target parameter, so it keeps calling the fragment until
        // unbind removes it; the debouncing base drops a click arriving before its posted
        // re-enable runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoreApps();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_more_learning,
                "field 'mMoreLearningButton' and method 'onClickLearnEnglishOnline'");
        target.mMoreLearningButton = Utils.castView(view, R.id.btn_more_learning,
                "field 'mMoreLearningButton'", Button.class);
        moreLearningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLearnEnglishOnline();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_to_fb,
                "field 'mFacebookButton' and method 'onClickLearnEnglishFacebook'");
        target.mFacebookButton = Utils.castView(view, R.id.btn_to_fb,
                "field 'mFacebookButton'", Button.class);
        facebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLearnEnglishFacebook();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_to_twitter,
                "field 'mTwitterButton' and method 'onClickLearnEnglishTwitter'");
        target.mTwitterButton = Utils.castView(view, R.id.btn_to_twitter,
                "field 'mTwitterButton'", Button.class);
        twitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLearnEnglishTwitter();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_more_bc,
                "field 'mMoreAboutBCButton' and method 'onClickAboutFenleLio'");
        target.mMoreAboutBCButton = Utils.castView(view, R.id.btn_more_bc,
                "field 'mMoreAboutBCButton'", Button.class);
        moreAboutBcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAboutFenleLio();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_more_eng,
                "field 'mMoreCourcesButton' and method 'onClickLearnEnglishCourses'");
        target.mMoreCourcesButton = Utils.castView(view, R.id.btn_more_eng,
                "field 'mMoreCourcesButton'", Button.class);
        moreCoursesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLearnEnglishCourses();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_feedback,
                "field 'mFeedbackSupportButton' and method 'onClickSendFeedback'");
        target.mFeedbackSupportButton = Utils.castView(view, R.id.btn_feedback,
                "field 'mFeedbackSupportButton'", Button.class);
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSendFeedback();
            }
        });
        // The about text is bound last; each lookup is independent, so the order only affects
        // which missing id is reported first.
        target.aboutTextView = Utils.findRequiredViewAsType(source,
                R.id.about_txt, "field 'aboutTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutFragment target = this.target;
        // A second unbind throws here, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields drops its references to the views being torn down.
        target.mVersionTextView = null;
        target.mMoreAppsButton = null;
        target.mMoreLearningButton = null;
        target.mFacebookButton = null;
        target.mTwitterButton = null;
        target.mMoreAboutBCButton = null;
        target.mMoreCourcesButton = null;
        target.mFeedbackSupportButton = null;
        target.aboutTextView = null;

        // Listeners are removed from every kept view, so the views no longer hold the fragment
        // through the anonymous listener classes.
        moreAppsView.setOnClickListener(null);
        moreAppsView = null;
        moreLearningView.setOnClickListener(null);
        moreLearningView = null;
        facebookView.setOnClickListener(null);
        facebookView = null;
        twitterView.setOnClickListener(null);
        twitterView = null;
        moreAboutBcView.setOnClickListener(null);
        moreAboutBcView = null;
        moreCoursesView.setOnClickListener(null);
        moreCoursesView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
    }
}
