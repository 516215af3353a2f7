package app.account

import android.content.Context
import app.badge.BadgeRefreshListener
import com.parse.ParseException
import com.parse.ParseUser

interface AccountPresenter : BadgeRefreshListener {

    fun onAttach(context: Context)

    fun syncLanguageSelection()

    fun selectJapanese()

    fun onScreenShown()

    fun onDetach()

    fun selectEnglish()

    fun onShowAbout()

    fun onAuthStart()

    fun onLoginResult(user: ParseUser?, exception: ParseException?)

    fun onShowDialog()

    fun onDeleteAccountClicked()

    fun selectSpanish()

    fun onConfirmDelete(context: Context)
}
