/*
 * Opens AboutFragment inside MainActivity by launching through PreSplashActivity, with the splash
 * skipped and the menu shown, and then clicking the about button. The tests check the intents that
 * the Facebook and feedback buttons start. Each check reads the next activity Robolectric recorded
 * as started, so every click is paired with one read. The expected URLs, package name and address
 * come from string resources, so the tests follow whatever those resources hold.
 */
package com.fenlelio.sswc.fragment.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;

import com.fenlelio.sswc.activity.PreSplashActivity;
import com.fenlelio.sswc.activity.main.MainActivity;
import com.ubl.spellmaster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The About screen, opened from the main menu's about button. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    private MainActivity main;

    @Before
    public void openAbout() {
        Intent launcher = new Intent().putExtra("no splash screen", true).putExtra("menu start", true);
        PreSplashActivity preSplash = Robolectric.buildActivity(PreSplashActivity.class, launcher).setup().get();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(preSplash).getNextStartedActivity()).setup().get();
        click(R.id.menu_about_button);
        // Asserting the fragment here means each test starts on the About screen.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AboutFragment);
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void facebookOpensTheWebPageUnlessTheAppIsInstalled() {
        click(R.id.btn_to_fb);
        // With no Facebook package installed, the button opens the web address.
        assertEquals(main.getString(R.string.bc_facebook_web_url), shadowOf(main).getNextStartedActivity().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = main.getString(R.string.facebook_package);
        // Registering a package under the resource's package name in the shadow package manager
        // makes the app look installed for the next click.
        shadowOf(main.getPackageManager()).installPackage(facebook);
        click(R.id.btn_to_fb);

        // With the package present, the same button starts an ACTION_VIEW intent carrying the app
        // URL instead.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(main.getString(R.string.bc_facebook_app_url), opened.getDataString());
    }

    @Test
    public void feedbackWritesAnEmailToSupport() {
        click(R.id.btn_feedback);

        // The feedback email is wrapped in a chooser, so the actual email intent is read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + main.getString(R.string.bc_support_email), email.getDataString());
        assertEquals("Feedback on " + main.getString(R.string.app_name_full), email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body only needs to contain the device model line, so any other text around it does
        // not matter.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Device: " + Build.MODEL));
    }

    private void click(int id) {
        // Idling after the click lets fragment changes and posted work finish before the next
        // recorded intent is read.
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
