package splash

import ads.AdUnitConfig
import analytics.firebase.AnalyticsTracker
import app.consent.ConsentManager
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import prefs.SharedPrefs

/**
 * The splash sequence: show the splash without the banner, ask for ad consent, show an
 * interstitial if consent allows one and it loads, then ask for the notification permission,
 * after which the view moves on to the menu.
 */
class SplashPresenterImpl(
    private var view: SplashView?,
    private val tracker: AnalyticsTracker?,
    sharedPrefs: SharedPrefs,
    private val adUnitConfig: AdUnitConfig,
    private val consentManager: ConsentManager
) : SplashPresenter {

    override fun start() {
        tracker?.trackScreen("SplashScreen")
        view?.showSplashLayout()
        // The banner stays hidden until onRefresh shows it as the splash goes.
        view?.hideBanner()
        view?.requestAdConsent()
    }

    override fun pause() {
    }

    override fun resume() {
    }

    /** Runs once the consent flow is over; without an ad to show, the splash goes straight on. */
    override fun showAd() {
        // Without consent no ad is loaded, and the sequence skips straight to the permission step.
        if (!consentManager.canRequestAds()) {
            view?.requestNotificationPermission()
            return
        }
        adUnitConfig.loadAd(object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // The loaded ad is shown through the config; closing it continues through the
                // dismissal callback below.
                adUnitConfig.showAd()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // A failed load moves on, so the splash never waits for an ad.
                view?.requestNotificationPermission()
            }
        }, object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                view?.requestNotificationPermission()
            }
        })
    }

    override fun onRefresh() {
        view?.showBanner()
        // After this every view call does nothing, so ad callbacks that arrive late have no
        // effect.
        view = null
    }
}
