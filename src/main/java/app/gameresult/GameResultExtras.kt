/*
 * Carries a finished game's badge data, type, name, score, answered-question count and question
 * array to the result screen.
 */
package app.gameresult

import android.os.Parcelable
import com.fenlelio.sswc.models.BadgeData

class GameResultExtras(val oldBadgeData: BadgeData?, val newBadgeData: BadgeData?, val type: String?,
                                 val name: String?, private val newScore: Int, private val answeredQuestionNumber: Int, val questions: Array<Parcelable>?)
