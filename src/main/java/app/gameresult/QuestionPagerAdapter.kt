/*
 * Feeds a pager one ResultFeedbackFragment per question, built through newInstance so the question
 * rides in the fragment's arguments; a null list gives zero pages.
 */
package app.gameresult

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import questions.Question

/**
 * Adapter providing feedback fragments for each question.
 */
class QuestionPagerAdapter(
    fm: FragmentManager,
    private val questions: List<Question?>?
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return ResultFeedbackFragment().newInstance(questions?.get(position))
    }

    override fun getCount(): Int {
        return questions?.size ?: 0
    }
}
