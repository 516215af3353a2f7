package app.gameresult

/**
 * Extra data describing a game that has ended.
 */
data class GameEndedExtraData(
    private val previousScreen: String?,
    val category: String?,
    val topic: String?,
    private val level: String?,
    val questionAnswered: String?,
    val questionUnAnswered: String?,
    val correctAnswers: String?,
    val incorrectAnswers: String?,
    private val score: String?,
    private val badgeEarned: String?
)
