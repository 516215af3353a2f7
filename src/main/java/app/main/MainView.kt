package app.main

import app.presenter.PresenterContract

import com.fenlelio.sswc.models.BadgeData

/**
 * Screen actions driven by the presenter. A deep link with a page shows the loading dialog, and
 * every branch dismisses it before or around navigation.
 */
interface MainView {
    fun loadResult(listener : PresenterContract.ResultListener)
    fun openTutorial()
    fun openSettings()
    fun showLeaderBoard()
    fun loadGuestScore()
    fun showBadgeCase(badgeData: BadgeData)
    fun showNetworkError()
    fun openAppSettings()
    fun requestLocationPermission()
    fun showError(code : Int, message : String)
    fun showForceUpdateDialog(url: String)
    fun showLoading()
    fun dismissLoading()
    fun openWebView(url : String)
    fun openExternalUrl(url : String)
    /**
     * Null is passed when the deep link carries no category.
     */
    fun openPlayGame(category : String?)
    fun trackAppOpened()
    fun showTitle(title : String)
}
