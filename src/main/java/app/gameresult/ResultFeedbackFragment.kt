/*
 * Shows feedback for one question: its prompt, the chosen and correct answers, and a right or
 * wrong icon. The question travels as a parcelable argument set by newInstance, is read back in
 * onCreateView and is bound in onViewCreated, once the layout exists for the view lookups. Lookups
 * go through a per-id cache that onDestroyView empties.
 */
package app.gameresult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ubl.spellmaster.R
import questions.Question

/**
 * Fragment displaying feedback for a single answered question.
 */
class ResultFeedbackFragment : Fragment() {
    private var question: Question? = null
    val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        question = arguments?.getParcelable(questionArgKey)
        return inflater.inflate(R.layout.result_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindQuestion()
    }

    fun bindQuestion() {
        question?.let { q ->
            (getCachedView(R.id.question_text) as TextView).text = q.prompt
            val selected = q.selectedAnswer
            // Letters A to D become indexes 0 to 3 into options, anything else 0; for example "C"
            // picks options[2].
            val selIndex = when (selected) {
                "A" -> 0
                "B" -> 1
                "C" -> 2
                "D" -> 3
                else -> 0
            }
            // Only a one-character answer is read as a letter; a longer one, such as a full word,
            // is shown as written.
            if (selected != null && selected.length == 1) {
                (getCachedView(R.id.selected_answer_text) as TextView).text = q.options?.get(selIndex)
            } else {
                (getCachedView(R.id.selected_answer_text) as TextView).text = selected
            }
            val correct = q.answer
            val correctIndex = when (correct) {
                "A" -> 0
                "B" -> 1
                "C" -> 2
                "D" -> 3
                else -> 0
            }
            if (correct != null && correct.length == 1) {
                (getCachedView(R.id.correct_answer_text) as TextView).text = q.options?.get(correctIndex)
            } else {
                (getCachedView(R.id.correct_answer_text) as TextView).text = correct
            }
            if (q.isCorrect()) {
                // Drawable for a correct answer
                (getCachedView(R.id.result_icon) as ImageView).setImageResource(R.drawable.right)
            } else {
                // Drawable for a wrong answer
                (getCachedView(R.id.result_icon) as ImageView).setImageResource(R.drawable.cross)
            }
        }
    }

    /**
     * Builds a separate fragment rather than setting up this one; the question goes under
     * questionArgKey so onCreateView can read it back.
     */
    fun newInstance(question: Question?): ResultFeedbackFragment {
        val fragment = ResultFeedbackFragment()
        val args = Bundle()
        args.putParcelable(questionArgKey, question)
        fragment.arguments = args
        return fragment
    }

    /**
     * Serves a cached view, else searches the current root and caches only a found view, so a miss
     * while getView() is null returns null and is retried on a later call.
     */
    fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private val questionArgKey = "question"
}
