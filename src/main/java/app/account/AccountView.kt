package app.account

interface AccountView {

    fun showLoading()

    fun showClearDataLayout()

    fun setClearDataVisible(visible: Boolean)

    fun setDeleteVisible(visible: Boolean)

    fun setButtonText(resString: Int)

    fun hideLoadingIndicator()

    fun showLoginButton()

    fun showDeleteAccountButton()

    fun setLanguage(language : String)

    fun setEnglish()

    fun setSpanish()

    fun showJapaneseSelected()

    fun refreshUi()

    fun showPrivacyPolicy()

    fun setLoggedIn(isLoggedIn: Boolean)

    fun showSettingsSaved()

    fun showNetworkError()

    fun showLoginPrompt()

    fun showProgress()

    fun hideProgress()

    fun navigateHome()

    fun finishAction()

    fun showLogoutError()

    fun clearErrors()
}
