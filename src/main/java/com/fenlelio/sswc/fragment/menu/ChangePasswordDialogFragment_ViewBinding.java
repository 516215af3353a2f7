/*
 * Binds ChangePasswordDialogFragment's thirteen @BindView fields and its two click handlers to the
 * inflated layout, and clears them again. The constructor looks up each id and throws if a
 * required view is missing or has the wrong type. It gives Submit and Cancel debounced listeners
 * that call onClickSubmit and onClickCancel. Those two views are kept so unbind can detach their
 * listeners; unbind also nulls every field on the target and throws if the bindings were already
 * cleared.
 */
package com.fenlelio.sswc.fragment.menu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ubl.spellmaster.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangePasswordDialogFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private ChangePasswordDialogFragment target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View submitView;
  private View cancelView;

  public ChangePasswordDialogFragment_ViewBinding(final ChangePasswordDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
    // names the field in that exception.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.change_password_title_textview, "field 'mTitleTextView'", TextView.class);
    target.mCurrentPasswordTextView = Utils.findRequiredViewAsType(source, R.id.current_password_textview, "field 'mCurrentPasswordTextView'", TextView.class);
    target.mCurrentPasswordIndicatorTextView = Utils.findRequiredViewAsType(source, R.id.current_password_indicator_textview, "field 'mCurrentPasswordIndicatorTextView'", TextView.class);
    target.mCurrentPasswordEditText = Utils.findRequiredViewAsType(source, R.id.current_password_edittext, "field 'mCurrentPasswordEditText'", EditText.class);
    target.mNewPasswordTextView = Utils.findRequiredViewAsType(source, R.id.new_password_textview, "field 'mNewPasswordTextView'", TextView.class);
    target.mNewPasswordIndicatorTextView = Utils.findRequiredViewAsType(source, R.id.new_password_indicator_textview, "field 'mNewPasswordIndicatorTextView'", TextView.class);
    target.mNewPasswordEditText = Utils.findRequiredViewAsType(source, R.id.new_password_edittext, "field 'mNewPasswordEditText'", EditText.class);
    target.mConfirmPasswordTextView = Utils.findRequiredViewAsType(source, R.id.confirm_password_textview, "field 'mConfirmPasswordTextView'", TextView.class);
    target.mConfirmPasswordIndicatorTextView = Utils.findRequiredViewAsType(source, R.id.confirm_password_indicator_textview, "field 'mConfirmPasswordIndicatorTextView'", TextView.class);
    target.mConfirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirm_password_edittext, "field 'mConfirmPasswordEditText'", EditText.class);
    // A single lookup fills mSubmitButton and also carries the click handler, so the message names
    // both.
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'onClickSubmit'");
    target.mSubmitButton = Utils.castView(view, R.id.submit_button, "field 'mSubmitButton'", Button.class);
    submitView = view;
    // The debounced listener drops a second click that arrives before the first has been handled,
    // so a fast double tap calls onClickSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'onClickCancel'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", Button.class);
    cancelView = view;
    // This listener is attached even though setupLabels may hide the button; a GONE view receives
    // no taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    // The progress bar has no click handler, so it is not kept for unbind.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChangePasswordDialogFragment target = this.target;
    // A second unbind throws here. The fragment avoids that by setting its unbinder to null after
    // unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's null checks in the show* methods and in hideProgress depend on these fields
    // being cleared.
    target.mTitleTextView = null;
    target.mCurrentPasswordTextView = null;
    target.mCurrentPasswordIndicatorTextView = null;
    target.mCurrentPasswordEditText = null;
    target.mNewPasswordTextView = null;
    target.mNewPasswordIndicatorTextView = null;
    target.mNewPasswordEditText = null;
    target.mConfirmPasswordTextView = null;
    target.mConfirmPasswordIndicatorTextView = null;
    target.mConfirmPasswordEditText = null;
    target.mSubmitButton = null;
    target.mCancelButton = null;
    target.mProgressBar = null;

    // Detaching the listeners releases the anonymous classes that hold `target`, so the views stop
    // referencing the fragment.
    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
