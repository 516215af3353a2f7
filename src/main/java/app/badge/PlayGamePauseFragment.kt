/*
 * Shows a pause screen over a running game that either resumes play or exits the activity, with an
 * interstitial ad placed between the exit tap and finishing. The ad starts loading as soon as the
 * view is created, so the exit button and the load callbacks race. Both sides share the flags
 * exitRequested, adLoaded and adLoadFailed, and whichever side runs second acts on the state the
 * other left. Resuming pops this fragment off the back stack, while exiting finishes the activity,
 * either directly when loading failed or after the ad is dismissed.
 */
package app.badge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import analytics.firebase.FirebaseAnalyticsTracker
import ads.AdUnitConfig
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ubl.spellmaster.R

/*
 * Handles the pause screen during gameplay.
 * Plays fullscreen ad before leaving screen
 */
class PlayGamePauseFragment : Fragment() {
    private lateinit var admobWrapper: AdUnitConfig
    /**
     * Set by the exit button so that a load result arriving later knows whether to show the ad or
     * finish at once.
     */
    private var exitRequested = false
    private var adLoadFailed = false
    private var adLoaded = false
    private var category = ""
    private var topic: String? = null

    companion object {
        // Factory method to create fragment with category
        @JvmStatic
        fun newInstance(category: String, topic: String?): PlayGamePauseFragment {
            val args = Bundle()
            val fragment = PlayGamePauseFragment()
            // Both values are lowercased before storage, so a category "Animals" reaches analytics
            // as "animals"; a null topic stays null.
            args.putString("arg_category", category.lowercase())
            args.putString("arg_topic", topic?.lowercase())
            fragment.arguments = args
            return fragment;
        }
    }

    private fun onMenuClicked(view: View) {
        FirebaseAnalyticsTracker.obtainInstance()?.trackGameResumed(category, topic)
        // Popping the back stack removes this pause screen while the activity keeps running.
        activity?.supportFragmentManager?.popBackStack()
    }

    // Shows the ad if it is ready, leaves if it failed to load, otherwise waits for it
    private fun onExitClicked(view: View) {
        FirebaseAnalyticsTracker.obtainInstance()?.trackGameExit(category, topic)
        exitRequested = true
        if(adLoaded) {
            admobWrapper.showAd()
        } else if(adLoadFailed) {
            activity?.finish()
        } else {
            // Neither load result has arrived yet, so the spinner stays until a load callback sees
            // exitRequested and shows the ad or finishes.
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FirebaseAnalyticsTracker.obtainInstance()?.trackScreen("PlayGamePauseScreen")
        arguments?.let {
            category = it.getString("arg_category", "")
            topic = it.getString("arg_topic", null)
        }
        admobWrapper = AdUnitConfig(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")

        val adLoadCallback = object: InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                adLoadFailed = true
                // Exit was tapped while the ad was still loading, so the activity closes without
                // an ad.
                if(exitRequested) {
                    activity?.finish()
                }
            }
            override fun onAdLoaded(ad: InterstitialAd) {
                super.onAdLoaded(ad)
                adLoaded = true
                if(exitRequested) {
                    admobWrapper.showAd()
                }
            }
        }
        val adCallbacks = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                FirebaseAnalyticsTracker.obtainInstance()?.trackInterstitialTapped("Game exit", admobWrapper.interstitialAd!!.adUnitId)
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                // Finishing only after dismissal keeps the activity alive until the user closes
                // the ad.
                activity?.finish()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                FirebaseAnalyticsTracker.obtainInstance()?.trackInterstitialViewed("Game exit", admobWrapper.interstitialAd!!.adUnitId)
            }
        }
        // Loading starts here, before any tap, so the ad can be ready by the time exit is pressed.
        admobWrapper.loadAd(adLoadCallback, adCallbacks)
        requireView().findViewById<Button>(R.id.menu_button).setOnClickListener(::onMenuClicked)
        requireView().findViewById<Button>(R.id.exit_button).setOnClickListener(::onExitClicked)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.play_game_pause, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
