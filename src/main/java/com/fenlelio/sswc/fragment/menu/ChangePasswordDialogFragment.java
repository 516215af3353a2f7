/*
 * Runs the change-password dialog: current, new and confirm fields, a warning label under each,
 * Submit and Cancel buttons, and a progress bar. It is the ChangePasswordView for a
 * ChangePasswordPresenterImpl that onViewCreated builds with UserSession, ApiClient and
 * SessionPrefs and then starts. Submit sends the three raw strings to the presenter, Cancel asks
 * the presenter to close, and the presenter answers through the show*, hide* and close methods.
 * setupLabels runs after start; when SessionPrefs reports active, it makes the dialog
 * non-cancelable, and close then also loads a new MenuStartFragment. onDestroyView stops and drops
 * the presenter before ButterKnife unbinds the views.
 */
package com.fenlelio.sswc.fragment.menu;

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
import com.fenlelio.sswc.utils.SessionPrefs;
import com.ubl.spellmaster.R;

import changepassword.ChangePasswordPresenter;
import changepassword.ChangePasswordPresenterImpl;
import changepassword.ChangePasswordView;

import api.ApiClient;

import session.UserSession;

public class ChangePasswordDialogFragment extends DialogFragment implements ChangePasswordView {

    /**
     * Non-null only from onViewCreated until onDestroyView; onClickSubmit and onClickCancel call
     * into it.
     */
    private ChangePasswordPresenter presenter;

    @BindView(R.id.current_password_textview) public TextView mCurrentPasswordTextView;
    @BindView(R.id.current_password_indicator_textview) public TextView mCurrentPasswordIndicatorTextView;
    @BindView(R.id.current_password_edittext) public EditText mCurrentPasswordEditText;

    @BindView(R.id.new_password_textview) public TextView mNewPasswordTextView;
    @BindView(R.id.new_password_indicator_textview) public TextView mNewPasswordIndicatorTextView;
    @BindView(R.id.new_password_edittext) public EditText mNewPasswordEditText;

    @BindView(R.id.confirm_password_textview) public TextView mConfirmPasswordTextView;
    @BindView(R.id.confirm_password_indicator_textview) public TextView mConfirmPasswordIndicatorTextView;
    @BindView(R.id.confirm_password_edittext) public EditText mConfirmPasswordEditText;

    @BindView(R.id.change_password_title_textview) public TextView mTitleTextView;
    @BindView(R.id.submit_button) public Button mSubmitButton;
    @BindView(R.id.cancel_button) public Button mCancelButton;

    @BindView(R.id.progressBar) public ProgressBar mProgressBar;

    private Unbinder unbinder;

    /** Set when the server asked for this change at login; closing then opens the start menu. */
    private boolean forced;

    @Override
    public void showCurrentPasswordIncorrect() {
        // The null check makes a warning that arrives after unbind a no-op instead of a crash.
        if (mCurrentPasswordIndicatorTextView != null) {
            mCurrentPasswordIndicatorTextView.setVisibility(View.VISIBLE);
            mCurrentPasswordIndicatorTextView.setText(getContext().getResources().getString(R.string.pw_incorrect));
        }
    }

    @Override
    public void showNewPasswordCharNumWarning() {
        if (mNewPasswordIndicatorTextView != null) {
            mNewPasswordIndicatorTextView.setVisibility(View.VISIBLE);
            mNewPasswordIndicatorTextView.setText(getString(R.string.pw_character_num));
        }
    }

    /**
     * This shares the new-password label with the length warning, so the later call's text is what
     * is shown.
     */
    @Override
    public void showNewPasswordSpecialCharWarning() {
        if (mNewPasswordIndicatorTextView != null) {
            mNewPasswordIndicatorTextView.setVisibility(View.VISIBLE);
            mNewPasswordIndicatorTextView.setText(getString(R.string.pw_special_char));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = new ChangePasswordPresenterImpl(this,
                new UserSession(getContext()) ,
                ApiClient.getInstance(),
                SessionPrefs.getInstance());
        // start runs before setupLabels, so whatever start changes in the warning labels or the
        // progress bar is reset by setupLabels.
        presenter.start();

        setupLabels();
    }

    @Override
    public void hideWarnings() {
        // Unlike the show* methods, this has no null checks, so the views must still be bound when
        // it is called.
        mCurrentPasswordIndicatorTextView.setVisibility(View.INVISIBLE);
        mNewPasswordIndicatorTextView.setVisibility(View.INVISIBLE);
        mConfirmPasswordIndicatorTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showConfirmPasswordMismatch() {
        if (mConfirmPasswordIndicatorTextView != null) {
            mConfirmPasswordIndicatorTextView.setVisibility(View.VISIBLE);
            mConfirmPasswordIndicatorTextView.setText(getString(R.string.confirm_pw_incorrect));
        }
    }

    @Override
    public void showNetworkError() {
        // Not posted through runOnUiThread, unlike hideProgress, so the caller must already be on
        // the main thread.
        Toast.makeText(getContext(), getString(R.string.error_network_not_available),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Hides warnings and progress; when the session flag is set, switches the labels to the
     * old/new password wording, hides the cancel button and makes the dialog non-cancelable.
     */
    public void setupLabels() {
        hideWarnings();
        mProgressBar.setVisibility(View.GONE);
        // When the session flag is active the dialog cannot be dismissed: Cancel is hidden and
        // setCancelable(false) is applied.
        if (SessionPrefs.getInstance().isActive()) {
            // Read by close to decide whether to open the start menu after dismissing.
            forced = true;
            mTitleTextView.setVisibility(View.VISIBLE);
            mCurrentPasswordTextView.setText(getString(R.string.old_password));
            mNewPasswordTextView.setText(getString(R.string.new_password));
            mConfirmPasswordTextView.setText(getString(R.string.confirm_new_password));
            mCancelButton.setVisibility(View.GONE);
            // setCancelable(false) blocks both the back key and outside touches. Together with the
            // hidden Cancel button, this leaves only Submit, followed by close, as the way out.
            setCancelable(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @OnClick(R.id.submit_button)
    public void onClickSubmit() {
        // All three values are passed untrimmed; length, character and match checks are left to
        // the presenter.
        String currentPassword = mCurrentPasswordEditText.getText().toString();
        String newPassword = mNewPasswordEditText.getText().toString();
        String confirmPassword = mConfirmPasswordEditText.getText().toString();
        presenter.changePassword(currentPassword, newPassword, confirmPassword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflation and binding happen here; presenter creation and label setup wait for
        // onViewCreated, when the view exists.
        View view = inflater.inflate(R.layout.dialog_change_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is stopped and released before unbind nulls the fields it reports into.
        presenter.stop();
        presenter = null;
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    public static ChangePasswordDialogFragment newInstance() {
        return new ChangePasswordDialogFragment();
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void close() {
        // After a forced change the user is logged in: a fresh start menu shows the logged-in
        // layout, as LoginDialogFragment.showSuccess does after a normal login.
        MainActivity activity = (MainActivity) getActivity();
        // The activity is captured before dismiss, so the reference does not depend on the
        // fragment still being attached afterwards.
        dismiss();
        // In the non-forced case, close only dismisses and leaves the current screen in place.
        if (forced) activity.replaceFragment(new MenuStartFragment(), false);
    }

    @Override
    public void hideProgress() {
        // This is posted to the UI thread, and the null check covers a result that arrives after
        // onDestroyView has unbound the views.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if(mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.cancel_button)
    public void onClickCancel() {
        // Cancel does not dismiss directly; the presenter decides, and close() is the view-side
        // exit. In forced mode the button is GONE, so it cannot be tapped.
        presenter.close();
    }
}
