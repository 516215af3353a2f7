package app.gameresult

/**
 * Listener for navigation from the feedback screen.
 */
interface FeedbackListener {
    /**
     * Takes away the overlay of showOverlay; called when the badge dialog closes.
     */
    fun hideOverlay()
    fun onBack()
    fun showOverlay()
}
