package splash

import app.badge.BadgeRefreshListener

/**
 * onRefresh releases the view when the splash screen goes.
 */
interface SplashPresenter : BadgeRefreshListener {
    /**
     * Begins the splash sequence; once consent is settled, showAd carries it on.
     */
    fun start()
    fun pause()
    fun resume()
    fun showAd()
}
