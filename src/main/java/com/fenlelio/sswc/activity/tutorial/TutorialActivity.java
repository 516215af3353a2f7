/*
 * Shows a five-page tutorial screen whose page content, button labels and closing are driven by a
 * presenter built in onCreate with an analytics tracker. Lifecycle callbacks and the three button
 * clicks are forwarded to the presenter. The presenter calls back through the view methods to swap
 * the two images, relabel or hide buttons, set the orientation or finish. Before any of this, the
 * base context is wrapped in the locale saved in shared preferences, so strings such as the next
 * and play labels resolve in that language.
 */
package com.fenlelio.sswc.activity.tutorial;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ubl.spellmaster.R;

import java.util.Locale;

import com.fenlelio.sswc.utils.LocaleUtils;

import tutorial.TutorialPresenter;
import tutorial.TutorialPresenterImpl;
import tutorial.TutorialView;

import prefs.SharedPrefs;

import analytics.firebase.FirebaseAnalyticsTracker;

/**
 * Tutorial activity class.
 */
public class TutorialActivity extends Activity implements TutorialView {
    /**
     * These fields are null until ButterKnife.bind runs at the end of onCreate, so a presenter
     * callback that reaches them earlier would find no views.
     */
    @BindView(R.id.tutorial_img_bg)
    ImageView mTutorialImageView;
    @BindView(R.id.tutorial_johnny)
    ImageView mJohnnyImageView;
    @BindView(R.id.tutorial_previous_btn)
    Button mPreviousButton;
    @BindView(R.id.tutorial_next_btn)
    Button mNextButton;
    @BindView(R.id.tutorial_close_btn)
    ImageButton mCloseButton;
    /**
     * Created in onCreate and nulled in onDestroy; every lifecycle and click method in between
     * forwards to it.
     */
    private TutorialPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists and receives the orientation flag before the layout is inflated, so
        // only view methods that leave the bound fields alone are usable at this point.
        presenter = new TutorialPresenterImpl(this,
                FirebaseAnalyticsTracker.obtainInstance());

        // The flag is true from API 23 (M) upward; the presenter receives it to
        // decide whether orientation is locked.
        boolean isMarshmallowOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        presenter.setOrientationLocked(isMarshmallowOrLater);
        // The layout must be set before binding, because the binder looks up each required id in
        // it and throws if one is absent.
        setContentView(R.layout.tutorial_page);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told to clean up and is then dropped before the framework's own
        // teardown, so no later callback in this activity may use it.
        presenter.onDestroy();
        presenter = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void setOrientation(int orientation) {
        //to lock the orientation to the passed parameter orientation.
        setRequestedOrientation(orientation);
    }

    /**
     * The language code comes from the saved language preference, defaulting to en. The context is
     * wrapped in that locale so resources loaded by this activity use it; a null context is passed
     * through as is, because preferences cannot be read without one.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (newBase != null) {
            String language = SharedPrefs.getInstance(newBase).getString("saved language", "en");
            super.attachBaseContext(LocaleUtils.wrap(newBase, new Locale(language)));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void close() {
        finish();
    }

    @OnClick(R.id.tutorial_close_btn)
    public void onClickClose() {
        presenter.onCloseTapped();
    }

    @Override
    public void showPlayButtonLabel() {
        mNextButton.setText(getResources().getString(R.string.play));
    }

    @OnClick(R.id.tutorial_previous_btn)
    public void onClickPrevious() {
        presenter.onPreviousTapped();
    }

    @OnClick(R.id.tutorial_next_btn)
    public void onClickNext() {
        presenter.onNextTapped();
    }

    /**
     * Each page pairs one background drawable with one character image; the presenter picks which
     * page method to call.
     */
    @Override
    public void showFirstPage() {
        mTutorialImageView.setImageResource(R.drawable.bground_tut1_uv);
        mJohnnyImageView.setImageResource(R.drawable.img_johnny_2);
    }

    @Override
    public void showSecondPage() {
        mTutorialImageView.setImageResource(R.drawable.bground_tut2_uv);
        mJohnnyImageView.setImageResource(R.drawable.img_johnny_3);
    }

    @Override
    public void showThirdPage() {
        mTutorialImageView.setImageResource(R.drawable.bground_tut3_uv);
        mJohnnyImageView.setImageResource(R.drawable.img_johnny_4);
    }

    @Override
    public void showFourthPage() {
        mTutorialImageView.setImageResource(R.drawable.bground_tut4_uv);
        mJohnnyImageView.setImageResource(R.drawable.img_johnny_5);
    }

    @Override
    public void showFifthPage() {
        mTutorialImageView.setImageResource(R.drawable.bground_tut5_uv);
        mJohnnyImageView.setImageResource(R.drawable.img_johnny_6);
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so the other buttons do
     * not shift when it is hidden.
     */
    @Override
    public void hidePreviousButton() {
        mPreviousButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showPreviousButton() {
        mPreviousButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNextButtonLabel() {
        mNextButton.setText(getResources().getString(R.string.next));
    }
}
