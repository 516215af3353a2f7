/*
 * Calls the leaderboard fragment makes: lifecycle forwarding, start, filterRanking, recordViewed,
 * plus BadgeRefreshListener's members.
 */
package leaderboard

import app.badge.BadgeRefreshListener

interface LeaderBoardPresenter: BadgeRefreshListener {

    fun onStop()
    fun onResume()
    fun onDestroy()
    fun start()
    fun filterRanking(isWeekly: Boolean, tabIndex: Int)
    fun recordViewed(isWeekly: Boolean, tabIndex: Int)
}
