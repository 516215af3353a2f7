package ads

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * One interstitial ad unit: loadAd fetches an ad and passes the result on to the caller's
 * callbacks; showAd shows the loaded ad, if any, over the activity.
 */
class AdUnitConfig(private val activity: Activity?, private val adUnitId: String) {

    /** The loaded ad; null until a load succeeds. */
    var interstitialAd: InterstitialAd? = null
        private set

    fun loadAd(loadCallback: InterstitialAdLoadCallback, contentCallback: FullScreenContentCallback) {
        // With no activity nothing loads and neither callback is called.
        val context = activity ?: return
        InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                // Attached before the caller hears of the ad, so showing it from onAdLoaded
                // already reports to contentCallback.
                ad.setFullScreenContentCallback(contentCallback)
                loadCallback.onAdLoaded(ad)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // A failed load drops any earlier ad, so showAd then does nothing.
                interstitialAd = null
                loadCallback.onAdFailedToLoad(loadAdError)
            }
        })
    }

    fun showAd() {
        val context = activity ?: return
        interstitialAd?.show(context)
    }
}
