/*
 * Lists the screen operations AccountSettingsPresenter drives: language highlights and locale
 * changes, button visibility, labels and enabled state, progress, dialogs, error messages,
 * starting Facebook login and navigating home.
 */
package app.account

interface AccountView {

    fun showChangePasswordDialog()

    fun removeChangePasswordButton()

    fun setFacebookLoginVisible(visible: Boolean)

    fun setLogoutLabel(loggedIn: Boolean)

    fun setButtonText(resString: Int)

    fun enableButtons()

    fun showChangePasswordButton()

    fun hideChangePasswordButton()

    fun setLanguage(language : String)

    fun setEnglish()

    fun setSpanish()

    fun showJapaneseSelected()

    fun refreshUi()

    fun showPrivacyPolicy()

    fun showClearDataDialog(loggedIn: Boolean)

    fun showLoginFailed()

    fun showNetworkError()

    fun showLoginPrompt()

    fun showProgress()

    fun hideProgress()

    fun navigateHome()

    fun startFacebookLogin()

    fun showLogoutError()

    fun disableButtons()
}
