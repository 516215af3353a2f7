/*
 * Tests the settings screen by reaching it the way the app does. PreSplashActivity is launched
 * with extras, and its next started intent is built as MainActivity before the settings button is
 * clicked. logInAs creates the account on the replacement server and writes the credentials into
 * UserSession directly, so no login UI is involved. Each click idles the main looper, and steps
 * that wait on the server use MainLooperWait.until. After each test the default locale is set back
 * to US, because the language tests change it.
 */
package com.fenlelio.sswc.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fenlelio.sswc.activity.PreSplashActivity;
import com.fenlelio.sswc.activity.main.MainActivity;
import com.fenlelio.sswc.fragment.menu.ChangePasswordDialogFragment;
import com.fenlelio.sswc.fragment.menu.MenuStartFragment;
import com.fenlelio.sswc.fragment.splash.SplashScreenFragment;
import com.fenlelio.sswc.utils.LocaleUtils;
import com.ubl.spellmaster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Locale;

import api.ApiClient;
import app.account.ConfirmClearDataDialog;
import prefs.SharedPrefs;
import server.ReplacementServer;
import session.LanguageProvider;
import session.UserSession;
import testsupport.MainLooperWait;

/** The settings screen, opened from the main menu's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * Built on the application context per test instance. Tests set credentials through it before
     * launch and read its state after the app acts.
     */
    private final UserSession session = new UserSession(RuntimeEnvironment.getApplication());
    private MainActivity main;
    /**
     * Kept so the recreate test can rebuild the same activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() {
        ReplacementServer.start();
        ReplacementServer.reset();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
        // Language choices change the default locale. Restoring it keeps later tests from starting
        // in another language.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void changePasswordWrongCurrentThenRight() throws IOException {
        logInAs("ann", "secret123");
        openSettings();
        click(R.id.btn_change_pw);
        ChangePasswordDialogFragment dialog = (ChangePasswordDialogFragment) dialog(ChangePasswordDialogFragment.class);

        // A wrong current password passes the local checks and is rejected only by the server, so
        // the warning is polled for.
        submitPasswords(dialog, "wrong123", "newpass12", "newpass12");
        TextView currentWarning = dialog.requireView().findViewById(R.id.current_password_indicator_textview);
        MainLooperWait.until(() -> currentWarning.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.pw_incorrect), currentWarning.getText().toString());

        // The same dialog is reused after the rejection.
        submitPasswords(dialog, "secret123", "newpass12", "newpass12");
        MainLooperWait.until(() -> !dialog.isAdded());
        assertEquals("1", body(c -> ApiClient.getInstance().login("ann", "newpass12", c)));
        // The session takes the new password once the change succeeds.
        assertEquals("newpass12", session.getPassword());
    }

    @Test
    public void newPasswordRulesAreCheckedBeforeAsking() {
        logInAs("ann", "secret123");
        openSettings();
        click(R.id.btn_change_pw);
        ChangePasswordDialogFragment dialog = (ChangePasswordDialogFragment) dialog(ChangePasswordDialogFragment.class);
        TextView newWarning = dialog.requireView().findViewById(R.id.new_password_indicator_textview);
        TextView confirmWarning = dialog.requireView().findViewById(R.id.confirm_password_indicator_textview);

        // A 5-character new password fails the length rule and the mismatched confirmation fails
        // too. Both warnings are set without asking the server.
        submitPasswords(dialog, "secret123", "short", "other");
        assertEquals(main.getString(R.string.pw_character_num), newWarning.getText().toString());
        assertEquals(main.getString(R.string.confirm_pw_incorrect), confirmWarning.getText().toString());

        // The space or "!" trips the special-character rule. The confirmation matches, so its
        // warning is hidden.
        submitPasswords(dialog, "secret123", "new pass!", "new pass!");
        assertEquals(main.getString(R.string.pw_special_char), newWarning.getText().toString());
        assertEquals(View.INVISIBLE, confirmWarning.getVisibility());
        // Invalid input keeps the dialog open.
        assertTrue(dialog.isAdded());
    }

    @Test
    public void deleteAccountRemovesItFromTheServerAndGoesToTheSplash() throws IOException {
        logInAs("ann", "secret123");
        openSettings();
        // A logged-in user gets the personalized confirmation title.
        click(R.id.settings_deleteAccount_textView);
        DialogFragment confirm = dialog(ConfirmClearDataDialog.class);
        assertEquals(main.getString(R.string.settings_clear_data_title_personalized),
                ((TextView) confirm.requireView().findViewById(R.id.title_text)).getText().toString());

        confirm.requireView().findViewById(R.id.confirm_button).performClick();
        MainLooperWait.until(() -> shown() instanceof SplashScreenFragment);

        // "0" means the server rejected the login, so the account is gone.
        assertEquals("0", body(c -> ApiClient.getInstance().login("ann", "secret123", c)));
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void guestClearDataResetsTheLocalData() {
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        openSettings();
        // Choosing a language returns to the start menu, so settings is opened again.
        click(R.id.btn_spanish);
        click(R.id.menu_setting_button);
        click(R.id.settings_deleteAccount_textView);
        DialogFragment confirm = dialog(ConfirmClearDataDialog.class);
        // A guest gets the non-personalized title.
        assertEquals(main.getString(R.string.settings_clear_data_title_nonPersonalized),
                ((TextView) confirm.requireView().findViewById(R.id.title_text)).getText().toString());

        confirm.requireView().findViewById(R.id.confirm_button).performClick();
        // No server call is involved, so one idle completes the reset.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown() instanceof SplashScreenFragment);
        // Both the saved language and the active resources locale return to the system language.
        assertEquals(LocaleUtils.getSystemLanguage(), prefs.getString("saved language", null));
        assertEquals(LocaleUtils.getSystemLanguage(), main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void choosingJapaneseSetsTheLocale() {
        openSettings();
        click(R.id.btn_japanese);

        assertEquals("ja", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // LanguageProvider reports the stored choice.
        assertEquals("ja", new LanguageProvider(main).getSelectedLanguage());
        assertTrue(shown() instanceof MenuStartFragment);
    }

    @Test
    public void logOut() {
        logInAs("ann", "secret123");
        openSettings();
        Button logout = main.findViewById(R.id.btn_logout);
        // A logged-in user sees "logout" on this button.
        assertEquals(main.getString(R.string.logout), logout.getText().toString());

        click(R.id.btn_logout);

        assertFalse(session.isLoggedIn());
        // After logout the same button reads as login/register and the change-password button is
        // hidden.
        assertEquals(main.getString(R.string.login_register_small), logout.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.btn_change_pw).getVisibility());
    }

    private void logInAs(String username, String password) {
        try {
            // The account must exist on the server for the password and delete checks to log in
            // against it.
            assertEquals("1", body(c -> ApiClient.getInstance().createAccount(username, password, c)));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        session.setCredentials(username, password);
        // Marked logged in before the activity is built, so the app starts with this user.
        session.setLoggedIn(true);
    }

    /** The app's way in to the main menu, then its settings button. */
    private void openSettings() {
        Intent launcher = new Intent().putExtra("no splash screen", true).putExtra("menu start", true);
        // PreSplashActivity forwards to MainActivity. Building MainActivity from the intent it
        // started carries the extras the way the app would.
        PreSplashActivity preSplash = Robolectric.buildActivity(PreSplashActivity.class, launcher).setup().get();
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(preSplash).getNextStartedActivity()).setup();
        main = controller.get();
        click(R.id.menu_setting_button);
        assertTrue(shown() instanceof SettingFragment);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submitPasswords(ChangePasswordDialogFragment dialog, String current, String newPassword, String confirm) {
        View view = dialog.requireView();
        ((EditText) view.findViewById(R.id.current_password_edittext)).setText(current);
        ((EditText) view.findViewById(R.id.new_password_edittext)).setText(newPassword);
        ((EditText) view.findViewById(R.id.confirm_password_edittext)).setText(confirm);
        view.findViewById(R.id.submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment dialog(Class<? extends DialogFragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return (DialogFragment) fragment;
        }
        // Fails at once if the dialog isn't shown, unlike the polling helper in AccountsTest,
        // which returns null.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String body(java.util.function.Consumer<retrofit2.Callback<okhttp3.ResponseBody>> call) throws IOException {
        return MainLooperWait.response(call).body().string();
    }

    /** A Facebook sign-in with nobody signed in is cancelled: the screen leaves its loading state. */
    @Test
    public void facebookWithNobodySignedInLeavesTheScreenUsable() {
        openSettings();
        click(R.id.btn_login_fb);

        // The settings screen's progress bar uses the id progressBar, not the landing screen's
        // progress_bar.
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
        assertTrue(main.findViewById(R.id.btn_logout).isEnabled());
    }

    /** Turning the device with the clear-data question open closes it; a recreated one could not confirm. */
    @Test
    public void clearDataQuestionClosesWhenTheScreenIsRecreated() {
        openSettings();
        click(R.id.settings_deleteAccount_textView);
        dialog(ConfirmClearDataDialog.class);

        // Recreating simulates a configuration change. Afterwards no ConfirmClearDataDialog may
        // remain among the fragments.
        main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof ConfirmClearDataDialog);
        }
    }
}
