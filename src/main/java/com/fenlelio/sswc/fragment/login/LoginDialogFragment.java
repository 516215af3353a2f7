/*
 * Shows a login dialog with no title on a translucent theme and passes user actions to a
 * LoginPopupPresenter, which answers through the LoginView methods. Views are bound in
 * onCreateView and the presenter is built in onViewCreated. onDestroyView tells the presenter to
 * refresh, drops it and then unbinds the views. Most callbacks post their work with runOnUiThread
 * so they can be called off the main thread. A successful login closes the dialog and replaces the
 * host screen with the start menu, and the new-user button opens the register dialog.
 */
package com.fenlelio.sswc.fragment.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenlelio.sswc.activity.main.MainActivity;
import com.fenlelio.sswc.fragment.menu.MenuStartFragment;
import com.fenlelio.sswc.utils.SessionPrefs;
import com.ubl.spellmaster.R;

import app.login.LoginPopupPresenter;
import app.login.LoginPresenter;
import app.login.LoginView;

import api.ApiClient;

import session.UserSession;

import analytics.firebase.FirebaseAnalyticsTracker;

public class LoginDialogFragment extends DialogFragment implements LoginView {

    @BindView(R.id.login_btn)
    Button mLoginButton;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.username_edit)
    EditText mUsernameEditText;
    @BindView(R.id.password_edit)
    EditText mPasswordEditText;
    @BindView(R.id.new_user_btn)
    Button mNewUserButton;
    @BindView(R.id.cancel_btn)
    Button mCancelButton;
    @BindView(R.id.usernameindicator)
    TextView mUsernameWarningTextView;

    /**
     * Returned by ButterKnife.bind and used once in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Null before onViewCreated and after onDestroyView; onCancel checks for this but the click
     * handlers do not.
     */
    private LoginPresenter presenter;

    /**
     * Tag under which the register dialog is shown.
     */
    private final String TAG = "LoginDialogFragment";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built after onCreateView has bound the views, so the presenter gets a view whose fields
        // are already set.
        this.presenter = new LoginPopupPresenter(this,
                FirebaseAnalyticsTracker.obtainInstance(),
                SessionPrefs.getInstance(),
                ApiClient.getInstance(),
                new UserSession(getContext()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel can arrive when the presenter does not exist, so it is checked first.
        if (presenter != null) {
            presenter.onCancelClicked();
        }
    }

    @OnClick
    public void onClickLogin() {
        // The raw field text is passed on with no trimming or checks here.
        String username = mUsernameEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        presenter.login(username, password);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The warning stays hidden until showLoginFailed, and the spinner stays gone until
        // showLoading.
        mUsernameWarningTextView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is told first, while it still exists; the views are unbound only after
        // super.onDestroyView.
        presenter.onRefresh();
        presenter = null;
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    public static LoginDialogFragment newInstance() {
        return new LoginDialogFragment();
    }

    @Override
    public void showOfflineError() {
        // Needs the fragment to be attached, since getActivity is used directly.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(),
                        getString(R.string.error_network_not_available),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void showLoginFailed() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers a failure reported after the views were unbound.
                if (mUsernameWarningTextView != null) {
                    mUsernameWarningTextView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // Unlike the other callbacks this is not posted, so it must be called on the main thread.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed before the host screen is replaced with the start menu.
                close();
                MenuStartFragment secondFragment = new MenuStartFragment();
                ((MainActivity) getActivity()).replaceFragment(secondFragment, false);
            }
        });
    }

    @Override
    public void close() {
        // Dismissing also leads to onDestroyView, which clears the presenter and the views.
        dismiss();
    }

    @Override
    public void hideProgress() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick
    public void onClickCancel() {
        presenter.onCancelClicked();
    }

    @OnClick
    public void onClickRegister() {
        // The "new user" button goes through onRegisterClicked, which leads to showRegisterDialog
        // opening the register dialog.
        presenter.onRegisterClicked();
    }

    @Override
    public void showRegisterDialog() {
        // Uses the parent fragment manager, the same one that shows this dialog.
        RegisterDialogFragment.newInstance().show(getParentFragmentManager(), TAG);
    }
}
