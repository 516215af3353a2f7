package app.gameresult

import callback.Callback2
import com.fenlelio.sswc.models.Badge
import outcome.Outcome
import quiz.Question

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

    fun showBadge(badge: Badge.BadgeType)

    fun showQuestions(questions: List<Question>)

    /**
     * Current and total describe the position among the questions shown.
     */
    fun showProgress(current: Int, total: Int)

    fun showEmptyState()

    fun showResults()

    fun showError()

    fun showDialog(callback: Callback2<Outcome>)

    fun showNextQuestion()

    fun showBadgeEarned(badge: Badge.BadgeType, message: String)

    /**
     * Sets which question index is currently displayed.
     */
    fun setCurrentIndex(index: Int)
}
