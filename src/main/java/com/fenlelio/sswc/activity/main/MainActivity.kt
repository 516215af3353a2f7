/*
 * Hosts the main flow as the view side of a presenter. onCreate builds MainPresenterImpl from
 * prefs, sessions, config and a tracker, shows the first fragment, and then passes notification
 * and deep-link data to the presenter before starting it. The presenter calls back through the
 * MainView methods to swap fragments in fragment_container, launch other activities, show dialogs
 * and toasts, and post a delayed result load. onNewIntent resets the presenter and feeds it the
 * new data. onResume swaps the stored intent for an empty one.
 */
package com.fenlelio.sswc.activity.main

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.badge.BadgeShowcaseFragment
import app.base.BaseActivity
import api.AppConfig
import app.flags.Flags
import leaderboard.LeaderBoardFragment
import app.main.MainPresenter
import app.main.MainPresenterImpl
import app.main.MainView
import app.presenter.PresenterContract
import prefs.SharedPrefs
import session.UserSession
import app.tracking.Tracker
import com.fenlelio.sswc.activity.PlayGameActivity
import com.fenlelio.sswc.activity.WebViewActivity
import com.fenlelio.sswc.activity.tutorial.TutorialActivity
import com.fenlelio.sswc.fragment.login.MenuLoginOrGuestFragment
import com.fenlelio.sswc.fragment.menu.MenuStartFragment
import com.fenlelio.sswc.fragment.setting.SettingFragment
import com.fenlelio.sswc.fragment.splash.SplashScreenFragment
import com.fenlelio.sswc.models.BadgeData
import com.fenlelio.sswc.utils.AppVersionHelper
import com.fenlelio.sswc.utils.SessionPrefs
import com.facebook.CallbackManager
import com.parse.ParseAnalytics
import com.ubl.spellmaster.R

class MainActivity : BaseActivity(), MainView {

    private lateinit var mainPresenter: MainPresenter
    private lateinit var callbackManager: CallbackManager
    private lateinit var progressDialog: ProgressDialog

    /**
     * Request code sent with the location permission request in requestLocationPermission.
     */
    private val permissionRequestCode = 101
    /**
     * 10000 ms, so loadResult starts the presenter 10 seconds after it is called.
     */
    private val splashDelayMs = 10000L
    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * activity. onDestroy clears it.
     */
    private val delayHandler = Handler()
    private val playIdExtraKey = "playID"
    private val packagePrefix = "package:"

    /**
     * Uses the Intent's data string when it is non-null and non-empty. Otherwise it falls back to
     * the "deeplink" extra: for example, empty data with extra "x" gives "x". It returns null when
     * neither is set.
     */
    private fun getDeepLink(intent: Intent): String? {
        val appLinkData = intent.dataString
        return if (appLinkData == null || appLinkData.isEmpty()) {
            intent.getStringExtra("deeplink")
        } else {
            intent.dataString
        }
    }

    /**
     * Unlike openExternalUrl, this adds FLAG_ACTIVITY_NEW_TASK so the target opens in its own
     * task.
     */
    private fun openUrlInBrowser(url: String) {
        val openStore = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        openStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(openStore)
    }

    /**
     * The splash flag is checked first, and menuStart matters only when the splash is skipped.
     * skipSplash=false with menuStart=true still shows the splash; skipSplash=true with
     * menuStart=false gives the login-or-guest menu.
     */
    private fun showInitialFragment() {
        val skipSplash = intent.getBooleanExtra("no splash screen", false)
        val menuStart = intent.getBooleanExtra("menu start", false)

        val fragment = when {
            !skipSplash -> SplashScreenFragment.newInstance()
            menuStart -> MenuStartFragment()
            else -> MenuLoginOrGuestFragment()
        }

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    /**
     * Opens the update URL and finishes this activity, so the app does not continue past a forced
     * update.
     */
    private fun openStoreOnConfirm(
        activity: MainActivity,
        url: String,
        dialog: DialogInterface,
        which: Int
    ) {
        activity.openUrlInBrowser(url)
        activity.finish()
    }

    /**
     * Builds BadgeData from seven counters saved for a guest. Any missing key reads as 0, so a
     * fresh guest sees an all-zero badge case.
     */
    override fun loadGuestScore() {
        val guestSession: SharedPreferences? =
            getSharedPreferences("SP GuestScoreData", MODE_PRIVATE)
        if (guestSession != null) {
            showBadgeCase(
                BadgeData(
                    guestSession.getInt("qesNumGrammarEasy", 0),
                    guestSession.getInt("qesNumGrammarMedium", 0),
                    guestSession.getInt("qesNumGrammarHard", 0),
                    guestSession.getInt("qesNumVocabEasy", 0),
                    guestSession.getInt("qesNumVocabMedium", 0),
                    guestSession.getInt("qesNumVocabHard", 0),
                    guestSession.getInt("maxQesNumSingleGameSpelling", 0)
                )
            )
        }
    }

    override fun loadResult(listener: PresenterContract.ResultListener) {
        // Delays the start by splashDelayMs; onDestroy cancels the post.
        delayHandler.postDelayed({
            runPresenter(listener)
        }, splashDelayMs)
    }

    /**
     * Each call creates a new presenter from the factory for this listener and starts it at once.
     */
    private fun runPresenter(listener: PresenterContract.ResultListener) {
        PresenterContract.PresenterFactory.create(listener).start()
    }

    override fun openExternalUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    override fun trackAppOpened() {
        // Reads the current intent, which onResume replaces with an empty one. It only carries
        // launch data when called before the first onResume.
        ParseAnalytics.trackAppOpenedInBackground(intent)
    }

    /**
     * Stores the dialog in the lateinit field that dismissLoading reads.
     */
    override fun showLoading() {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading))
    }

    override fun showLeaderBoard() {
        replaceFragment(LeaderBoardFragment(), true)
    }

    /**
     * NO_ANIMATION suppresses the transition. A null category sends no DEEPLINK_CATEGORY extra.
     */
    override fun openPlayGame(category: String?) {
        val intent = Intent(this, PlayGameActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        if (category != null) {
            intent.putExtra("DEEPLINK_CATEGORY", category)
        }
        startActivity(intent)
    }

    override fun openSettings() {
        replaceFragment(SettingFragment(), true)
    }

    override fun openWebView(url: String) {
        WebViewActivity.launch(this, url)
    }

    /**
     * Passes a null header and false for the leaderboard flag, unlike BadgeCaseActivity, which
     * takes both from its Intent.
     */
    override fun showBadgeCase(badgeData: BadgeData) {
        val fragment = BadgeShowcaseFragment.newInstance(badgeData, null, false)
        replaceFragment(fragment, true)
    }

    /**
     * Asks only when fine location is not already granted, using request code 101.
     */
    override fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                permissionRequestCode
            )
        }
    }

    /**
     * Not cancelable and with only a positive button, so the only way out is opening the store
     * URL, which also finishes the activity.
     */
    override fun showForceUpdateDialog(url: String) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.force_update_title))
            .setMessage(getString(R.string.force_update_msg))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.force_update_button)) { dialog, which ->
                openStoreOnConfirm(this, url, dialog, which)
            }
            .show()
    }

    override fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Builds a "package:" URI with this app's package name so the settings screen opens on
        // this app's details page.
        val uri = Uri.parse("$packagePrefix${applicationInfo.packageName}")
        intent.data = uri
        startActivity(intent)
    }

    override fun showError(code: Int, message: String) {
        // Shows the error as "code - message"; for example, 500 and "Server" give "500 - Server".
        Toast.makeText(this, String.format("%s - %s", code, message), Toast.LENGTH_SHORT).show()
    }

    override fun showNetworkError() {
        Toast.makeText(this, getString(R.string.error_network_not_available), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * showLoading must have run first, because the field is lateinit and is read here.
     */
    override fun dismissLoading() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    override fun openTutorial() {
        startActivity(Intent(this, TutorialActivity::class.java))
    }

    fun setBannerVisible(visible: Boolean) {
        // GONE removes the banner from the layout instead of only hiding it.
        findViewById<View>(R.id.banner_view).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created first so onActivityResult can forward results to it.
        callbackManager = CallbackManager.Factory.create()

        val sharedPref = SharedPrefs.newInstance(this)
        val userSession = UserSession(this)
        val session = UserSession(this)
        val appConfig = AppConfig.getInstance()
        val tracker = Tracker()

        mainPresenter = MainPresenterImpl(this, sharedPref, userSession, session, appConfig, tracker)

        setContentView(R.layout.activity_main)

        // On recreation the fragment manager restores the earlier fragments, so the initial one is
        // not added again.
        if (savedInstanceState == null) {
            showInitialFragment()
        }

        AppVersionHelper.handleVersionChange(this)

        // notif_id defaults to 0 when absent. Notification and deep-link data are handed over
        // before start(), so both are set when it runs.
        mainPresenter.handleNotification(intent.getIntExtra("notif_id", 0), intent.getStringExtra(playIdExtraKey))
        mainPresenter.handleDeepLink(getDeepLink(intent))
        mainPresenter.start()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Resets presenter state before the new intent's data is applied. start() is not called
        // again here.
        mainPresenter.reset()

        if (intent == null) return
        mainPresenter.handleNotification(intent.getIntExtra("notif_id", 0), intent.getStringExtra(playIdExtraKey))
        mainPresenter.handleDeepLink(getDeepLink(intent))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the Facebook callback manager so login flows started from this
        // activity receive their outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Replaces the launch intent with an empty one, so later reads of intent in this activity,
        // such as in trackAppOpened, find no data or extras.
        setIntent(Intent())
    }

    override fun onDestroy() {
        // A null token removes every pending callback, including the delayed presenter run from
        // loadResult, so it cannot fire after the activity is gone.
        delayHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * The text is always set, but the view is made visible only on tablets; elsewhere it keeps its
     * current visibility.
     */
    override fun showTitle(title: String) { //Set title
        findViewById<TextView>(R.id.title_view).text = title
        if (Flags.IS_TABLET) {
            findViewById<TextView>(R.id.title_view).visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // While SessionPrefs reports an active session, back is ignored entirely.
        if (SessionPrefs.getInstance().isActive()) {
            // no back
        } else {
            // Clears the title text before popping, so the previous screen does not show the old
            // title.
            showTitle("")
            super.onBackPressed()
        }
    }

    /**
     * The fragment's simple class name serves as both its tag and its back-stack entry name.
     * commitAllowingStateLoss lets the swap go through even after state is saved, but the change
     * is lost if the activity is restored.
     */
    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean) {
        val ft = this.supportFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_container, fragment, fragment.javaClass.simpleName)

        if (addToBackStack) {
            ft.addToBackStack(fragment.javaClass.simpleName)
        }

        ft.commitAllowingStateLoss()
    }
}
