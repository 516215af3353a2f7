/*
 * Wraps the User Messaging Platform consent flow around one Activity and reads the stored IAB TCF
 * purpose strings to judge ad consent. Factory.create binds the activity and its
 * ConsentInformation, and both are lateinit, so any call made before that binding fails.
 * requestConsent refreshes consent info and, on success, loads the form and shows it when
 * required. A dismissal with no error sets is_accepted_policy, and the caller's callback runs from
 * both the dismissal and request-error handlers. getAdsConsent turns the purpose strings into
 * true, false or null through two passes of checkPurposes.
 */
package app.consent

import android.app.Activity
import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log

import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

import prefs.SharedPrefs

class ConsentManager {

    private lateinit var consentInformation: ConsentInformation
    private lateinit var activity: Activity

    /**
     * Throws before running block while consentInformation is unbound; the catch only rethrows, so
     * any failure reaches the caller unchanged.
     */
    private fun <T> runSafely(block: () -> T): T {
        return try {
            if (!this::consentInformation.isInitialized) {
                throw Exception("Please initiate consentInformation before.")
            } else {
                return block()
            }
        } catch (e: Throwable) {
            throw e
        }
    }

    fun requestConsent(callback: () -> Unit) {
        val consentRequestParameters = ConsentRequestParameters.Builder().build()
        // Both listeners pass this manager to companion handlers so they can reach its activity.
        consentInformation.requestConsentInfoUpdate(
            activity,
            consentRequestParameters,
            { loadForm(this, callback) },
            { onRequestError(this, callback, it) }
        )
    }

    fun canRequestAds(): Boolean {
        return runSafely { consentInformation.canRequestAds() }
    }

    fun isPrivacyOptionsRequired(): Boolean {
        return runSafely { consentInformation.privacyOptionsRequirementStatus != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED }
    }

    fun showConsentForm() {
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { logErrors(this, it) }
    }

    fun getAdsConsent(): Boolean? {
        // When ads cannot be requested, the purpose strings are never read and the result is null.
        if (!canRequestAds()) return null

        // From Android Q the preferences file is opened directly by its package-based name;
        // earlier releases use the default shared preferences.
        val prefs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            activity.getSharedPreferences("${activity.packageName}_preferences", Context.MODE_PRIVATE)
        else
            PreferenceManager.getDefaultSharedPreferences(activity)

        val requiredPurposeIds = setOf(
            2,
            7,
            9,
            10
        )
        val purposeConsents = prefs.getString("IABTCF_PurposeConsents", "").orEmpty()
        val purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests", "").orEmpty()
        // An empty or missing consent string skips both checks, so the result is null.
        if (purposeConsents.isNotEmpty()) {
            val pcBits = purposeConsents.toList() // one char per purpose
            val loBits = purposeLI.toList() // one char per purpose

            // The strict pass runs first, so true wins whenever it passes; false comes only when
            // the strict pass fails and the lenient one passes. Example: consents 1011111111 fail
            // the strict pass at purpose 3, then pass the lenient one because 3 is not in
            // requiredPurposeIds, so the result is false.
            if (checkPurposes(requiredPurposeIds, true, pcBits, loBits)) return true
            if (checkPurposes(requiredPurposeIds, false, pcBits, loBits)) return false
        }

        return null // Consent status cannot be determined
    }


    // Purposes in the expected set need explicit consent; other required purposes
    // accept either consent or legitimate interest.
    private fun checkPurposes(
        requiredPurposeIds: Set<Int>,
        mustBeConsent: Boolean,
        purposeConsents: List<Char>,
        purposesLI: List<Char>
    ): Boolean {
        // Strict mode needs explicit consent for 1, 3 and 4; lenient mode needs it only for 1,
        // leaving 3 and 4 unchecked.
        val requiredPIsWithExpectedConsent: Set<Int> =
            if (mustBeConsent) setOf(
                1,
                3,
                4
            ) else setOf(1)
        // Purpose ids are index plus one, and only positions inside the consent string are
        // checked, so purposes past its end never fail.
        return purposeConsents.mapIndexed { index, char ->
            val isConsented = char == '1' // char indicates consent for PI

            if ((index + 1) in requiredPIsWithExpectedConsent) {
                isConsented
            } else {
                if ((index + 1) !in requiredPurposeIds) {
                    true // not required
                } else {
                    // A legitimate-interest string shorter than the consent string gives no
                    // interest for the purposes it leaves out.
                    isConsented || purposesLI.getOrNull(index) == '1'
                }
            }
        }.all { it }
    }

    /**
     * Both fields are lateinit, so this must run before any other member is used; create calls it
     * right after construction.
     */
    private fun bindActivity(activity: Activity) {
        this.activity = activity
        this.consentInformation = UserMessagingPlatform.getConsentInformation(activity)
    }

    companion object Factory {
        fun create(activity: Activity): ConsentManager {
            return ConsentManager().apply { bindActivity(activity) }
        }

        private fun logErrors(
            consentManager: ConsentManager,
            consentError: FormError?
        ) {
            if (consentError != null) {
                // Logs the message and the error code as two entries, both tagged with the
                // activity's class name.
                Log.e(consentManager.activity::class.simpleName.toString(), "Error: ${consentError.message}")
                Log.e(consentManager.activity::class.simpleName.toString(), "Error: ${consentError.errorCode}")
            }
        }

        private fun onFormDismissed(
            consentManager: ConsentManager,
            callback: () -> Unit,
            consentError: FormError?
        ) {
            // An error skips setting the policy flag, but the callback runs either way.
            if (consentError != null) {
                Log.e(
                    consentManager.javaClass.simpleName,
                    String.format("%s: %s", consentError.errorCode, consentError.message)
                )
            } else SharedPrefs.getInstance(consentManager.activity).putBoolean("is_accepted_policy", true)
            callback()
        }

        private fun onRequestError(
            consentManager: ConsentManager,
            callback: () -> Unit,
            consentError: FormError
        ) {
            Log.e(
                consentManager.javaClass.simpleName,
                String.format("%s: %s", consentError.errorCode, consentError.message)
            )
            callback()
        }

        private fun loadForm(consentManager: ConsentManager, callback: () -> Unit) {
            // The SDK shows the form only when it is required, and it reports the outcome to
            // onFormDismissed.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                consentManager.activity,
            ) { onFormDismissed(consentManager, callback, it) }
        }
    }
}
