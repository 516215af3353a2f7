/*
 * Shows the account settings screen and acts as the passive view for AccountSettingsPresenter.
 * Clicks are forwarded to the presenter, and the presenter calls back through the AccountView
 * methods to toggle buttons, progress, dialogs, toasts and the app language. The fragment is also
 * the presenter's ProfileLoader, which fetches Facebook profile fields through the Graph API.
 * Views are bound in onCreateView, the presenter and consent manager are created in onViewCreated,
 * and the presenter and bindings are released in onDestroyView. Each presenter!! and view!! access
 * therefore assumes it runs between those two points.
 */
package com.fenlelio.sswc.fragment.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.account.AccountPresenter
import app.account.AccountSettingsPresenter
import app.account.AccountView
import app.account.ConfirmClearDataDialog
import app.consent.ConsentManager
import app.login.ProfileLoader
import analytics.firebase.FirebaseAnalyticsTracker
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.fenlelio.sswc.activity.main.MainActivity
import com.fenlelio.sswc.fragment.login.LoginDialogFragment
import com.fenlelio.sswc.fragment.menu.ChangePasswordDialogFragment
import com.fenlelio.sswc.fragment.splash.SplashScreenFragment
import com.fenlelio.sswc.utils.LocaleUtils
import com.fenlelio.sswc.utils.SessionPrefs
import com.ubl.spellmaster.R
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.parse.facebook.ParseFacebookUtils
import api.ApiClient
import session.LanguageProvider
import session.UserSession

class SettingFragment : Fragment(), AccountView, ProfileLoader {
    /**
     * Requests the signed-in Facebook user's own profile, limited to the name, email, first_name
     * and last_name fields; the request runs asynchronously and its result reaches only the
     * supplied callback, since nothing is returned here.
     */
    override fun loadAccount(token: AccessToken, callback: GraphRequest.GraphJSONObjectCallback) {
        GraphRequest.newMeRequest(token, callback).apply {
            parameters = Bundle().apply { putString("fields", "name,email,first_name,last_name") }
        }.executeAsync()
    }
    // === Injected views ===

    @BindView(R.id.btn_login_fb)
    @JvmField
    var mLoginFbButton: Button? = null
    @BindView(R.id.btn_logout)
    @JvmField
    var mLogoutButton: Button? = null
    @BindView(R.id.btn_change_pw)
    @JvmField
    var mChangePwButton: Button? = null
    @BindView(R.id.btn_english)
    @JvmField
    var mEnglishButton: RadioButton? = null
    @BindView(R.id.btn_japanese)
    @JvmField
    var mJapaneseButton: RadioButton? = null
    @BindView(R.id.btn_spanish)
    @JvmField
    var mSpanishButton: RadioButton? = null
    @BindView(R.id.progressBar)
    @JvmField
    var mProgressbar: ProgressBar? = null
    @BindView(R.id.settings_deleteAccount_textView)
    @JvmField
    var clearDataTextView: TextView? = null

    // === Internal ===
    private var unbinder: Unbinder? = null
    /**
     * Assigned in onViewCreated and set to null in onDestroyView; the !! accesses throw if a
     * lifecycle callback or click arrives outside that window.
     */
    private var presenter: AccountPresenter? = null
    /**
     * lateinit, so showPrivacyPolicy throws if it runs before onViewCreated assigns this.
     */
    private lateinit var privacyPolicyHelper: ConsentManager
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Pairs with onStop: the presenter is told the screen is shown on each resume and detached on
     * each stop.
     */
    override fun onResume() {
        super.onResume()
        presenter!!.onScreenShown()
    }

    override fun onStop() {
        super.onStop()
        presenter!!.onDetach()
    }

    /**
     * Tags the dialog with ConfirmClearDataDialog's canonical class name; only a confirm is
     * forwarded, and requireContext makes that throw if the fragment has been detached by then.
     */
    override fun showClearDataDialog(loggedIn: Boolean) {
        ConfirmClearDataDialog.newInstance(
            object : ConfirmClearDataDialog.ConfirmListener {
                override fun onConfirm() {
                    presenter!!.onConfirmDelete(requireContext())
                }
            },
            loggedIn
        ).show(
            requireActivity().supportFragmentManager,
            ConfirmClearDataDialog::class.java.canonicalName
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        privacyPolicyHelper = ConsentManager.create(requireActivity())

        // When the consent manager reports privacy options as required, both the privacy text and
        // the manage-ads button are set to GONE; otherwise both are shown.
        val hideManage = privacyPolicyHelper.isPrivacyOptionsRequired()
        view.findViewById<TextView>(R.id.settings_privacy_textView).visibility =
            if (hideManage) View.GONE else View.VISIBLE
        view.findViewById<Button>(R.id.settings_manageAds_button).visibility =
            if (hideManage) View.GONE else View.VISIBLE

        // The presenter's dependencies are gathered on every view creation, so a recreated view
        // gets a fresh presenter; obtainInstance is force-unwrapped and throws if it yields null.
        val session = UserSession(context)
        val languageProvider = LanguageProvider(context)
        val analytics = FirebaseAnalyticsTracker.obtainInstance()!!
        val sessionPrefs = SessionPrefs.getInstance()
        val api = ApiClient.getInstance()

        // The fragment is passed twice, once as the AccountView and once as the ProfileLoader.
        presenter = AccountSettingsPresenter(
            this,
            this,
            session,
            languageProvider,
            analytics,
            sessionPrefs,
            api
        )

        // Called last, once both the presenter and the views bound in onCreateView exist.
        presenter!!.syncLanguageSelection()
    }

    override fun setFacebookLoginVisible(visible: Boolean) {
        if (visible) {
            mLoginFbButton!!.visibility = View.VISIBLE
        } else {
            mLoginFbButton!!.visibility = View.GONE
        }
    }

    override fun setLogoutLabel(loggedIn: Boolean) {
        if (loggedIn) {
            mLogoutButton!!.text = getString(R.string.logout)
        } else {
            mLogoutButton!!.text = getString(R.string.login_register_small)
        }
    }

    override fun showChangePasswordDialog() {
        ChangePasswordDialogFragment.newInstance()
            .show(requireActivity().supportFragmentManager, TAG)
    }

    /**
     * Asks for the public_profile and email read permissions; the result arrives asynchronously
     * via onActivityResult, and the isAdded check drops it once the fragment has left its
     * activity, when presenter may already be null.
     */
    override fun startFacebookLogin() {
        ParseFacebookUtils.logInWithReadPermissionsInBackground(
            this,
            listOf("public_profile", "email")
        ) { user, err ->
            if (isAdded) presenter!!.onLoginResult(user, err)
        }
    }

    /**
     * Forwards every activity result to ParseFacebookUtils so the Facebook login started in
     * startFacebookLogin can complete.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data)
    }

    override fun navigateHome() {
        // Taken before the pop: popping removes this fragment, after which activity is null.
        val activity = activity as MainActivity?
        requireActivity().supportFragmentManager.popBackStackImmediate()
        // The activity reference saved before the pop is what lets the splash screen be installed
        // afterwards.
        val fragment = SplashScreenFragment.newInstance()
        activity!!.replaceFragment(fragment, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to container; ButterKnife then fills the @BindView fields,
        // and the returned Unbinder is kept for onDestroyView.
        val view = inflater.inflate(R.layout.fragment_setting, container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    /**
     * Re-enables every button that disableButtons disables; the two lists must stay in step.
     */
    override fun enableButtons() {
        mLogoutButton!!.isEnabled = true
        mChangePwButton!!.isEnabled = true
        mLoginFbButton!!.isEnabled = true
        mEnglishButton!!.isEnabled = true
        mJapaneseButton!!.isEnabled = true
        mSpanishButton!!.isEnabled = true
    }

    override fun showLoginPrompt() {
        LoginDialogFragment.newInstance()
            .show(requireActivity().supportFragmentManager, TAG)
    }

    /**
     * The presenter gets onRefresh before it is dropped, and the bindings are released afterwards;
     * once this runs, any later presenter or view call through !! throws.
     */
    override fun onDestroyView() {
        presenter!!.onRefresh()
        presenter = null
        super.onDestroyView()
        unbinder!!.unbind()
        unbinder = null
        clearViewCache()
    }

    /**
     * Mirror of enableButtons; clearDataTextView is not disabled, so it stays clickable while the
     * others are off.
     */
    override fun disableButtons() {
        mLogoutButton!!.isEnabled = false
        mChangePwButton!!.isEnabled = false
        mLoginFbButton!!.isEnabled = false
        mEnglishButton!!.isEnabled = false
        mJapaneseButton!!.isEnabled = false
        mSpanishButton!!.isEnabled = false
    }

    override fun showJapaneseSelected() {
        mJapaneseButton!!.isChecked = true
    }

    override fun showChangePasswordButton() {
        mChangePwButton!!.visibility = View.VISIBLE
    }

    /**
     * showChangePasswordButton, removeChangePasswordButton and hideChangePasswordButton set the
     * button to VISIBLE, GONE and INVISIBLE; INVISIBLE keeps its layout space, GONE does not.
     */
    override fun removeChangePasswordButton() {
        mChangePwButton!!.visibility = View.GONE
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun showLoginFailed() {
        Toast.makeText(
            context,
            R.string.error_login_failed,
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Unlike hideProgress, this sets visibility directly, so it has to be called on the main
     * thread.
     */
    override fun showProgress() {
        mProgressbar!!.visibility = View.VISIBLE
    }

    /**
     * Takes a string resource id, not text, and applies it to the clear-data text view.
     */
    override fun setButtonText(resString: Int) {
        clearDataTextView!!.setText(resString)
    }

    /**
     * Pops the top back-stack entry synchronously, which closes this screen when it is on top.
     */
    override fun refreshUi() {
        requireActivity().supportFragmentManager.popBackStackImmediate()
    }

    /**
     * Posts the change through runOnUiThread so it may be called from a background callback;
     * requireActivity still throws if the fragment is detached.
     */
    override fun hideProgress() {
        requireActivity().runOnUiThread { mProgressbar!!.visibility = View.GONE }
    }

    override fun hideChangePasswordButton() {
        mChangePwButton!!.visibility = View.INVISIBLE
    }

    override fun showNetworkError() {
        Toast.makeText(
            context,
            R.string.error_network_not_available,
            Toast.LENGTH_LONG
        ).show()
    }

    override fun showLogoutError() {
        Toast.makeText(
            context,
            R.string.error_clear_data_failed,
            Toast.LENGTH_LONG
        ).show()
    }

    // === Clicks ===

    @OnClick
    fun onClickChangePwdButton() {
        // Each click handler only forwards to the presenter, which then drives the view through
        // the AccountView methods above.
        presenter!!.onChangePasswordClicked()
    }

    @OnClick
    fun onClickDeleteAccountButton() {
        presenter!!.onClearDataClicked(requireContext())
    }

    @OnClick
    fun onClickEnglishButton() {
        presenter!!.selectEnglish()
    }

    @OnClick
    fun onClickJapaneseButton() {
        presenter!!.selectJapanese()
    }

    @OnClick
    fun onClickLoginFBButton() {
        presenter!!.onAuthStart()
    }

    @OnClick
    fun onClickLogoutButton() {
        presenter!!.onLogoutClicked()
    }

    @OnClick
    fun onClickManageAdsButton() {
        presenter!!.onManageAdsClicked()
    }

    @OnClick
    fun onClickSpanishButton() {
        presenter!!.selectSpanish()
    }

    /**
     * Delegates to the consent manager created in onViewCreated.
     */
    override fun showPrivacyPolicy() {
        privacyPolicyHelper.showConsentForm()
    }



    override fun setSpanish() {
        mSpanishButton!!.isChecked = true;
    }

    override fun setEnglish() {
        mEnglishButton!!.isChecked = true;
    }

    /**
     * activity is passed as is, and it is null once the fragment is detached.
     */
    override fun setLanguage(language: String) {
        LocaleUtils.setAppLanguage(activity, language)
    }

    companion object {
        /**
         * Shared fragment-manager tag for both the change-password and the login dialogs shown
         * from this screen.
         */
        private const val TAG = "SettingFragment"
    }
}
