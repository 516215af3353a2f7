/*
 * Binds the landing screen's views for ButterKnife. It binds the login, guest and Facebook
 * buttons, each with a debounced listener that calls onClickLogin, onClickBeGuest or
 * onClickFBLogin, and then the progress bar. unbind works only once: it clears the four fields and
 * removes the three listeners, and a second call throws.
 */
package com.fenlelio.sswc.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.ubl.spellmaster.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MenuLoginOrGuestFragment_ViewBinding implements Unbinder {
  private MenuLoginOrGuestFragment target;

  /**
   * The button views are kept so unbind can remove their listeners.
   */
  private View loginButtonView;

  private View guestButtonView;

  private View loginFbButtonView;

  public MenuLoginOrGuestFragment_ViewBinding(final MenuLoginOrGuestFragment target,
      View source) {
    this.target = target;

    View view;
    // Fails at once if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginButton' and method 'onClickLogin'");
    target.mLoginButton = Utils.castView(view, R.id.btn_login, "field 'mLoginButton'", Button.class);
    loginButtonView = view;
    // Ignores repeat taps until the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guest, "field 'mGuestButton' and method 'onClickBeGuest'");
    target.mGuestButton = Utils.castView(view, R.id.btn_guest, "field 'mGuestButton'", Button.class);
    guestButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBeGuest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_fb, "field 'mLoginFbButton' and method 'onClickFBLogin'");
    target.mLoginFbButton = Utils.castView(view, R.id.btn_login_fb, "field 'mLoginFbButton'", Button.class);
    loginFbButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFBLogin();
      }
    });
    // The progress bar has no click handler, so it is found and cast in one step.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MenuLoginOrGuestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the check above.
    this.target = null;

    target.mLoginButton = null;
    target.mGuestButton = null;
    target.mLoginFbButton = null;
    target.mProgressBar = null;

    // Listeners are removed so the buttons no longer call into the fragment.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    guestButtonView.setOnClickListener(null);
    guestButtonView = null;
    loginFbButtonView.setOnClickListener(null);
    loginFbButtonView = null;
  }
}
