package app.gameresult

/**
 * Listener for navigation from the feedback screen.
 */
interface FeedbackListener {
    /**
     * Called to move forward from the feedback screen.
     */
    fun onNext()
    fun onBack()
    fun showOverlay()
}
