package com.fenlelio.sswc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.fenlelio.sswc.activity.main.MainActivity;
import com.fenlelio.sswc.activity.tutorial.TutorialActivity;
import com.fenlelio.sswc.fragment.about.AboutFragment;
import com.fenlelio.sswc.fragment.login.MenuLoginOrGuestFragment;
import com.fenlelio.sswc.fragment.setting.SettingFragment;
import com.fenlelio.sswc.fragment.splash.SplashScreenFragment;
import com.ubl.spellmaster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import leaderboard.LeaderBoardFragment;
import prefs.SharedPrefs;
import server.ReplacementServer;

/** The way in: launcher, root notice, MainActivity with the splash and the menus, deep links. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** ButterKnife enables clicks again from a task on the main looper: run it before the next test. */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startServer() {
        // Each test starts the server and then resets it, so no state from an earlier test carries
        // over.
        ReplacementServer.start();
        ReplacementServer.reset();
    }

    /** The launcher opens MainActivity with the splash; once the notification question is answered, the menu. */
    @Test
    public void launcherShowsSplashThenMenu() {
        MainActivity main = launch(new Intent());
        assertTrue(shown(main) instanceof SplashScreenFragment);
        // 0 is View.VISIBLE.
        assertEquals(0, main.findViewById(R.id.app_splash_layout).getVisibility());

        // The splash has asked for consent (none needed) and tried an ad (none loads); it now asks
        // to post notifications. A refusal goes on to the menu as well.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The reply uses the request code and permissions that were actually asked for, and denies
        // them.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(main) instanceof MenuLoginOrGuestFragment);
    }

    @Test
    public void rootedDeviceGoesThroughTheNotice() {
        // The "test-keys" build tag is what sends PreSplashActivity to the rooted notice.
        ShadowBuild.setTags("test-keys");
        PreSplashActivity preSplash = Robolectric.buildActivity(PreSplashActivity.class).setup().get();
        Intent notice = shadowOf(preSplash).getNextStartedActivity();
        assertEquals(RootedActivity.class.getName(), notice.getComponent().getClassName());

        RootedActivity rooted = Robolectric.buildActivity(RootedActivity.class, notice).setup().get();
        rooted.findViewById(R.id.accept_button).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(rooted).getNextStartedActivity().getComponent().getClassName());
        // Accepting is stored in the shared prefs under "is_accepted_root".
        assertTrue(SharedPrefs.newInstance(rooted).getBoolean("is_accepted_root", false));
    }

    @Test
    public void leaderBoardLinkOpensTheLeaderBoard() {
        MainActivity main = launch(new Intent().putExtra("deeplink", "page=LeaderBoard"));
        assertTrue(shown(main) instanceof LeaderBoardFragment);
    }

    @Test
    public void webLinkThatIsNotHttpOpensNothing() {
        SharedPrefs.newInstance(RuntimeEnvironment.getApplication())
                .putBoolean("is_showing_tour", false);
        // The link is URL-encoded. Decoded it reads javascript:alert(1), which is not http, so no
        // WebViewActivity may start.
        MainActivity main = launch(new Intent().putExtra("deeplink", "page=Web&link=javascript%3Aalert(1)"));
        Intent started;
        // Every started intent is drained. Anything other than the permission request fails the
        // test.
        while ((started = shadowOf(main).getNextStartedActivity()) != null) {
            // only the splash's notification question
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }
    }

    /** A page=Web link shows its decoded address in the web view (no splash, so nothing else is started). */
    @Test
    public void webLinkShowsItsPageInTheWebView() {
        SharedPrefs.newInstance(RuntimeEnvironment.getApplication()).putBoolean("is_showing_tour", false);
        // With no splash there is no permission request, so the web intent is the first one
        // started.
        MainActivity main = launch(new Intent().putExtra("no splash screen", true)
                .putExtra("deeplink", "page=Web&link=https%3A%2F%2Fwww.example.com%2Fwords"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

        WebView webView = Robolectric.buildActivity(WebViewActivity.class, web).setup().get().findViewById(R.id.web_view);
        assertEquals("https://www.example.com/words", shadowOf(webView).getLastLoadedUrl());
    }

    /** The main menu as a guest sees it: "Guest" to play, badges off until one is won, each button opens its screen. */
    @Test
    public void menuButtonsOpenTheirScreens() {
        SharedPrefs.newInstance(RuntimeEnvironment.getApplication()).putBoolean("is_showing_tour", false);
        Intent menuStart = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("no splash screen", true).putExtra("menu start", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, menuStart).setup().get();
        assertEquals("Guest", ((Button) main.findViewById(R.id.menu_start_button)).getText().toString());
        assertFalse(main.findViewById(R.id.menu_badge_button).isEnabled());

        assertEquals(LeaderBoardFragment.class, clickAndBack(main, R.id.menu_leaderboard_button));
        assertEquals(SettingFragment.class, clickAndBack(main, R.id.menu_setting_button));
        assertEquals(AboutFragment.class, clickAndBack(main, R.id.menu_about_button));
        main.findViewById(R.id.menu_start_button).performClick();
        assertEquals(PlayGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // ButterKnife enables clicks again from a main-looper task. Without this idle, the
        // tutorial click would not register.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.menu_tutorial_imageview).performClick();
        assertEquals(TutorialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static Class<?> clickAndBack(MainActivity main, int button) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> opened = shown(main).getClass();
        // Popping the back stack returns to the menu, so the next button is on screen.
        main.getSupportFragmentManager().popBackStackImmediate();
        return opened;
    }

    /** Starts the launcher activity with the given extras and then the activity it opens. */
    private static MainActivity launch(Intent launcherIntent) {
        PreSplashActivity preSplash = Robolectric.buildActivity(PreSplashActivity.class, launcherIntent).setup().get();
        // PreSplashActivity's own started intent is used, so whatever it passes on reaches
        // MainActivity.
        Intent next = shadowOf(preSplash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
