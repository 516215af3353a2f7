package app.gameresult

import com.facebook.FacebookCallback
import com.facebook.share.Sharer
import com.fenlelio.sswc.models.Badge
import questions.Question

/**
 * View contract for the Result screen.
 */
interface ResultView {
    fun showLoading(show: Boolean)

    fun showScore(score: Int)

    fun showLeaderboard()

    fun dismissDialog()

    fun onClose()

    fun onRetry()

    fun hideProgress()

    fun showBadge(badge: Badge.BadgeType?)

    fun showQuestions(questions: List<Question>)

    /**
     * Current and total describe the position among the questions shown.
     */
    fun showProgress(current: Int, total: Int)

    fun showEmptyState()

    fun showResults()

    fun showError()

    fun showDialog(callback: FacebookCallback<Sharer.Result>)

    fun showNextQuestion()

    fun showBadgeEarned(badge: Badge.BadgeType?, message: String)

    /**
     * Sets which question index is currently displayed.
     */
    fun setCurrentIndex(index: Int)
}
