/*
 * Display operations that LeaderBoardFragment implements, turning rankings, rank summaries,
 * totals, badges, errors and progress into widget updates.
 */
package leaderboard

import callbacks.LeaderBoardCallback
import com.fenlelio.sswc.models.BadgeData
import com.fenlelio.sswc.models.ranking.BaseRankingData

interface LeaderBoardView {

    fun showProgress()
    fun hideProgress()
    fun showRankings(scores: List<BaseRankingData>)
    fun setShowAll(showAll: Boolean)
    fun setupAdapter(callback: LeaderBoardCallback, showLevelHeader: Boolean)
    fun setStatsVisible(visible: Boolean)
    fun showError(code: Int, message: String)
    fun showNetworkError()
    /**
     * results holds rank strings in level order; when hasAllResults is false, LeaderBoardFragment
     * applies the first entry to every level.
     */
    fun showSummary(results: List<String>, hasAllResults: Boolean)
    fun setPageSelection(showSelectedLevel: Boolean)
    fun showRanks(pageId: Int, scores: List<BaseRankingData>)
    fun showLevelStats(results: List<String>, hasAllResults: Boolean)
    fun showBadges(displayName: String, badgeData: BadgeData)
    fun checkDefaultFilters()
}
