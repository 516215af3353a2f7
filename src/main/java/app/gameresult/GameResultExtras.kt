package app.gameresult

import android.os.Parcelable
import com.fenlelio.sswc.models.BadgeData

/**
 * start() casts each element of questions to Question, so every entry must be one.
 */
class GameResultExtras(val badgeData: BadgeData?, val totalBadgeData: BadgeData?, val type: String?,
                                 val name: String?, private val questionCount: Int, private val correctCount: Int, val questions: Array<Parcelable>?)
