package com.fenlelio.sswc.fragment.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fenlelio.sswc.activity.PreSplashActivity;
import com.fenlelio.sswc.activity.main.MainActivity;
import com.fenlelio.sswc.utils.SessionPrefs;
import com.ubl.spellmaster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import api.ApiClient;
import server.ReplacementServer;
import session.UserSession;
import testsupport.MainLooperWait;

/** The change of password the server asks for at login (its answer 1001). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordDialogFragmentTest {

    @Before
    public void startServer() {
        ReplacementServer.start();
        ReplacementServer.reset();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forcedChangeCannotBeCancelledAndLogsInWithTheNewPassword() throws IOException {
        // An old password that breaks today's rule: the server answers 1001, and the login screens
        // keep the credentials in SessionPrefs.
        assertEquals("1", body(c -> ApiClient.getInstance().registerUser("bob", "old pass!", c)));
        assertEquals("1001", body(c -> ApiClient.getInstance().login("bob", "old pass!", c)));
        SessionPrefs.getInstance().saveCredentials("bob", "old pass!");

        Intent launcher = new Intent().putExtra("no splash screen", true).putExtra("menu start", true);
        PreSplashActivity preSplash = Robolectric.buildActivity(PreSplashActivity.class, launcher).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(preSplash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChangePasswordDialogFragment dialog = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChangePasswordDialogFragment) dialog = (ChangePasswordDialogFragment) fragment;
        }
        View view = dialog.requireView();
        assertFalse(dialog.isCancelable());
        assertEquals(View.GONE, view.findViewById(R.id.cancel_button).getVisibility());

        ((EditText) view.findViewById(R.id.current_password_edittext)).setText("old pass!");
        ((EditText) view.findViewById(R.id.new_password_edittext)).setText("newpass12");
        ((EditText) view.findViewById(R.id.confirm_password_edittext)).setText("newpass12");
        view.findViewById(R.id.submit_button).performClick();
        ChangePasswordDialogFragment shown = dialog;
        MainLooperWait.until(() -> !shown.isAdded());

        assertFalse(SessionPrefs.getInstance().isActive());
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        assertTrue(session.isLoggedIn());
        assertEquals("bob", session.getUsername());
        assertEquals("1", body(c -> ApiClient.getInstance().login("bob", "newpass12", c)));
    }

    private static String body(java.util.function.Consumer<retrofit2.Callback<okhttp3.ResponseBody>> call) throws IOException {
        return MainLooperWait.response(call).body().string();
    }
}
