/*
 * Landing screen that offers login, guest play and Facebook login and forwards each choice to a
 * LandingPresenterImpl. The fragment serves as both the presenter's view and its profile loader.
 * The presenter is built when the view is created and at once tries auto-login and records the
 * landing. Facebook login runs through Parse: the activity result is sent to ParseFacebookUtils,
 * and its callback gives the user or error to the presenter. The presenter can then call
 * loadAccount for Graph profile fields, show the login dialog, or move to the start menu.
 */
package com.fenlelio.sswc.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenlelio.sswc.activity.main.MainActivity;
import com.fenlelio.sswc.fragment.menu.MenuStartFragment;
import com.fenlelio.sswc.utils.SessionPrefs;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.facebook.ParseFacebookUtils;
import com.ubl.spellmaster.R;

import app.login.LandingPresenter;
import app.login.LandingPresenterImpl;
import app.login.LandingView;
import app.login.ProfileLoader;

import api.ApiClient;

import session.UserSession;

import java.util.Arrays;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import analytics.firebase.FirebaseAnalyticsTracker;

public class MenuLoginOrGuestFragment extends Fragment
        implements LandingView, ProfileLoader {

    /**
     * Public so the binding class can set it.
     */
    @BindView(R.id.btn_login)
    public Button mLoginButton;
    @BindView(R.id.btn_guest)
    public Button mGuestButton;
    @BindView(R.id.btn_login_fb)
    public Button mLoginFbButton;
    @BindView(R.id.progress_bar)
    public ProgressBar mProgressBar;


    private Unbinder unbinder;
    /**
     * Null outside the view's lifetime; the click handlers and the Facebook callback check for
     * this.
     */
    private LandingPresenter presenter;

    private final String TAG = "MenuLoginOrGuestFragment";


    @Override
    public void onResume() {
        super.onResume();
        presenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The stop is passed on to the presenter after super.onStop.
        presenter.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is passed twice: once as the LandingView and once as the ProfileLoader.
        this.presenter = new LandingPresenterImpl(this,
                this,
                FirebaseAnalyticsTracker.obtainInstance(),
                ApiClient.getInstance(),
                SessionPrefs.getInstance(),
                new UserSession(getContext()));
        // Both calls run each time the view is created, with auto-login first.
        presenter.onAutoLogin();
        presenter.onTrackLanding();
    }

    @Override
    public void startFacebookLogin() {
        // Asks for the public_profile and email read permissions; the result arrives later in
        // done.
        ParseFacebookUtils.logInWithReadPermissionsInBackground(this, Arrays.asList("public_profile", "email"), new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException err) {
                // The view may be gone before the login finishes, so the presenter is checked
                // first.
                if (presenter != null) {
                    presenter.onUserLoaded(user, err);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result has to be forwarded so the Parse Facebook login can finish and call done.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick
    public void onClickBeGuest() {
        if (presenter != null) {
            presenter.onContinue();
        }
    }

    @OnClick
    public void onClickFBLogin() {
        if (presenter != null) {
            presenter.onFacebookLoginTapped();
        }
    }

    @OnClick
    public void onClickLogin() {
        if (presenter != null) {
            presenter.onLoginPressed();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.login, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void enableButtons() {
        mLoginButton.setEnabled(true);
        mGuestButton.setEnabled(true);
        mLoginFbButton.setEnabled(true);
    }

    @Override
    public void showLoginDialog() {
        // The dialog is shown through the parent fragment manager; on success it moves to the
        // start menu itself.
        LoginDialogFragment.newInstance().show(getParentFragmentManager(), TAG);
    }


    @Override
    public void onDestroyView() {
        // Same order as the login dialog: tell the presenter, drop it, then unbind the views.
        presenter.onRefresh();
        presenter = null;
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void showProgress() {
        // Not posted, so it must be called on the main thread.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToHome() {
        // Posted so the presenter can call this from any thread.
        getActivity().runOnUiThread(() -> openStartMenu());

    }

    private void openStartMenu() {
        MenuStartFragment secondFragment = new MenuStartFragment();
        ((MainActivity) getActivity()).replaceFragment(secondFragment, false);
    }

    @Override
    public void hideProgress() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showNetworkError() {
        // Not posted, so it must be called on the main thread.
        Toast.makeText(getContext(),R.string.error_network_not_available,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadAccount(AccessToken account, GraphRequest.GraphJSONObjectCallback callback) {
        // Requests the profile of the token's owner.
        GraphRequest request = GraphRequest.newMeRequest(account, callback);
        Bundle parameters = new Bundle();
        // Limits the response to name, email, first name and last name.
        parameters.putString("fields", "name,email,first_name,last_name");
        request.setParameters(parameters);
        // Runs in the background; the caller's callback gets the JSON result.
        request.executeAsync();
    }
}
