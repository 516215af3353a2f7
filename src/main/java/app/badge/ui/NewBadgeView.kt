/*
 * Callbacks the presenter uses to drive the new-badge dialog.
 */
package app.badge.ui

interface NewBadgeView {

    fun showMessage(message: String)
    fun cancel()
    fun share()
    fun configureButtons()

}
