/*
 * Drives the account settings screen by turning taps and login results into AccountView calls,
 * storing language and login state through LanguageProvider and UserSession, and reporting each
 * step to AnalyticsTracker. In Facebook login, onLoginResult sends a new Parse user to
 * fetchFacebookProfile and then registerFacebookUser, and sends an existing one to
 * checkAccountLinked, which can fall back to the same fetch and registration. Backend calls go
 * through ApiClient with retrofit callbacks that read the body as a numeric or string code. All
 * collaborators sit in nullable fields so onRefresh can drop them, and the async callbacks check
 * for null before using them.
 */
package app.account

import android.content.Context
import analytics.firebase.AnalyticsTracker
import app.login.ProfileLoader
import com.fenlelio.sswc.utils.LocaleUtils
import com.fenlelio.sswc.utils.NetworkUtils
import com.fenlelio.sswc.utils.SessionStore
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.parse.ParseException
import com.parse.ParseUser
import com.ubl.spellmaster.R
import api.ApiClient
import prefs.SharedPrefs
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import session.LanguageProvider
import session.UserSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * Each constructor argument is copied into a nullable var of the same name, and the class body
 * uses only those copies.
 */
class AccountSettingsPresenter(view: AccountView, fbLogin: ProfileLoader, userData: UserSession, language: LanguageProvider, analyticsTracker: AnalyticsTracker, forceResetPassword: SessionStore, loginHelper: ApiClient) :
    AccountPresenter {
    /**
     * Backend result that makes checkAccountLinked save the credentials in forceResetPassword
     * instead of registering.
     */
    private val needsResetCode = 1001
    private val successCode = 1
    private var view: AccountView? = view
    private var userData: UserSession? = userData
    private var language: LanguageProvider? = language
    private var fbLogin: ProfileLoader? = fbLogin
    private var analyticsTracker: AnalyticsTracker? = analyticsTracker
    private var forceResetPassword: SessionStore? = forceResetPassword
    private var loginHelper: ApiClient? = loginHelper
    private val dummyPassword = "!@#$%^"
    /**
     * Fallback result when the body is null or not an integer; 0 matches neither successCode nor
     * needsResetCode, so each callback takes its non-success branch.
     */
    private var pendingResult = 0

    override fun onClearDataClicked(context: Context) {
        // Only the dialog text depends on login state; the deletion itself happens later in
        // onConfirmDelete.
        view!!.showClearDataDialog(userData!!.isLoggedIn())
    }

    override fun syncLanguageSelection() {

        // Reads the stored selection rather than getCurrentLanguage; any code other than "es" or
        // "ja", including an unset one, highlights English.
        when(language!!.getSelectedLanguage()){
            "en"->view!!.setEnglish()
            "es"->view!!.setSpanish()
            "ja"->view!!.showJapaneseSelected()
            else->view!!.setEnglish()
        }
    }

    override fun selectJapanese() {
        // The highlight and the analytics event happen on every tap, but setLanguage and the
        // stored language change only when the choice differs from the current one; refreshUi
        // always runs. selectEnglish and selectSpanish follow the same order.
        view!!.showJapaneseSelected()
        analyticsTracker!!.trackLanguageSelected("ja")
        if(language!!.getCurrentLanguage()!="ja"){
            view!!.setLanguage("ja")
            language!!.setCurrentLanguage("ja")
        }
        view!!.refreshUi()

    }

    override fun onScreenShown() {
        // Runs before tracking so the button set matches userData each time the screen appears.
        updateSettingsButtons()
        analyticsTracker!!.trackScreen("SettingsScreen")

    }

    /**
     * Releases every collaborator; afterwards each method that dereferences with !! throws
     * NullPointerException, while callbacks that test view or userData for null return early or
     * skip that work.
     */
    override fun onRefresh() {
        view=null
        userData = null
        language = null
        fbLogin = null
        analyticsTracker = null
        forceResetPassword = null
        loginHelper = null
    }

    override fun onDetach() {
    }

    override fun selectEnglish() {
        view!!.setEnglish()
        analyticsTracker!!.trackLanguageSelected("en")
        if(language!!.getCurrentLanguage()!="en"){
            view!!.setLanguage("en")
            language!!.setCurrentLanguage("en")

        }
        view!!.refreshUi()
    }

    override fun onManageAdsClicked() {
        view!!.showPrivacyPolicy()
    }


    override fun onAuthStart() {
        view!!.disableButtons()
        view!!.startFacebookLogin()

    }

    override fun onLoginResult(user: ParseUser?, exception: ParseException?) {

        // Progress is shown even for a cancel or a failure, which then hide it again and re-enable
        // the buttons.
        view!!.showProgress()

        // A null user with no exception counts as a cancelled login; with an exception, it counts
        // as a failed one.
        if (user == null) {
            if (exception == null) {
                analyticsTracker!!.loginFacebookCancelled()
            } else {
                analyticsTracker!!.loginFacebookFailed()
            }
            view!!.hideProgress()
            view!!.enableButtons()
        } else {
            // A user Parse reports as new goes straight to profile fetch and registration; an
            // existing one tries a backend login first, which may still end in registration.
            if (user.isNew) {
                fetchFacebookProfile(user)
            } else {
                checkAccountLinked(user)
            }
        }
    }

    override fun onChangePasswordClicked() {
        view!!.showChangePasswordDialog()
    }

    override fun onLogoutClicked() {
        // performLogout returns without waiting, since only the Parse logout is backgrounded, so
        // the buttons are re-enabled at the end of this same call.
        view!!.disableButtons()
        if (userData!!.isLoggedIn()) {
            performLogout()
        } else {
            view!!.showLoginPrompt()
        }
        view!!.enableButtons()
    }

    override fun selectSpanish() {
        view!!.setSpanish()
        analyticsTracker!!.trackLanguageSelected("es")
        if(language!!.getCurrentLanguage()!="es"){
            view!!.setLanguage("es")
            language!!.setCurrentLanguage("es")
        }
        view!!.refreshUi()

    }

    override fun onConfirmDelete(context: Context) {
        if (view == null) return

        if (userData!!.isLoggedIn()) {
            view!!.showProgress()
            // Deletion sends the stored password and username; only a body of exactly "1" leads to
            // the reset, logout and home navigation.
            loginHelper!!.deleteAccount(
                userData!!.getPassword(),
                userData!!.getUsername(), object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        if (view == null) return

                        view!!.hideProgress()
                        try {
                            // A null body only hides the progress: no error is shown and there is
                            // no navigation.
                            if (response.body() != null) {
                                // string() reads the body once and may throw IOException, which
                                // shows the same error as any answer other than "1".
                                if (response.body()!!.string() == "1") {
                                    // Preferences and the ad flag are reset before performLogout
                                    // clears the session, and then the screen goes home.
                                    resetAfterLogout(context)
                                    performLogout()
                                    view!!.navigateHome()
                                } else {
                                    view!!.showLogoutError()
                                }
                            }
                        } catch (exception: IOException) {
                            view!!.showLogoutError()
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, exception: Throwable) {
                        if (view != null) {
                            view!!.hideProgress()
                            view!!.showLogoutError()
                        }
                    }
                })
        } else {
            // Without a login no request is made; only local preferences and the ad flag are
            // reset.
            resetAfterLogout(context)
            view!!.navigateHome()
        }

    }

    /**
     * Restores first-run state: the policy and tour flags go back to false, and both the stored
     * language and the app locale become the system language.
     */
    private fun resetPreferences(context: Context) {
        val prefs = SharedPrefs.getInstance(context)
        prefs.putBoolean("is_accepted_policy", false)
        prefs.putString("saved language", LocaleUtils.getSystemLanguage())
        prefs.putBoolean("is_showing_tour", false)
        LocaleUtils.setAppLanguage(context, LocaleUtils.getSystemLanguage())
    }


    private fun resetAfterLogout(context: Context) {
        analyticsTracker!!.setPersonalizedAdsAllowed(false)
        resetPreferences(context)
    }


    private fun registerFacebookUser(
        user: ParseUser,
        name: String,
        email: String,
        firstName: String,
        lastName: String
    ) {
        // Joins the Parse username and the profile name with a comma, so "u123" and "Ann Lee" give
        // "u123,Ann Lee". The Parse username alone is sent, and later stored, as the second
        // credential.
        val username = user.username + "," + name

        loginHelper!!.createAccount(
            username,
            user.username, object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Starts from pendingResult so a missing or non-numeric body counts as
                    // failure: a body of "1" parses to 1 and matches successCode, while "abc"
                    // leaves 0.
                    var resultVal: Int = pendingResult
                    try {
                        if (response.body() != null) resultVal = response.body()!!.string().toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    if (resultVal == successCode) {

                        // Collaborators are null-checked here because onRefresh may have run while
                        // the request was in flight.
                        if (userData != null) {
                            userData!!.setCredentials(
                                username,
                                user.username
                            )
                            userData!!.setLoggedIn(true)
                            userData!!.setAccountLinked(true)

                        }

                        if (analyticsTracker != null) {
                            analyticsTracker!!.registerFacebookComplete()

                        }

                        if (view != null) {
                            view?.refreshUi()
                        }

                    } else {
                        // Any non-success result, like a transport failure below, tracks the
                        // failed registration and logs the Parse user out.
                        finishLogout(username, email, firstName, lastName, name)

                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    finishLogout(username, email, firstName, lastName, name)
                }
            })
    }

    private fun checkAccountLinked(user: ParseUser) {
        // Rebuilds the same comma-joined username that registerFacebookUser creates, using the
        // name saved on the Parse user and the Parse username as password.
        val username = user.username + "," + user.get("name")
        val password = user.username
        loginHelper!!.login(
            username,
            password,
            object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    var resultVal: Int = pendingResult
                    try {
                        if (response.body() != null) resultVal = response.body()!!.string().toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    // The credentials and linked flags are written before the view check, so they
                    // persist even if the screen is gone.
                    if (resultVal == successCode) {

                        //create user data
                        if (userData != null) {
                            userData!!.setCredentials(username, password)
                            userData!!.setLoggedIn(true)
                            userData!!.setAccountLinked(true)

                        }

                        if (view == null) return

                        view!!.hideProgress()
                        view!!.refreshUi()

                        if (analyticsTracker != null) {
                            analyticsTracker!!.loginFacebookComplete()

                        }
                    } else {
                        // needsResetCode keeps the credentials in forceResetPassword. Any other
                        // result, including the 0 fallback, goes through profile fetch and
                        // registration.
                        if (resultVal == needsResetCode) {
                            forceResetPassword!!.saveCredentials(username, password)

                        } else {
                            fetchFacebookProfile(user)

                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    if (view == null) return

                    // The network error appears only when the device is offline; every failure
                    // hides progress and re-enables the buttons.
                    if (!NetworkUtils.isNetworkConnected()) {
                        view!!.showNetworkError()
                    }
                    view!!.hideProgress()
                    view!!.enableButtons()

                }
            })

    }

    private fun performLogout() {
        // userData must change before updateSettingsButtons, which reads isLoggedIn to pick the
        // logged-out button set. The stored credentials are overwritten with dummyPassword for
        // both values.
        userData!!.setLoggedIn(false)
        userData!!.setAccountLinked(false)
        userData!!.setCredentials(dummyPassword, dummyPassword)
        updateSettingsButtons()
        ParseUser.logOutInBackground()
        analyticsTracker!!.markNotLoggedIn()

    }

    private fun finishLogout(
        username: String,
        email: String,
        firstName: String,
        lastName: String,
        name: String
    ) {
        // The failure is tracked even when the view is gone; the steps after the return all need
        // the view.
        analyticsTracker?.registerFacebookFailed()
        if (view == null) return
        if (!NetworkUtils.isNetworkConnected()) {

            view!!.showNetworkError()
        }
        // Unlike performLogout, this logs the Parse user out synchronously and leaves userData
        // unchanged.
        ParseUser.logOut()
        view!!.hideProgress()
        view!!.enableButtons()
        view!!.showLoginFailed()

    }

    private fun fetchFacebookProfile(parseUser: ParseUser) {
        requestFacebookProfile { jsonObject, response ->
            if (jsonObject == null) {
                finishLogout("", "", "", "", "")
                return@requestFacebookProfile
            }
            try {
                var userFullName = ""
                if (jsonObject!!.has("name")) {
                    userFullName = jsonObject.getString("name")
                }
                // The name is always written, as "" when missing, while email is written only when
                // present.
                parseUser.put("name", userFullName)
                var userEmail = ""
                if (jsonObject.has("email")) {
                    userEmail = jsonObject.getString("email")
                    parseUser.put("email", userEmail)
                }
                try {
                    // save() blocks the callback's thread; a ParseException is only printed, and
                    // registration goes ahead anyway.
                    parseUser.save()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                var firstName = ""
                if (jsonObject.has("first_name")) firstName = jsonObject.getString("first_name")
                var lastName = ""
                if (jsonObject.has("last_name")) lastName = jsonObject.getString("last_name")

                registerFacebookUser(parseUser, userFullName, userEmail, firstName, lastName)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun updateSettingsButtons() {
        // When logged out, the change-password button is removed, login is offered and the action
        // button reads as clear data.
        if (!userData!!.isLoggedIn()) {
            view!!.removeChangePasswordButton()
            view!!.setFacebookLoginVisible(true)
            view!!.setLogoutLabel(false)
            view!!.setButtonText(R.string.settings_clear_data)

            return
        }

        // When logged in, change-password is shown only when hasAccount is false, login is hidden
        // and the action button reads as delete account.
        if (userData!!.hasAccount()) {
            view!!.hideChangePasswordButton()
        } else {
            view!!.showChangePasswordButton()

        }
        view!!.setFacebookLoginVisible(false)
        view!!.setLogoutLabel(true)
        view!!.setButtonText(R.string.settings_delete_account)
    }

    private fun requestFacebookProfile(callback: GraphRequest.GraphJSONObjectCallback) {
        // Once onRefresh has cleared fbLogin, nothing is requested and the callback never runs.
        fbLogin?.loadAccount(AccessToken.getCurrentAccessToken(), callback)
    }


}
