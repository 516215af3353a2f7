/*
 * Connects the tutorial activity to its inflated views. The constructor looks up five views by id,
 * stores them in the activity's fields, and attaches click listeners that call the activity's
 * previous, next and close handlers. The three clickable views are also kept here, so unbind can
 * detach their listeners and null the activity's fields. Unbind may run only once.
 */
package com.fenlelio.sswc.activity.tutorial;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.ubl.spellmaster.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Tutorial activity view binding class.
 */
public class TutorialActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and checked there to detect a second unbind.
     */
    private TutorialActivity target;

    /**
     * Kept only so unbind can remove the listener set on this view.
     */
    private View previousView;

    private View nextView;

    private View closeView;

    public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
        this.target = target;

        target.mTutorialImageView = Utils.findRequiredViewAsType(source,
                R.id.tutorial_img_bg, "field 'mTutorialImageView'", ImageView.class);
        target.mJohnnyImageView = Utils.findRequiredViewAsType(source,
                R.id.tutorial_johnny, "field 'mJohnnyImageView'", ImageView.class);
        // One lookup serves both the field and the listener; findRequiredView throws if the id is
        // missing, and castView throws if the view is not a Button.
        View view = Utils.findRequiredView(source, R.id.tutorial_previous_btn,
                "field 'mPreviousButton' and method 'onClickPrevious'");
        target.mPreviousButton = Utils.castView(view, R.id.tutorial_previous_btn,
                "field 'mPreviousButton'", Button.class);
        previousView = view;
        // The debouncing listener drops a click that arrives before its posted re-enable runs, so
        // a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPrevious();
            }
        });
        view = Utils.findRequiredView(source, R.id.tutorial_next_btn,
                "field 'mNextButton' and method 'onClickNext'");
        target.mNextButton = Utils.castView(view, R.id.tutorial_next_btn,
                "field 'mNextButton'", Button.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.tutorial_close_btn,
                "field 'mCloseButton' and method 'onClickClose'");
        target.mCloseButton = Utils.castView(view, R.id.tutorial_close_btn,
                "field 'mCloseButton'", ImageButton.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClose();
            }
        });
    }

    @Override
    public void unbind() {
        TutorialActivity target = this.target;
        // A second call throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTutorialImageView = null;
        target.mJohnnyImageView = null;
        target.mPreviousButton = null;
        target.mNextButton = null;
        target.mCloseButton = null;

        // Clearing the listeners releases the anonymous classes, which hold the activity through
        // the captured target.
        previousView.setOnClickListener(null);
        previousView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
