/*
 * Builds an Intent of end-of-round analytics extras from a game's logic state and its question
 * array. The one public builder counts correct and flagged questions in a single pass. It then
 * copies category, topic, a difficulty label, the skip count and the score from GamePlayLogic into
 * extras.
 */
package analytics.firebase

import android.content.Intent
import com.fenlelio.sswc.models.GamePlayLogic
import questions.Question
import java.util.Locale

class GamePlayIntents() {

    companion object IntentBuilder {
        /**
         * Lowercases with the default locale and checks substrings in the order easy, medium,
         * hard, so a type containing both "easy" and "hard" maps to "easy"; anything else gives
         * "n/a".
         */
        private fun difficultyLevel(gameType: String) : String {
            return if(gameType.lowercase(Locale.getDefault()).contains("easy")) "easy"
            else if(gameType.lowercase(Locale.getDefault()).contains("medium")) "medium"
            else if(gameType.lowercase(Locale.getDefault()).contains("hard")) "hard"
            else "n/a"
        }

        /**
         * Lets Java callers write GamePlayIntents.createGameEndIntent without going through the
         * IntentBuilder companion.
         */
        @JvmStatic
        fun createGameEndIntent(gamePlayLogic: GamePlayLogic, qNodes: Array<Question>, previousFromRetry : Boolean, achievedBadge : Boolean) : Intent {

            var correctTotal = 0
            var shownTotal = 0
            // Each flag is checked on its own, so both tallies come from one pass over the array.
            for(question in qNodes) {
                if(question.isCorrect) {
                    correctTotal++
                }
                if(question.flagged) {
                    shownTotal++
                }
            }

            val intent : Intent = Intent()
            intent.putExtra("ANALYTICS_GAME_END_PREVIOUS_SCREEN", if(previousFromRetry) "retry" else "home")
            intent.putExtra("ANALYTICS_CATEGORY", gamePlayLogic.category)
            intent.putExtra("ANALYTICS_TOPIC", gamePlayLogic.gameTopic)
            intent.putExtra("ANALYTICS_LEVEL", difficultyLevel(gamePlayLogic.gameType))
            // Counts and score go out as strings, while the badge flag stays a Boolean extra.
            // Only the questions shown in the round count, not every loaded one.
            intent.putExtra("ANALYTICS_GAME_END_QUESTION_ANSWERED", shownTotal.toString())
            intent.putExtra("ANALYTICS_GAME_END_CORRECT_ANSWER", correctTotal.toString())
            // Every shown question not marked correct counts as incorrect, e.g. 10 shown with 7
            // correct gives "3".
            intent.putExtra("ANALYTICS_GAME_END_INCORRECT_ANSWER", (shownTotal - correctTotal).toString())
            // The unanswered count comes from gamePlayLogic.skipAmount rather than from the
            // question tally.
            intent.putExtra("ANALYTICS_GAME_END_QUESTION_UNANSWERED", gamePlayLogic.skipAmount.toString())
            intent.putExtra("ANALYTICS_GAME_END_SCORE", gamePlayLogic.totalScore.toString())
            intent.putExtra("ANALYTICS_GAME_END_BADGE_EARNED", achievedBadge)

            return intent
        }
    }
}
