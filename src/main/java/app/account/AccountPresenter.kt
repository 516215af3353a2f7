/*
 * Declares the account-settings actions a screen forwards to its presenter: language choice, login
 * results, logout, account deletion and screen lifecycle, plus the badge-refresh callback it
 * inherits.
 */
package app.account

import android.content.Context
import app.badge.BadgeRefreshListener
import com.parse.ParseException
import com.parse.ParseUser

interface AccountPresenter : BadgeRefreshListener {

    fun onClearDataClicked(context: Context)

    fun syncLanguageSelection()

    fun selectJapanese()

    fun onScreenShown()

    fun onDetach()

    fun selectEnglish()

    fun onManageAdsClicked()

    fun onAuthStart()

    fun onLoginResult(user: ParseUser?, exception: ParseException?)

    fun onChangePasswordClicked()

    fun onLogoutClicked()

    fun selectSpanish()

    fun onConfirmDelete(context: Context)
}
