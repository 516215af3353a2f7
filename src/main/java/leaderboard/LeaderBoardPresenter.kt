package leaderboard

import app.badge.BadgeRefreshListener

interface LeaderBoardPresenter: BadgeRefreshListener {

    fun onStop()
    fun onResume()
    fun onDestroy()
    fun showProgress()
    fun filterRanking(filterLevel: Boolean, selectedAspect: Int)
    fun updateLeaderBoard(filterLevel: Boolean, selectedAspect: Int)
}
