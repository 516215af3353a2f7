/*
 * Tests the landing screen's sign-in paths by driving MainActivity under Robolectric against a
 * local replacement server. Each test starts and resets the server first. Afterwards it clears the
 * Facebook token and the session prefs, then drains the main looper. Accounts are made directly
 * through ApiClient. The UI is driven by filling EditText fields and clicking, and server answers
 * are awaited with MainLooperWait.until polling a condition. Results are read from the fragment in
 * fragment_container, from UserSession, and from a fresh login call whose body "1" marks success.
 * Call launch, directly or through openLogin, before any helper that reads main.
 */
package com.fenlelio.sswc.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.fenlelio.sswc.activity.main.MainActivity;
import com.fenlelio.sswc.fragment.menu.ChangePasswordDialogFragment;
import com.fenlelio.sswc.fragment.menu.MenuStartFragment;
import com.fenlelio.sswc.utils.SessionPrefs;
import com.parse.ParseUser;
import com.ubl.spellmaster.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.Consumer;

import api.ApiClient;
import okhttp3.ResponseBody;
import retrofit2.Callback;
import server.ReplacementServer;
import session.UserSession;
import testsupport.MainLooperWait;

/** The landing screen's ways in: log in, register, guest, Facebook, and the forced password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Set only by launch. It stays null until then, and shown, landingButton and
     * changePasswordDialog dereference it, so each test must launch before using them.
     */
    private MainActivity main;

    @Before
    public void startServer() {
        ReplacementServer.start();
        // Reset wipes accounts left by earlier tests. Several tests create the same username, and
        // createAccount asserts the server answers "1".
        ReplacementServer.reset();
    }

    @After
    public void signOut() {
        // Facebook tests install a current token. Without clearing it, the next test's Facebook
        // button would find someone signed in, which facebookWithNobodySignedInStaysOnLanding
        // relies on not happening.
        AccessToken.setCurrentAccessToken(null);
        // The forced password change leaves the user in SessionPrefs. Clearing it keeps that state
        // out of the next test.
        SessionPrefs.getInstance().clear();
        // Runs tasks still queued on the main looper, so they don't run inside the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginWithRightPassword() throws IOException {
        createAccount("ann", "secret12");
        LoginDialogFragment login = openLogin();
        submitLogin(login, "ann", "secret12");

        // Login answers asynchronously. The test polls until the start menu has replaced the
        // landing screen in the container.
        MainLooperWait.until(() -> shown() instanceof MenuStartFragment);
        UserSession session = new UserSession(main);
        assertTrue(session.isLoggedIn());
        assertEquals("ann", session.getUsername());
        // The session keeps the password as well as the username.
        assertEquals("secret12", session.getPassword());
    }

    @Test
    public void loginWithWrongPasswordShowsWarning() throws IOException {
        createAccount("ann", "secret12");
        LoginDialogFragment login = openLogin();
        submitLogin(login, "ann", "wrong123");

        // On a failed login the dialog shows its username indicator as the warning. The view is
        // fetched once and then polled for visibility.
        View warning = login.requireView().findViewById(R.id.usernameindicator);
        MainLooperWait.until(() -> warning.getVisibility() == View.VISIBLE);
        // The dialog stays open and the landing screen remains underneath it.
        assertTrue(shown() instanceof MenuLoginOrGuestFragment);
        assertFalse(new UserSession(main).isLoggedIn());
    }

    @Test
    public void loginFailingOfflineShowsNoNetwork() throws IOException {
        createAccount("ann", "secret12");
        LoginDialogFragment login = openLogin();
        // With no active network the app reports being offline. The expected toast is the network
        // message, even though the password given is also wrong.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submitLogin(login, "ann", "wrong123");

        MainLooperWait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.error_network_not_available), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The server answers 1001 for a password that breaks the password rule: it must be changed first,
     * in a dialog that can't be cancelled; the new password then logs the user in, and the start menu
     * shows the logged-in layout.
     */
    @Test
    public void forcedPasswordChangeCannotBeCancelledAndLogsInToTheMenu() throws IOException {
        // The account is made straight on the server, so the app's own registration rules never
        // see this password. The app's login then triggers the forced change.
        createAccount("ann", "secret-12");
        submitLogin(openLogin(), "ann", "secret-12");

        // The change-password dialog is not in fragment_container, so it is found by scanning
        // every fragment. changePasswordDialog returns null until the server's answer has added
        // it, which lets the wait poll.
        MainLooperWait.until(() -> changePasswordDialog() != null);
        ChangePasswordDialogFragment dialog = changePasswordDialog();
        assertTrue(shown() instanceof MenuStartFragment);
        // The pending username lives in SessionPrefs while the change is outstanding. Further
        // down, isActive becoming false shows that state ending.
        assertEquals("ann", SessionPrefs.getInstance().getUsername());
        assertEquals("", SessionPrefs.getInstance().getPassword()); // the password is not kept on the device
        assertFalse(dialog.isCancelable());
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.cancel_button).getVisibility());

        // Back must neither dismiss the dialog nor pop the start menu behind it.
        main.onBackPressed();
        idle();
        assertTrue(shown() instanceof MenuStartFragment);
        assertTrue(dialog.isAdded());

        View view = dialog.requireView();
        ((EditText) view.findViewById(R.id.current_password_edittext)).setText("secret-12");
        ((EditText) view.findViewById(R.id.new_password_edittext)).setText("newpass12");
        ((EditText) view.findViewById(R.id.confirm_password_edittext)).setText("newpass12");
        // Submits the old password with a matching new pair, so the change goes to the server.
        view.findViewById(R.id.submit_button).performClick();
        // The dialog is removed only after the server accepts the change.
        MainLooperWait.until(() -> !dialog.isAdded());
        // Once the change succeeds, the pending SessionPrefs state ends and UserSession holds a
        // logged-in user.
        assertFalse(SessionPrefs.getInstance().isActive());
        assertTrue(new UserSession(main).isLoggedIn());
        // A separate login with the new password answering "1" proves the server stored it.
        assertEquals("1", body(c -> ApiClient.getInstance().login("ann", "newpass12", c)));

        // Lets the menu refresh to its logged-in layout before its button text is read.
        idle();
        View menu = shown().requireView();
        // Logged in, the start button reads "play" and the badge button is enabled; the guest test
        // expects the opposite.
        assertEquals(main.getString(R.string.play), ((Button) menu.findViewById(R.id.menu_start_button)).getText().toString());
        assertTrue(menu.findViewById(R.id.menu_badge_button).isEnabled());
    }

    @Test
    public void registerShowsEachValidationError() throws IOException {
        createAccount("ann", "secret12");
        RegisterDialogFragment register = openRegister();
        // The register button starts disabled and is enabled only by ticking the terms checkbox.
        Button registerButton = register.requireView().findViewById(R.id.btn_register);
        assertFalse(registerButton.isEnabled());
        ((CheckBox) register.requireView().findViewById(R.id.read_terms_checkbox)).setChecked(true);
        assertTrue(registerButton.isEnabled());

        // One submit with three bad fields shows all three warnings together. The username has a
        // non-alphanumeric "!", the password has 5 characters, and the confirmation differs.
        submitRegister(register, "ann!", "short", "other");
        assertWarning(register, R.id.usernameindicator, R.string.uid_alphanumeric);
        assertWarning(register, R.id.passwordindicator, R.string.pw_character_num);
        assertWarning(register, R.id.confirmpasswordindicator, R.string.confirm_pw_incorrect);

        // An offensive name with a valid password pair. The password warning turning invisible
        // shows warnings are reset on each submit.
        submitRegister(register, "stupidcat", "secret12", "secret12");
        assertWarning(register, R.id.usernameindicator, R.string.uid_offensive);
        assertEquals(View.INVISIBLE, register.requireView().findViewById(R.id.passwordindicator).getVisibility());

        // Thirteen letters trips the username length rule.
        submitRegister(register, "abcdefghijklm", "secret12", "secret12");
        assertWarning(register, R.id.usernameindicator, R.string.uid_character_num);

        // A taken name can only be detected by the server. submitRegister waits for the progress
        // bar to hide before the warning is read.
        submitRegister(register, "ann", "secret12", "secret12");
        assertWarning(register, R.id.usernameindicator, R.string.uid_used);
        // A failed registration leaves the landing screen in the container.
        assertTrue(shown() instanceof MenuLoginOrGuestFragment);

        // The terms link starts an ACTION_VIEW intent whose data is the terms-of-use string
        // resource.
        register.requireView().findViewById(R.id.read_terms).performClick();
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(main.getString(R.string.bc_terms_of_use), terms.getDataString());
    }

    @Test
    public void registerLogsInAndTheServerKnowsTheAccount() throws IOException {
        // No account is created first; the registration form creates it.
        RegisterDialogFragment register = openRegister();
        ((CheckBox) register.requireView().findViewById(R.id.read_terms_checkbox)).setChecked(true);
        submitRegister(register, "bob", "secret12", "secret12");

        MainLooperWait.until(() -> shown() instanceof MenuStartFragment);
        UserSession session = new UserSession(main);
        assertTrue(session.isLoggedIn());
        assertEquals("bob", session.getUsername());
        // The login straight to the server, answering "1", proves the account was created there.
        assertEquals("1", body(c -> ApiClient.getInstance().login("bob", "secret12", c)));
    }

    @Test
    public void guestGetsTheGuestMenu() {
        // The guest path needs no server call, so one idle is enough.
        launch();
        landingButton(R.id.btn_guest).performClick();
        idle();

        assertTrue(shown() instanceof MenuStartFragment);
        // The guest menu labels the start button "guest" and disables the badge button.
        assertEquals(main.getString(R.string.guest), ((Button) main.findViewById(R.id.menu_start_button)).getText().toString());
        assertFalse(main.findViewById(R.id.menu_badge_button).isEnabled());
        assertFalse(new UserSession(main).isLoggedIn());
    }

    /** A new Facebook user gets the account "<parse id>,<name>" / "<parse id>" and is remembered on the next start. */
    @Test
    public void facebookNewUserGetsAnAccount() throws Exception {
        // With a current token set, the app treats the user as signed in to Facebook and reads the
        // name from the token's JSON.
        AccessToken.setCurrentAccessToken(new AccessToken("10001",
                new JSONObject().put("name", "Ann Lee").put("email", "ann@example.com")));
        launch();
        landingButton(R.id.btn_login_fb).performClick();

        MainLooperWait.until(() -> shown() instanceof MenuStartFragment);
        UserSession session = new UserSession(main);
        assertTrue(session.isLoggedIn());
        // The generated password is the username's prefix before ",name".
        assertEquals(session.getPassword() + ",Ann Lee", session.getUsername());
        // The stored pair is accepted by the server, so the account exists there.
        assertEquals("1", body(c -> ApiClient.getInstance().login(session.getUsername(), session.getPassword(), c)));

        // A second launch with the same stored session skips the landing screen.
        launch();
        assertTrue(shown() instanceof MenuStartFragment);
    }

    /** A known Facebook user's account exists (creating it again would fail): the app logs in with the same pair. */
    @Test
    public void facebookKnownUserLogsIn() throws Exception {
        // The Parse user's username takes the "<parse id>" role in the pair the app builds for
        // this Facebook id.
        ParseUser known = ParseUser.logInWith("facebook", "10002");
        known.put("name", "Bo Ng");
        known.save();
        // Making the account beforehand means a create by the app would fail, so only the login
        // path can succeed.
        createAccount(known.getUsername() + ",Bo Ng", known.getUsername());
        AccessToken.setCurrentAccessToken(new AccessToken("10002", new JSONObject().put("name", "Bo Ng")));
        launch();
        landingButton(R.id.btn_login_fb).performClick();

        MainLooperWait.until(() -> shown() instanceof MenuStartFragment);
        assertEquals(known.getUsername() + ",Bo Ng", new UserSession(main).getUsername());
    }

    /** A Facebook account that the server can't log in or create fails online: no "no network" warning. */
    @Test
    public void facebookAccountTakenOnlineShowsNoNetworkWarning() throws Exception {
        ParseUser known = ParseUser.logInWith("facebook", "10003");
        known.put("name", "Cy Do");
        known.save();
        // The same username is taken with a different password, so neither logging in nor creating
        // can succeed.
        createAccount(known.getUsername() + ",Cy Do", "other123");
        AccessToken.setCurrentAccessToken(new AccessToken("10003", new JSONObject().put("name", "Cy Do")));
        launch();
        landingButton(R.id.btn_login_fb).performClick();

        // The hidden progress bar marks the end of the attempt, whatever its result.
        MainLooperWait.until(() -> main.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertTrue(shown() instanceof MenuLoginOrGuestFragment);
        // No toast was shown at all, so no network warning appeared.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    /** With nobody signed in to Facebook the sign-in is cancelled: the landing screen stays usable. */
    @Test
    public void facebookWithNobodySignedInStaysOnLanding() {
        launch();
        // No token is set, because signOut cleared it after the previous test.
        landingButton(R.id.btn_login_fb).performClick();
        idle();

        assertTrue(shown() instanceof MenuLoginOrGuestFragment);
        // The progress bar is hidden again and the landing buttons stay enabled after the cancel.
        assertEquals(View.GONE, main.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(landingButton(R.id.btn_login).isEnabled());
        assertFalse(new UserSession(main).isLoggedIn());
    }

    // ---- helpers

    /** MainActivity as it comes after the splash: the landing screen. */
    private void launch() {
        // This extra makes MainActivity open on the landing screen instead of the splash.
        Intent intent = new Intent().putExtra("no splash screen", true);
        // setup drives the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Commits the first fragment transaction so shown returns the landing fragment.
        idle();
    }

    private Fragment shown() {
        // The current main screen. Dialogs are not placed in this container.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Button landingButton(int id) {
        // Landing buttons are looked up in the shown fragment's view, so a screen must have been
        // launched.
        return shown().requireView().findViewById(id);
    }

    private LoginDialogFragment openLogin() {
        launch();
        landingButton(R.id.btn_login).performClick();
        idle();
        // The login dialog is found under the tag string as written here.
        return (LoginDialogFragment) main.getSupportFragmentManager().findFragmentByTag("MenuLoginOrGuestFragment");
    }

    private RegisterDialogFragment openRegister() {
        openLogin().requireView().findViewById(R.id.new_user_btn).performClick();
        idle();
        // The register dialog is likewise looked up under the tag string given here.
        return (RegisterDialogFragment) main.getSupportFragmentManager().findFragmentByTag("LoginDialogFragment");
    }

    private ChangePasswordDialogFragment changePasswordDialog() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChangePasswordDialogFragment) return (ChangePasswordDialogFragment) fragment;
        }
        // Returns null while the dialog has not been added yet, which lets MainLooperWait.until
        // keep polling.
        return null;
    }

    /**
     * Does not wait. Each caller waits for its own outcome.
     */
    private static void submitLogin(LoginDialogFragment login, String username, String password) {
        ((EditText) login.requireView().findViewById(R.id.username_edit)).setText(username);
        ((EditText) login.requireView().findViewById(R.id.password_edit)).setText(password);
        login.requireView().findViewById(R.id.login_btn).performClick();
    }

    /** Submits the form and waits for the server's answer (the progress bar or the dialog goes away). */
    private static void submitRegister(RegisterDialogFragment register, String username, String password, String confirm) {
        View view = register.requireView();
        ((EditText) view.findViewById(R.id.username_edit)).setText(username);
        ((EditText) view.findViewById(R.id.password_edit)).setText(password);
        ((EditText) view.findViewById(R.id.confirm_password_edit)).setText(confirm);
        view.findViewById(R.id.btn_register).performClick();
        // The wait ends either when the progress bar hides, meaning an error was shown, or when
        // the dialog is removed, meaning registration succeeded.
        MainLooperWait.until(() -> view.findViewById(R.id.progressBar).getVisibility() == View.GONE || !register.isAdded());
    }

    private void assertWarning(RegisterDialogFragment register, int id, int message) {
        TextView warning = register.requireView().findViewById(id);
        assertEquals(View.VISIBLE, warning.getVisibility());
        // Warnings are shown as "*" followed by the message.
        assertEquals("*" + main.getString(message), warning.getText().toString());
    }

    private static void createAccount(String username, String password) throws IOException {
        // "1" is the server's success body for account creation.
        assertEquals("1", body(c -> ApiClient.getInstance().createAccount(username, password, c)));
    }

    private static String body(Consumer<Callback<ResponseBody>> call) throws IOException {
        // Waits for the response through MainLooperWait and reads its body as text; reading the
        // body can throw IOException.
        return MainLooperWait.response(call).body().string();
    }

    private static void idle() {
        // Runs every task queued on the main looper now.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
