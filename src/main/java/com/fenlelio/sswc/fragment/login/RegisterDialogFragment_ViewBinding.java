/*
 * Connects RegisterDialogFragment's @BindView fields and @OnClick methods to the inflated dialog
 * layout, and undoes that wiring. The constructor, reached through ButterKnife.bind, looks up each
 * id in the source view and throws if a required view is missing or has the wrong type. It also
 * attaches debounced click listeners that call the fragment's handlers. The three clickable views
 * are kept so unbind can detach their listeners, and the target is kept so unbind can null every
 * bound field; a second unbind throws.
 */
package com.fenlelio.sswc.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ubl.spellmaster.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private RegisterDialogFragment target;

  /**
   * These three views are held only so unbind can remove their click listeners.
   */
  private View readTermsView;
  private View registerView;
  private View cancelView;

  public RegisterDialogFragment_ViewBinding(final RegisterDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The quoted
    // text names the field in that error message.
    target.mWarningUsernameTextView = Utils.findRequiredViewAsType(source, R.id.usernameindicator, "field 'mWarningUsernameTextView'", TextView.class);
    target.mWarningPasswordTextView = Utils.findRequiredViewAsType(source, R.id.passwordindicator, "field 'mWarningPasswordTextView'", TextView.class);
    target.mWarningConfirmPasswordTextView = Utils.findRequiredViewAsType(source, R.id.confirmpasswordindicator, "field 'mWarningConfirmPasswordTextView'", TextView.class);
    target.mUsernameEditText = Utils.findRequiredViewAsType(source, R.id.username_edit, "field 'mUsernameEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEditText'", EditText.class);
    target.mConfirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirm_password_edit, "field 'mConfirmPasswordEditText'", EditText.class);
    target.mReadTermsCheckbox = Utils.findRequiredViewAsType(source, R.id.read_terms_checkbox, "field 'mReadTermsCheckbox'", CheckBox.class);
    // A single lookup serves both the field and the click handler, so the description names both
    // for the error message.
    view = Utils.findRequiredView(source, R.id.read_terms, "field 'mReadTermsTextView' and method 'onClickTerms'");
    // castView checks that the found view is a TextView before it is assigned to the field.
    target.mReadTermsTextView = Utils.castView(view, R.id.read_terms, "field 'mReadTermsTextView'", TextView.class);
    readTermsView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a double tap does not submit a
    // registration twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mRegisterButton' and method 'onClickRegister'");
    target.mRegisterButton = Utils.castView(view, R.id.btn_register, "field 'mRegisterButton'", Button.class);
    registerView = view;
    // Register gets the same debounced listener and calls onClickRegister, which builds
    // RegisterData from the three fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mCancelButton' and method 'onClickCancel'");
    target.mCancelButton = Utils.castView(view, R.id.btn_cancel, "field 'mCancelButton'", Button.class);
    cancelView = view;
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
    RegisterDialogFragment target = this.target;
    // Unbinding twice fails here. The fragment sets its unbinder to null right after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets fragment callbacks that arrive late tell that the views are gone;
    // hideProgress relies on this through its null check.
    target.mWarningUsernameTextView = null;
    target.mWarningPasswordTextView = null;
    target.mWarningConfirmPasswordTextView = null;
    target.mUsernameEditText = null;
    target.mPasswordEditText = null;
    target.mConfirmPasswordEditText = null;
    target.mReadTermsCheckbox = null;
    target.mReadTermsTextView = null;
    target.mRegisterButton = null;
    target.mCancelButton = null;
    target.mProgressBar = null;

    // Removing the listeners drops the anonymous classes that capture `target`, so the views no
    // longer point back to the fragment.
    readTermsView.setOnClickListener(null);
    readTermsView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
