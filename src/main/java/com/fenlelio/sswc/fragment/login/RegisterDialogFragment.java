/*
 * Runs the registration dialog: a username field, a password field and a confirm field, a warning
 * label under each, a terms checkbox that gates the Register button, and a progress bar. It is the
 * RegisterView for a RegisterPresenter built in onViewCreated with `this`, an analytics tracker,
 * the API client and a UserSession. Register, Cancel, back or outside taps, and the terms link are
 * all forwarded to that presenter, which reports back through the show*, hide*, cancel and
 * onRegisterSuccess methods here. ButterKnife binds the views in onCreateView, and onDestroyView
 * unbinds them after calling the presenter's onRefresh and dropping it. Several callbacks post
 * their view work through runOnUiThread, so they may be called from any thread.
 */
package com.fenlelio.sswc.fragment.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import analytics.firebase.FirebaseAnalyticsTracker;

import app.login.RegisterPresenter;
import app.login.RegisterView;

import com.fenlelio.sswc.activity.main.MainActivity;
import com.fenlelio.sswc.fragment.menu.MenuStartFragment;
import com.fenlelio.sswc.models.RegisterData;
import com.ubl.spellmaster.R;

import api.ApiClient;

import session.UserSession;

public class RegisterDialogFragment extends DialogFragment implements RegisterView {

    /**
     * Non-null only from onViewCreated until onDestroyView; every click handler and onCancel call
     * into it.
     */
    private RegisterPresenter presenter;

    /**
     * The username label is shared by five messages: blank, invalid, forbidden, length and already
     * used. Whichever show method runs last sets the visible text.
     */
    @BindView(R.id.usernameindicator) TextView mWarningUsernameTextView;
    @BindView(R.id.passwordindicator) TextView mWarningPasswordTextView;
    @BindView(R.id.confirmpasswordindicator) TextView mWarningConfirmPasswordTextView;

    @BindView(R.id.username_edit) EditText mUsernameEditText;
    @BindView(R.id.password_edit) EditText mPasswordEditText;
    @BindView(R.id.confirm_password_edit) EditText mConfirmPasswordEditText;

    @BindView(R.id.read_terms_checkbox) CheckBox mReadTermsCheckbox;
    @BindView(R.id.read_terms) TextView mReadTermsTextView;

    @BindView(R.id.btn_register) Button mRegisterButton;
    @BindView(R.id.btn_cancel) Button mCancelButton;

    @BindView(R.id.progressBar) ProgressBar mProgressBar;

    private Unbinder unbinder;

    @Override
    public void showUsernameBlank() {
        // Every warning gets an asterisk prefix from "*%s". For example, a resource string
        // "Required" is shown as "*Required".
        mWarningUsernameTextView.setText(String.format("*%s", getResources().getString(R.string.uid_invalid_character)));
        mWarningUsernameTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPasswordLength() {
        mWarningPasswordTextView.setText(String.format("*%s", getResources().getString(R.string.pw_character_num)));
        mWarningPasswordTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPasswordMismatch() {
        mWarningConfirmPasswordTextView.setText(String.format("*%s", getResources().getString(R.string.confirm_pw_incorrect)));
        mWarningConfirmPasswordTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInvalidUsername() {
        mWarningUsernameTextView.setText(String.format("*%s", getResources().getString(R.string.uid_alphanumeric)));
        mWarningUsernameTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is created here rather than in onCreateView so it exists only once the
        // bound views do; it is stopped and cleared in onDestroyView.
        presenter = new RegisterPresenter(this,
                FirebaseAnalyticsTracker.obtainInstance(),
                ApiClient.getInstance(),
                new UserSession(getContext()));
    }

    @Override
    public void openUrl(String url) {
        // ACTION_VIEW with a parsed Uri lets the system pick an app that handles that URI, for
        // example a browser for an http link.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void clearErrors() {
        // INVISIBLE rather than GONE keeps each label's space in the layout, so the fields do not
        // shift when a warning appears or disappears.
        mWarningUsernameTextView.setVisibility(View.INVISIBLE);
        mWarningPasswordTextView.setVisibility(View.INVISIBLE);
        mWarningConfirmPasswordTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showForbiddenUsername() {
        mWarningUsernameTextView.setText(String.format("*%s", getResources().getString(R.string.uid_offensive)));
        mWarningUsernameTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUsernameLength() {
        mWarningUsernameTextView.setText(String.format("*%s", getResources().getString(R.string.uid_character_num)));
        mWarningUsernameTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog has no title, and a translucent full-window theme is used, so the inflated
        // layout supplies the visible background.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @OnClick(R.id.btn_register)
    public void onClickRegister() {
        // The banned-word list is read from resources on every click and sent with the form data,
        // so the presenter can check the username against it.
        String[] bannedWords = getResources().getStringArray(R.array.bad_language);
        RegisterData registerData = new RegisterData();
        // Only the username is trimmed: "  bob " becomes "bob". The passwords are passed exactly
        // as typed, so leading or trailing spaces count.
        registerData.setUsername(mUsernameEditText.getText().toString().trim());
        registerData.setPassword(mPasswordEditText.getText().toString());
        registerData.setConfirmPassword(mConfirmPasswordEditText.getText().toString());
        presenter.register(registerData, bannedWords);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_login_register, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The button starts disabled, and only the checkbox listener below enables it. The
        // listener is not called for the initial state, so the button stays off until the box is
        // changed to checked.
        mRegisterButton.setEnabled(false);
        clearErrors();
        // GONE hides the progress bar until showProgress shows it for a request.
        mProgressBar.setVisibility(View.GONE);
        // Register button is enabled only while the terms checkbox is checked
        mReadTermsCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mRegisterButton.setEnabled(true);
                // The text colour follows the enabled state, so a disabled button also looks
                // greyed out.
                mRegisterButton.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.text_color_btn_hexa_flat));
            } else {
                mRegisterButton.setEnabled(false);
                mRegisterButton.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.grey_02));
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is notified and released while the bound fields still exist. Unbind then
        // nulls every bound field, which is why hideProgress checks for null.
        presenter.onRefresh();
        presenter = null;
        super.onDestroyView();
        unbinder.unbind();
        // Clearing the reference matters because the binding's unbind throws IllegalStateException
        // on a second call.
        unbinder = null;
    }

    /**
     * Takes no arguments; the presenter and the views are set up later by the lifecycle methods.
     */
    public static RegisterDialogFragment newInstance() {
        return new RegisterDialogFragment();
    }

    @Override
    public void showUserExists() {
        // Unlike the other username warnings, this one is posted to the UI thread, so it can be
        // called from a network callback.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                mWarningUsernameTextView.setText(String.format("*%s", getResources().getString(R.string.uid_used)));
                mWarningUsernameTextView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRegisterSuccess() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The dialog is dismissed first; then the host is cast to MainActivity, so this
                // dialog must be shown from MainActivity for the cast to succeed.
                dismiss();
                MenuStartFragment fragment = new MenuStartFragment();
                ((MainActivity)RegisterDialogFragment.this.getActivity()).replaceFragment(fragment, false);
            }
        });
    }

    @Override
    public void hideProgress() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The null check covers a result that arrives after onDestroyView has unbound the views.
                if(mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Neither the Cancel button nor onCancel dismisses the dialog directly. Both go through
        // presenter.cancelRegistration, and this method is the view's dismissal hook.
        dismiss();
    }

    @Override
    public void showNetworkError() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void showServerError() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Unlike showNetworkError, this uses getContext() for the toast context instead of getActivity().
                Toast.makeText(getContext(), getString(R.string.error_network_not_available), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called when the dialog is cancelled by the back key or a touch outside it. It takes the
        // same presenter path as the Cancel button.
        presenter.cancelRegistration();
    }

    @OnClick(R.id.btn_cancel)
    public void onClickCancel() {
        presenter.cancelRegistration();
    }

    @OnClick(R.id.read_terms)
    public void onClickTerms() {
        // Passes the terms string resource to the presenter; openUrl is the view method available
        // for opening a URL.
        presenter.showTerms(getString(R.string.bc_terms_of_use));
    }
}
