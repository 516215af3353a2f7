/*
 * Binds the login dialog's views for ButterKnife. The constructor finds and casts the progress
 * bar, the username warning text and the two edit texts. It binds the login, new-user and cancel
 * buttons and gives each a debounced click listener that calls onClickLogin, onClickRegister or
 * onClickCancel. unbind works only once: it clears all seven fields and removes the three
 * listeners, and a second call throws.
 */
package com.fenlelio.sswc.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ubl.spellmaster.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginDialogFragment_ViewBinding implements Unbinder {
  private LoginDialogFragment target;

  /**
   * Each button is kept so unbind can remove its listener after the fragment's field is cleared.
   */
  private View loginButtonView;

  private View newUserButtonView;

  private View cancelButtonView;

  public LoginDialogFragment_ViewBinding(final LoginDialogFragment target, View source) {
    this.target = target;

    View view;
    // Fails at once if the id is missing from the layout or the view has a different type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mUsernameWarningTextView = Utils.findRequiredViewAsType(source, R.id.usernameindicator, "field 'mUsernameWarningTextView'", TextView.class);
    target.mUsernameEditText = Utils.findRequiredViewAsType(source, R.id.username_edit, "field 'mUsernameEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEditText'", EditText.class);
    // The untyped view is kept because it gets both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginButton' and method 'onClickLogin'");
    target.mLoginButton = Utils.castView(view, R.id.login_btn, "field 'mLoginButton'", Button.class);
    loginButtonView = view;
    // Ignores further taps until the first is handled, so a double tap sends one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_user_btn, "field 'mNewUserButton' and method 'onClickRegister'");
    target.mNewUserButton = Utils.castView(view, R.id.new_user_btn, "field 'mNewUserButton'", Button.class);
    newUserButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelButton' and method 'onClickCancel'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_btn, "field 'mCancelButton'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    LoginDialogFragment target = this.target;
    // The check fails when unbind has already run, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mUsernameWarningTextView = null;
    target.mUsernameEditText = null;
    target.mPasswordEditText = null;
    target.mLoginButton = null;
    target.mNewUserButton = null;
    target.mCancelButton = null;

    // Removing listeners stops the buttons from calling into a fragment that no longer holds its
    // views.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    newUserButtonView.setOnClickListener(null);
    newUserButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
