package mainscreen

import contract.PresenterContract

import com.fenlelio.sswc.models.BadgeData

/**
 * Screen actions driven by the presenter. Most deep-link branches call hideLoading before or
 * around navigation.
 */
interface MainView {
    fun setListener(listener : PresenterContract.ResultListener)
    fun showTour()
    fun showSettings()
    fun showLeaderboard()
    fun showLoginPrompt()
    fun showBadge(badgeData: BadgeData)
    fun showBadgeError()
    fun showLocationSettings()
    fun showLocationPermission()
    fun showHttpError(code : Int, message : String)
    fun showStoreDialog()
    fun openStore(url: String)
    fun hideLoading()
    fun openWebPage(link : String)
    fun openLink(link : String)
    /**
     * Null is passed when the deep link carries no category.
     */
    fun openGame(category : String?)
    fun clearBackStack()
}
