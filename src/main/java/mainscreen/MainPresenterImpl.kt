package mainscreen

import contract.PresenterContract

import com.fenlelio.sswc.models.BadgeData
import com.fenlelio.sswc.models.badge.UserScoreData

import userbadge.UserBadgeHelper

import deeplink.DeepLinkParser

import gameplay.GamePrefs

import prefs.BooleanPrefs
import prefs.UserLoginData

import java.net.URLDecoder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class MainPresenterImpl(val mainView : MainView,
                        private val commonSharedPref: BooleanPrefs,
                        private val loginUserData: UserLoginData,
                        private val gamePlayUserData : GamePrefs,
                        private val userBadge: UserBadgeHelper,
                        private val deepLinkHelper: DeepLinkParser) : MainPresenter, PresenterContract.ResultListener {

    /**
     * onApiError appends the 404 message to this prefix to build the store URL.
     */
    private val storeUrl = "https://play.google.com/store/apps/details?id="

    override fun handleDeepLink(link : String?) {
        if (link == null) return
        val parse = deepLinkHelper.parse(link)
        // A link without a page parameter is ignored entirely. The back stack is not cleared and
        // hideLoading is not called.
        val path = parse["page"] ?: return
        // The back stack is cleared for any link with a page, even when no branch below matches.
        mainView.clearBackStack()
        // Branches match by substring and are tested in order, so the first match wins.
        if (path.contains("PlayGame")) {
            if (parse.containsKey("category")) {
                mainView.openGame(parse["category"])
            } else {
                mainView.openGame(null)
            }
            mainView.hideLoading()
        } else if (path.contains("MyBadge")) {
            if (loginUserData.isLoggedIn()) {
                // Loading stays visible until the request finishes. Both callbacks hide it first.
                userBadge.getUserScore(loginUserData.getUserId(), object : Callback<UserScoreData> {
                    override fun onFailure(call: Call<UserScoreData>, throwable: Throwable) {
                        mainView.hideLoading()
                        // HTTP errors show their code and message. Any other failure shows the
                        // generic badge error.
                        if (throwable is HttpException) {
                            val code = throwable.code()
                            val message = throwable.message()
                            mainView.showHttpError(code, message)
                        } else {
                            mainView.showBadgeError()
                        }
                    }
                    override fun onResponse(call: Call<UserScoreData>, response: Response<UserScoreData>) {
                        mainView.hideLoading()
                        val model = response.body()
                        // A null body, which Retrofit gives for non-2xx responses, shows neither a
                        // badge nor an error.
                        model?.let {
                            val badgeData = BadgeData(it.grammarEasy, it.grammarMedium, it.grammarHard, it.vocabEasy,
                                it.vocabMedium, it.vocabHard, it.spelling)
                            mainView.showBadge(badgeData)
                        }
                    }
                })

            } else {
                mainView.hideLoading()
                mainView.showLoginPrompt()
            }
        } else if (path.contains("LeaderBoard")) {
            mainView.hideLoading()
            mainView.showLeaderboard()
        } else if (path.contains("Settings")) {
            mainView.hideLoading()
            mainView.showSettings()
        } else if (path.contains("LocationServiceSetting")) {
            mainView.hideLoading()
            if (gamePlayUserData.isLocationPermissionRequested()) {
                mainView.showLocationPermission()
                // The flag is cleared after one use, so the next such link opens location settings
                // instead.
                gamePlayUserData.setLocationPermissionRequested(false)
            } else {
                mainView.showLocationSettings()
            }
        } else if (path.contains("Web")) {
            mainView.hideLoading()
            if (parse.containsKey("link")) {
                val link = parse["link"]
                link?.let {
                    // The link arrives URL-encoded. Decoding turns "+" into a space, and trim
                    // removes surrounding whitespace before the scheme check.
                    val url = URLDecoder.decode(it, "UTF-8").trim()
                    // Only http or https URLs are opened. Anything else is dropped silently.
                    if (isWebUrl(url)) {
                        mainView.openWebPage(url)
                    }
                }
            }
        }
    }

    override fun checkTour() {
        // Defaults to true, so the tour shows on first run. The flag is cleared before showing, so
        // the tour appears only once.
        val showingTour = commonSharedPref.getBoolean("is_showing_tour", true)
        if (showingTour) {
            commonSharedPref.putBoolean("is_showing_tour", false)
            mainView.showTour()
        }
    }

    override fun onApiError(code: Int, message: String?) {
        // Only a 404 with a non-empty message is handled. The message becomes the store app id.
        if (code == 404 && !message.isNullOrEmpty()) {
            val url = storeUrl + message
            mainView.openStore(url)
            mainView.showStoreDialog()
        }
    }

    override fun onViewReady() {
        // Registers this presenter so page links reach onPageLink.
        mainView.setListener(this)
    }

    private fun isWebUrl(url: String): Boolean {
        return url.startsWith("https://", ignoreCase = true) || url.startsWith("http://", ignoreCase = true)
    }

    override fun onPageLink(link: String?) {
        link?.let {
            mainView.openLink(it)
        }
    }
}
