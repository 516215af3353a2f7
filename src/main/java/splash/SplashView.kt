package splash

/**
 * What the splash screen can do for its presenter.
 */
interface SplashView {
    fun showBanner()
    fun hideBanner()
    fun openTutorial()
    fun showSplashLayout()
    /**
     * This is the last step of the splash; after it, the view moves on to the menu.
     */
    fun requestNotificationPermission()
    fun requestAdConsent()
}
