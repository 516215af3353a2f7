/*
 * Shows an about screen with the app version, links to websites, social pages and the app store,
 * and a feedback action. Views are bound in onCreateView; a presenter built in onViewCreated is
 * then initialized and asked to load the version. Button clicks go to the presenter, which calls
 * back through the view methods to open a URL or compose the feedback email. The feedback click
 * gathers the device model, the OS release, and the app and device locales into a FeedbackData
 * before handing it over. In onDestroyView the presenter is released before the views are unbound.
 */
package com.fenlelio.sswc.fragment.about;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenlelio.sswc.models.FeedbackData;
import com.fenlelio.sswc.utils.PackageUtils;
import com.ubl.spellmaster.R;

import about.AboutPresenter;
import about.AboutPresenterImpl;
import about.AboutView;

import app.flags.Flags;

import analytics.firebase.FirebaseAnalyticsTracker;

import java.util.Locale;

/**
 * Fragment with about information of the app.
 */
public class AboutFragment extends Fragment implements AboutView {
    /**
     * Bound in onCreateView and nulled by unbind in onDestroyView, so these fields are only valid between
     * those calls.
     */
    @BindView(R.id.text_version)
    TextView mVersionTextView;
    @BindView(R.id.btn_more_apps)
    Button mMoreAppsButton;
    @BindView(R.id.btn_more_learning)
    Button mMoreLearningButton;
    @BindView(R.id.btn_to_fb)
    Button mFacebookButton;
    @BindView(R.id.btn_to_twitter)
    Button mTwitterButton;
    @BindView(R.id.about_txt)
    TextView aboutTextView;
    @BindView(R.id.btn_more_bc)
    Button mMoreAboutBCButton;
    @BindView(R.id.btn_more_eng)
    Button mMoreCourcesButton;
    @BindView(R.id.btn_feedback)
    Button mFeedbackSupportButton;
    /**
     * Returned by ButterKnife.bind and kept until onDestroyView, where it clears the bound fields
     * and the click listeners.
     */
    private Unbinder unbinder;
    private AboutPresenter presenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.about, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in onCreateView, so any call back into the view during
        // initialize or loadVersion finds the bound fields already set.
        presenter = new AboutPresenterImpl(this,
                FirebaseAnalyticsTracker.obtainInstance());
        presenter.initialize();
        presenter.loadVersion();

        // When the debug flag is set, the about text is removed with GONE, which also frees its
        // layout space.
        if (Flags.VERSION_DEBUG) {
            aboutTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onDestroyView() {
        // The presenter is dropped first; after unbind the bound fields are null, so no callback
        // may reach them past this method.
        presenter.onDestroy();
        presenter = null;
        super.onDestroyView();

        unbinder.unbind();
        unbinder = null;
    }

    @OnClick(R.id.btn_more_apps)
    public void onClickMoreApps() {
        presenter.onMoreAppsTapped();
    }

    @OnClick(R.id.btn_more_learning)
    public void onClickLearnEnglishOnline() {
        presenter.onOnlineTapped();
    }

    @OnClick(R.id.btn_to_fb)
    public void onClickLearnEnglishFacebook() {
        presenter.onFacebookTapped();
    }

    @OnClick(R.id.btn_to_twitter)
    public void onClickLearnEnglishTwitter() {
        presenter.onTwitterTapped();
    }

    @OnClick(R.id.btn_more_bc)
    public void onClickAboutFenleLio() {
        presenter.onAboutFenleLioTapped();
    }

    @OnClick(R.id.btn_more_eng)
    public void onClickLearnEnglishCourses() {
        presenter.onCoursesTapped();
    }

    @OnClick(R.id.btn_feedback)
    public void onClickSendFeedback() {
        Configuration configuration = getActivity().getResources().getConfiguration();
        Locale appLocale;
        Locale deviceLocale;
        // From API 24 the configuration holds a locale list whose first entry is the primary one;
        // older versions expose a single locale field. The app locale is read from the activity's
        // resources and the device locale from Resources.getSystem, so the two can differ when the
        // app uses its own language.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            appLocale = configuration.getLocales().get(0);
            deviceLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            appLocale = configuration.locale;
            deviceLocale = Resources.getSystem().getConfiguration().locale;
        }

        // The presenter receives the collected data; sendFeedbackEmail is the view method that
        // turns a text block into the outgoing email.
        FeedbackData data = new FeedbackData();
        data.setModelDevice(Build.MODEL);
        data.setOSVersion(Build.VERSION.RELEASE);
        data.setAppLocale(appLocale);
        data.setDeviceLocale(deviceLocale);
        presenter.sendFeedback(data);
    }

    @Override
    public void sendFeedbackEmail(String textBlock) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email; the
        // subject names the app and the body is the given text block.
        String uriText = String.format("mailto:%s", getString(R.string.bc_support_email));
        String subject = String.format("Feedback on %s", getString(R.string.app_name_full));

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(uriText));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, textBlock);
        getActivity().startActivity(Intent.createChooser(intent, getString(R.string.about_send_feedback)));
    }

    @Override
    public String getAppVersion() {
        // Index 0 of the split keeps the part before the first hyphen: 3.11.0-phone gives 3.11.0,
        // and the returned text is 3.11.0 (1452).
        String appUnparsedVersion = "3.11.0-phone";
        String appVersion = appUnparsedVersion.split("-")[0];
        return String.format("%1$s (%2$s)", appVersion, "1452");
    }

    @Override
    public void setVersionText(String text) {
        mVersionTextView.setText(text);
    }

    /**
     * Each open method starts an ACTION_VIEW intent from the host activity for a URL held in
     * string resources.
     */
    @Override
    public void openLearningWebsite() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.le_website_url)));
        getActivity().startActivity(browserIntent);
    }

    @Override
    public void openFacebook() {
        // If the Facebook app package is installed, the app URL is opened; otherwise the web URL
        // is, so the link still works without the app.
        boolean isInstalled = PackageUtils.isPackageInstalled(getActivity().getApplicationContext(), getString(R.string.facebook_package));
        if (isInstalled) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.bc_facebook_app_url)));
            getActivity().startActivity(browserIntent);
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.bc_facebook_web_url)));
            getActivity().startActivity(browserIntent);
        }
    }

    @Override
    public void openTwitter() {
        // Same app-or-web choice as openFacebook, using the Twitter package and URLs.
        boolean isInstalled = PackageUtils.isPackageInstalled(getActivity().getApplicationContext(), getString(R.string.twitter_package));
        if (isInstalled) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.bc_twitter_app_url)));
            getActivity().startActivity(browserIntent);
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.bc_twitter_web_url)));
            getActivity().startActivity(browserIntent);
        }
    }

    @Override
    public void openCourses() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.bc_courses_url)));
        getActivity().startActivity(browserIntent);
    }

    @Override
    public void openFenleLioWebsite() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.bc_website_url)));
        getActivity().startActivity(browserIntent);
    }

    @Override
    public void openAppStore() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.app_store_url)));
        getActivity().startActivity(browserIntent);
    }
}
