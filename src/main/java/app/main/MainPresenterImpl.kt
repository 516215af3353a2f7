/*
 * Drives the main screen by turning startup, deep links and API errors into calls on MainView.
 * start tracks the app opening, asks the view to load results with this presenter as the listener,
 * and then shows the tutorial once. handleDeepLink parses a link into parameters through the
 * Tracker and routes on its page value. For badge pages it fetches the user's score data
 * asynchronously. Beyond the once-only tour flag in SharedPrefs and the location-permission flag
 * in the game session, it keeps no state of its own.
 */
package app.main

import app.presenter.PresenterContract

import com.fenlelio.sswc.models.BadgeData
import com.fenlelio.sswc.models.badge.UserScoreData

import api.AppConfig

import app.tracking.Tracker

import session.UserSession

import prefs.SharedPrefs

import java.net.URLDecoder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class MainPresenterImpl(val mainView : MainView,
                        private val commonSharedPref: SharedPrefs,
                        private val loginUserData: UserSession,
                        private val gamePlayUserData : UserSession,
                        private val userBadge: AppConfig,
                        private val deepLinkHelper: Tracker) : MainPresenter, PresenterContract.ResultListener {

    /**
     * Store page prefix; onApiError appends the error message to it as the app id.
     */
    private val storeUrl = "https://play.google.com/store/apps/details?id="

    override fun handleDeepLink(link : String?) {
        if (link == null) return
        val parse = deepLinkHelper.parse(link)
        // A link without a page parameter is ignored entirely. The loading dialog is not shown and
        // dismissLoading is not called.
        val path = parse["page"] ?: return
        // The loading dialog shows for any link with a page; every branch below dismisses it.
        mainView.showLoading()
        // Page checks are substring matches tried in order, so the first match wins; a page of
        // "MyBadgeLeaderBoard" goes to the badge branch.
        if (path.contains("PlayGame")) {
            if (parse.containsKey("category")) {
                mainView.openPlayGame(parse["category"])
            } else {
                mainView.openPlayGame(null)
            }
            mainView.dismissLoading()
        } else if (path.contains("MyBadge")) {
            if (loginUserData.isLoggedIn()) {
                // The loading dialog stays up until this request answers, and both callbacks
                // dismiss it before showing anything.
                userBadge.getUserScoreData(loginUserData.getUsername(), object : Callback<UserScoreData> {
                    override fun onFailure(call: Call<UserScoreData>, throwable: Throwable) {
                        mainView.dismissLoading()
                        if (throwable is HttpException) {
                            val code = throwable.code()
                            val message = throwable.message()
                            mainView.showError(code, message)
                        } else {
                            mainView.showNetworkError()
                        }
                    }
                    override fun onResponse(call: Call<UserScoreData>, response: Response<UserScoreData>) {
                        mainView.dismissLoading()
                        // A successful call with no body only dismisses the dialog and shows
                        // nothing.
                        val model = response.body()
                        model?.let {
                            val badgeData = BadgeData(it.grammarEasy, it.grammarMedium, it.grammarHard, it.vocabEasy,
                                it.vocabMedium, it.vocabHard, it.spelling)
                            mainView.showBadgeCase(badgeData)
                        }
                    }
                })

            } else {
                mainView.dismissLoading()
                mainView.loadGuestScore()
            }
        } else if (path.contains("LeaderBoard")) {
            mainView.dismissLoading()
            mainView.showLeaderBoard()
        } else if (path.contains("Settings")) {
            mainView.dismissLoading()
            mainView.openSettings()
        } else if (path.contains("LocationServiceSetting")) {
            mainView.dismissLoading()
            // The first visit after the flag is set asks for the permission and clears the flag;
            // later visits open the app settings screen instead.
            if (gamePlayUserData.isLocationPermissionRequested()) {
                mainView.requestLocationPermission()
                gamePlayUserData.setLocationPermissionRequested(false)
            } else {
                mainView.openAppSettings()
            }
        } else if (path.contains("Web")) {
            mainView.dismissLoading()
            if (parse.containsKey("link")) {
                val link = parse["link"]
                link?.let {
                    // The link parameter arrives URL-encoded, so "%3A%2F%2F" becomes "://"; only
                    // http or https URLs, in any letter case, are opened, and anything else is
                    // dropped.
                    val url = URLDecoder.decode(it, "UTF-8").trim()
                    if (isWebUrl(url)) {
                        mainView.openWebView(url)
                    }
                }
            }
        } else {
            mainView.dismissLoading()
        }
    }

    override fun checkTour() {
        // Defaults to true, so the tutorial opens on first launch; the flag is cleared before
        // opening so the tutorial shows only once.
        val showingTour = commonSharedPref.getBoolean("is_showing_tour", true)
        if (showingTour) {
            commonSharedPref.putBoolean("is_showing_tour", false)
            mainView.openTutorial()
        }
    }

    override fun onApiError(code: Int, message: String?) {
        // Only a 404 that carries a non-empty message triggers the force update dialog; other
        // codes and blank messages are ignored.
        if (code == 404 && !message.isNullOrEmpty()) {
            val url = storeUrl + message
            mainView.showForceUpdateDialog(url)
        }
    }

    override fun start() {
        mainView.trackAppOpened()
        onViewReady()
        checkTour()
    }

    /**
     * Nothing in the app sends a notification that asks for more than opening it, so there is
     * nothing to do here.
     */
    override fun handleNotification(notifId: Int, playId: String?) {
    }

    /** The presenter keeps no state between intents, so there is nothing to reset. */
    override fun reset() {
    }

    /**
     * Badge refreshes start no work in this presenter.
     */
    override fun onRefresh() {
    }

    override fun onViewReady() {
        // The view reports result links back through onPageLink on this presenter.
        mainView.loadResult(this)
    }

    private fun isWebUrl(url: String): Boolean {
        return url.startsWith("https://", ignoreCase = true) || url.startsWith("http://", ignoreCase = true)
    }

    override fun onPageLink(link: String?) {
        // Null links are ignored; unlike Web deep links, no scheme check is made here.
        link?.let {
            mainView.openExternalUrl(it)
        }
    }
}
