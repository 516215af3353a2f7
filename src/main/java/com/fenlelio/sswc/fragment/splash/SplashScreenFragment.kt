/*
 * Shows the splash screen as a passive view whose steps are chosen by the presenter. That
 * presenter is built in onViewCreated from an analytics tracker, shared preferences, an ad unit
 * config and a consent manager. It calls back through the SplashView methods to reveal the layout,
 * toggle the host's banner, open the tutorial, ask for notification permission and request ad
 * consent. Every branch of the notification path ends in the login or guest menu. Pause and resume
 * are forwarded to the presenter, and onDestroyView drops it so that later callbacks find nothing.
 */
package com.fenlelio.sswc.fragment.splash

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import analytics.firebase.FirebaseAnalyticsTracker
import app.consent.ConsentManager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.fenlelio.sswc.activity.main.MainActivity
import com.fenlelio.sswc.activity.tutorial.TutorialActivity
import com.fenlelio.sswc.fragment.login.MenuLoginOrGuestFragment
import com.ubl.spellmaster.R
import splash.SplashPresenter
import splash.SplashPresenterImpl
import splash.SplashView
import prefs.SharedPrefs
import ads.AdUnitConfig

class SplashScreenFragment : Fragment(), SplashView {

    private var presenter: SplashPresenter? = null

    val viewsById = mutableMapOf<Int, View>()

    private lateinit var privacyPolicyHelper: ConsentManager

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED; registering inside requestNotificationPermission would
     * throw.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onNotificationPermissionResult(isGranted)
    }

    companion object {
        /**
         * Attaches an empty argument bundle, so arguments is non-null for every instance made
         * here.
         */
        fun newInstance(): SplashScreenFragment {
        val fragment = SplashScreenFragment()
        val args = Bundle()
        fragment.arguments = args
        return fragment
    }
    }


    @BindView(R.id.app_splash_layout)
    @JvmField
    var mAppSplashLayout: RelativeLayout? = null

    private var unbinder: Unbinder? = null

    /**
     * The presenter is told to refresh and is then set to null, so the consent callback's
     * presenter?. call does nothing once the view is gone; unbinding afterwards resets the
     * ButterKnife-bound layout field.
     */
    override fun onDestroyView() {
        presenter!!.onRefresh()
        presenter = null
        super.onDestroyView()
        unbinder!!.unbind()
        unbinder = null

        clearViews()


    }

    override fun onPause() {
        super.onPause()
        presenter!!.pause()
    }

    /**
     * Relies on onViewCreated having set the presenter, which happens before the view's first
     * resume.
     */
    override fun onResume() {
        super.onResume()
        presenter!!.resume()
    }

    /**
     * Both banner methods cast the host, so they need the fragment to be attached to a
     * MainActivity.
     */
    override fun showBanner() {
        (activity as MainActivity).setBannerVisible(true)
    }

    override fun hideBanner() {
        (activity as MainActivity).setBannerVisible(false)
    }

    fun clearViews() {
        viewsById.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        privacyPolicyHelper = ConsentManager.create(requireActivity())

        presenter = SplashPresenterImpl(
            this,
            FirebaseAnalyticsTracker.obtainInstance(),
            SharedPrefs.newInstance(requireActivity().applicationContext),
            AdUnitConfig(activity, "ca-app-pub-0000000000000000/0000000000"),
            privacyPolicyHelper

        )

        presenter!!.start()
    }

    fun openLoginOrGuestMenu() {
        val menuFragment = MenuLoginOrGuestFragment()
        (activity as MainActivity).replaceFragment(menuFragment, false)
    }

    override fun openTutorial() {
        startActivity(Intent(activity, TutorialActivity::class.java))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.splash_layout, container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    /**
     * The ?. leaves this without effect when the layout is not bound, such as after onDestroyView.
     */
    override fun showSplashLayout() {
        mAppSplashLayout?.visibility = View.VISIBLE
    }

    override fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices go
        // straight to the menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                openLoginOrGuestMenu()
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                openLoginOrGuestMenu()
            } else {
                // On first ask the launcher shows the system dialog, and its callback proceeds to
                // the login or guest menu whichever way the user answered.
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {

            openLoginOrGuestMenu()
        }
    }

    // Proceeds once the system dialog has been answered; asking again after a refusal would repeat
    // the request without end once the system stops showing the dialog
    private fun onNotificationPermissionResult(isGranted: Boolean) {
        openLoginOrGuestMenu()
    }

    override fun requestAdConsent() {
        // The ad is shown only from the consent callback, after the consent flow finishes; a splash
        // whose view is already gone (e.g. a deep link replaced it) ignores the callback.
        privacyPolicyHelper.requestConsent{
            presenter?.showAd()
        }
    }
}
