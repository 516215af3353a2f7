/*
 * Builds the badge message and drives the dialog through NewBadgeView; showBadge sets text before
 * buttons, and shareBadge closes the view before sharing.
 */
package app.badge.ui

import prefs.SharedPrefs
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog

class NewBadgePresenter(private val newBadgeView: NewBadgeView,
                        private val commonSharedPref: SharedPrefs
) {

    fun showBadge(prefixMessage: String, badgeName: String) {
        newBadgeView.showMessage(buildMessage(prefixMessage, badgeName))
        newBadgeView.configureButtons()
    }

    fun buildMessage(prefix: String, badgeName: String): String {

        val languageCode: String? = commonSharedPref.getString("saved language", null)

        // Example: prefix "You got", badge "Star" gives "You got\nStar!"; with saved language "ja"
        // it is "Star\nYou got", without "!".
        if (languageCode == "ja") {
            return "$badgeName\n$prefix"
        } else {
            return "$prefix\n$badgeName!"
        }
    }

    fun shareBadge(message: String, uid: String) {
        newBadgeView.cancel()
        // Sharing happens only when ShareDialog can show link content; the view is closed either
        // way.
        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            newBadgeView.share()
        }
    }

}
