package app.gameresult

import com.facebook.FacebookCallback
import com.facebook.share.Sharer
import com.fenlelio.sswc.models.Badge
import questions.Question

/**
 * View contract for the Result screen.
 */
interface ResultView {
    fun showAnswerMark(correct: Boolean)

    fun updatePreviousArrow(index: Int)

    fun showRatingPrompt()

    fun showAnsweredCount()

    fun onClose()

    fun onResultShown()

    fun showScore()

    fun showBadge(badge: Badge.BadgeType?)

    fun showQuestions(questions: List<Question>)

    /**
     * Index is the position among the questions shown, lastIndex that of the last one.
     */
    fun updateNextArrow(index: Int, lastIndex: Int)

    fun showEmptyState()

    fun finishForPlayAgain()

    fun recordBadgeEarned()

    fun setUpShareDialog(callback: FacebookCallback<Sharer.Result>)

    fun showBadgeFrame()

    fun showBadgeEarned(badge: Badge.BadgeType?, uid: String)

    /**
     * Shows how many of the questions were answered correctly.
     */
    fun showCorrectCount(count: Int)
}
