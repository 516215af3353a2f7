/*
 * Runs a leaderboard screen that passes its work to a presenter. onViewCreated builds
 * LeaderBoardPresenterImpl, starts it and attaches the click listeners, and the lifecycle
 * overrides forward their calls to it. Period and level taps clear the summary texts, turn the
 * checked level button into a tab constant and call filterRanking. Incoming results reach the
 * LeaderBoardView overrides, which fill the adapter's lists and nine per-level summary TextViews
 * (rank, ordinal suffix, total). The adapter's mode, 0 to 2, is the shared page state: the page
 * buttons move it, and showLevelBar shows only the summary views for that level.
 */
package leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.firebase.FirebaseAnalyticsTracker
import callbacks.LeaderBoardCallback
import com.fenlelio.sswc.activity.BadgeCaseActivity
import com.fenlelio.sswc.fragment.leaderboard.LeaderBoardAdapter
import com.fenlelio.sswc.models.BadgeData
import com.fenlelio.sswc.models.ranking.BaseRankingData
import com.ubl.spellmaster.R
import app.flags.Flags
import kotlin.math.max
import kotlin.math.min
import session.LanguageProvider
import session.UserSession
import api.ApiClient
import api.AppConfig

/**
 * ・「LeaderboardFragment」は、リーダーボード画面を提供します。
 *
 * ・1 このフラグメントは画面上の以下を操作します:
 * - 各レベル（やさしい・ふつう・むずかしい）のユーザーの順位と合計を表示
 * - リーダーボードのランキングを表示
 *
 * ・2 Presenterとのやり取り：
 * このfragmentはpresenterのメソッドを使用します。
 * Presenterからランキング、バッジ、現在のユーザーの順位データを受け取って表示します
 *
 * ・3 デフォルト動作：
 * タブレットの場合、ページ切替ボタンは何もしません。
 */
class LeaderBoardFragment : Fragment(), LeaderBoardView {

    /**
     * Assigned in onViewCreated; the lifecycle overrides and click handlers depend on that having
     * run, otherwise the lateinit read throws UninitializedPropertyAccessException.
     */
    private lateinit var leaderBoardPresenter: LeaderBoardPresenter
    /**
     * Replaced on every setupAdapter call, and any method that touches it before the first call
     * throws; its mode is the current level page, read by the page buttons and setPageSelection.
     */
    private lateinit var leaderBoardAdapter: LeaderBoardAdapter

    /**
     * Positions in the results lists given to showSummary and showLevelStats, and also the level
     * numbers showLevelBar compares with the adapter mode.
     */
    private val easyIndex = 0
    private val mediumIndex = 1
    private val hardIndex = 2

    /**
     * showSummary needs exactly summaryCount entries when all results are present and at least
     * minResultCount otherwise; any other size makes it return without touching the views.
     */
    private val minResultCount = 1
    private val summaryCount = 3

    /**
     * Endings that getOrdinalSuffix picks for a rank, shown in a TextView separate from the
     * number.
     */
    private val stSuffix = "st"
    private val ndSuffix = "nd"
    private val rdSuffix = "rd"
    private val thSuffix = "th"

    /**
     * Bounds for the page buttons: the adapter mode is clamped into 0..2, so tapping previous on
     * page 0 stays on 0.
     */
    private val minLevel = 0
    private val maxLevel = 2

    /**
     * ・レイアウトを生成します。
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.leaderboard,
            container, false)
    }

    /**
     * ・ビュー作成完了後の初期化
     * プレゼンターとUIリスナーをセットアップします
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ApiClient, AppConfig and the analytics tracker come from shared instances; only
        // UserSession is built here, from the current context.
        val apiClient = ApiClient.getInstance()
        val userSession = UserSession(context)
        val appConfig = AppConfig.getInstance()
        val analyticsTracker = FirebaseAnalyticsTracker.obtainInstance()

        // The fragment passes itself in as the LeaderBoardView, which gives the presenter access
        // to the override methods below.
        leaderBoardPresenter = LeaderBoardPresenterImpl(
            this, apiClient, userSession,
            appConfig, analyticsTracker
        )
        leaderBoardPresenter.start()

        // Both period buttons share onPeriodSelected, which tells them apart by comparing the
        // clicked view with the looked-up buttons.
        view.findViewById<RadioButton>(R.id.all_radio_btn).setOnClickListener { onPeriodSelected(it) }
        view.findViewById<RadioButton>(R.id.mine_radio_btn).setOnClickListener { onPeriodSelected(it) }
        // Each level button passes itself to onRadioChecked, which maps it to a presenter tab
        // constant.
        view.findViewById<RadioButton>(R.id.easy_radio_btn).setOnClickListener { onRadioChecked(it as RadioButton) }
        view.findViewById<RadioButton>(R.id.medium_radio_btn).setOnClickListener { onRadioChecked(it as RadioButton) }
        view.findViewById<RadioButton>(R.id.hard_radio_btn).setOnClickListener { onRadioChecked(it as RadioButton) }
        view.findViewById<ImageView>(R.id.scroll_to_top_btn).setOnClickListener { scrollToTop() }
        // Both page buttons share one handler that steps the adapter mode down or up by one.
        view.findViewById<ImageView>(R.id.previous_page_btn).setOnClickListener { onPageButtonClick(it) }
        view.findViewById<ImageView>(R.id.next_page_btn).setOnClickListener { onPageButtonClick(it) }
    }

    /**
     * ・画面復帰時の処理
     * PresenterのonResume()を呼び出します。
     */
    override fun onResume() {
        super.onResume()
        leaderBoardPresenter.onResume()
    }

    /**
     * ・Fragment破棄時の処理
     * PresenterのonDestroy()を呼び出します。
     */
    override fun onDestroy() {
        super.onDestroy()
        leaderBoardPresenter.onDestroy()
    }

    /**
     * ・画面停止時の処理
     * PresenterのonStop()を呼び出します。
     */
    override fun onStop() {
        super.onStop()
        leaderBoardPresenter.onStop()
    }

    override fun setupAdapter(callback: LeaderBoardCallback, showLevelHeader: Boolean) {
        // Each call builds a fresh adapter with the given callback and header flag and attaches it
        // to the list, so the adapter reached by later methods is always the latest one.
        leaderBoardAdapter = LeaderBoardAdapter(context, showLevelHeader, callback)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.leaderboard_lv)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.isClickable = false
        recyclerView.adapter = leaderBoardAdapter
    }

    override fun showBadges(displayName: String, badgeData: BadgeData) {
        val language = LanguageProvider(context).getLanguage()
        val badgesText = getString(R.string.badges)
        // Word order follows the language: with displayName "Player" and badges text "Badges",
        // "ja" gives "PlayerBadges" with no space, "es" gives "Badges Player", and any other code
        // gives "Player's Badges".
        val pageTitle = if (language == "ja") {
            displayName + badgesText
        } else if (language == "es") {
            "$badgesText $displayName"
        } else {
            "$displayName's $badgesText"
        }

        // The launch is skipped when context is null, which is the case once the fragment is
        // detached.
        context?.let {
            BadgeCaseActivity.launch(
                it, badgeData,
                pageTitle, true
            )
        }
    }

    override fun showNetworkError() {
        // Uses requireActivity, which throws IllegalStateException when the fragment has no
        // activity.
        val text = requireActivity().getString(R.string.error_network_not_available)
        Toast.makeText(requireActivity(), text, Toast.LENGTH_SHORT).show()
    }

    override fun setStatsVisible(visible: Boolean) {
        // Hiding covers the three ordinal suffix views; showing makes only the easy total and easy
        // suffix visible and blanks the suffix text, and leaves the medium and hard views as they
        // were.
        if (!visible) {
            requireView().findViewById<TextView>(R.id.easy_ordinal_txt).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.medium_ordinal_txt).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.hard_ordinal_txt).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.easy_total_txt).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.easy_ordinal_txt).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.easy_ordinal_txt).text = ""
        }
    }

    override fun showProgress() {
        // Returns early when the fragment is not added, where requireView would throw
        // IllegalStateException.
        if (!isAdded) return
        requireView().findViewById<ProgressBar>(R.id.leaderboard_progress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        if (!isAdded) return
        // GONE also removes the bar from the layout, so it takes up no space while hidden.
        requireView().findViewById<ProgressBar>(R.id.leaderboard_progress).visibility = View.GONE
    }

    override fun showError(code: Int, message: String) {
        if (!isAdded) return
            // Shows the code and message joined by " - ", for example "500 - Server error".
            Toast.makeText(requireContext(), "$code - $message", Toast.LENGTH_SHORT).show()
    }

    override fun showSummary(results: List<String>, hasAllResults: Boolean) {
        if (!isAdded) return

        // With all results present, entries 0, 1 and 2 are the easy, medium and hard ranks, and
        // each level is handled on its own.
        if (hasAllResults) {

            // Any size other than three returns silently and leaves the earlier texts in place.
            if (results.size != summaryCount)  return

            // Each entry is parsed with toInt, so a non-numeric string throws
            // NumberFormatException; a rank of 0 shows "-" with an empty suffix, while "22" shows
            // "22" with "nd".
            if (results[easyIndex].toInt() == 0) {
                requireView().findViewById<TextView>(R.id.easy_ordinal_desc_txt).text = "-"
                requireView().findViewById<TextView>(R.id.easy_ordinal_txt).text = ""
            } else {
                requireView().findViewById<TextView>(R.id.easy_ordinal_desc_txt).text =
                    results[easyIndex]
                requireView().findViewById<TextView>(R.id.easy_ordinal_txt).text =
                    getOrdinalSuffix(results[easyIndex].toInt())
            }

            if (results[mediumIndex].toInt() == 0) {
                requireView().findViewById<TextView>(R.id.medium_ordinal_desc_txt).text = "-"
                requireView().findViewById<TextView>(R.id.medium_ordinal_txt).text = ""
            } else {
                requireView().findViewById<TextView>(R.id.medium_ordinal_desc_txt).text =
                    results[mediumIndex]
                requireView().findViewById<TextView>(R.id.medium_ordinal_txt).text =
                    getOrdinalSuffix(results[mediumIndex].toInt())
            }

            if (results[hardIndex].toInt() == 0) {
                requireView().findViewById<TextView>(R.id.hard_ordinal_desc_txt).text = "-"
                requireView().findViewById<TextView>(R.id.hard_ordinal_txt).text = ""
            } else {
                requireView().findViewById<TextView>(R.id.hard_ordinal_desc_txt).text =
                    results[hardIndex]
                requireView().findViewById<TextView>(R.id.hard_ordinal_txt).text =
                    getOrdinalSuffix(results[hardIndex].toInt())
            }

        } else {

            // Returns on an empty list; otherwise only the first entry is read and copied to all
            // three levels, so a rank of "5" shows "5" and "th" for easy, medium and hard alike.
            if (results.size < minResultCount) return

            // A zero first rank sets all three levels to "-" with empty suffixes.
            if (results[easyIndex].toInt() == 0) {
                requireView().findViewById<TextView>(R.id.easy_ordinal_desc_txt).text = "-"
                requireView().findViewById<TextView>(R.id.easy_ordinal_txt).text = ""
                requireView().findViewById<TextView>(R.id.medium_ordinal_desc_txt).text = "-"
                requireView().findViewById<TextView>(R.id.medium_ordinal_txt).text = ""
                requireView().findViewById<TextView>(R.id.hard_ordinal_desc_txt).text = "-"
                requireView().findViewById<TextView>(R.id.hard_ordinal_txt).text = ""
            } else {
                requireView().findViewById<TextView>(R.id.easy_ordinal_desc_txt).text =
                    results[easyIndex]
                requireView().findViewById<TextView>(R.id.easy_ordinal_txt).text =
                    getOrdinalSuffix(results[easyIndex].toInt())
                requireView().findViewById<TextView>(R.id.medium_ordinal_desc_txt).text =
                    results[easyIndex]
                requireView().findViewById<TextView>(R.id.medium_ordinal_txt).text =
                    getOrdinalSuffix(results[easyIndex].toInt())
                requireView().findViewById<TextView>(R.id.hard_ordinal_desc_txt).text =
                    results[easyIndex]
                requireView().findViewById<TextView>(R.id.hard_ordinal_txt).text =
                    getOrdinalSuffix(results[easyIndex].toInt())
            }
        }
    }

    /**
     * Setting isChecked does not run the OnClickListeners set in onViewCreated, so this checks the
     * defaults without calling filterRanking or recordViewed.
     */
    override fun checkDefaultFilters() {
        requireView().findViewById<RadioButton>(R.id.easy_radio_btn).isChecked = true
        requireView().findViewById<RadioButton>(R.id.all_radio_btn).isChecked = true
    }

    override fun setPageSelection(showSelectedLevel: Boolean) {
        if (showSelectedLevel) {
            // Reapplies the adapter's current level so the list shows that level again; the other
            // branch switches to the easy page, the only one spelling fills.
            leaderBoardAdapter.applyFilter(leaderBoardAdapter.getMode())
        } else {
            leaderBoardAdapter.applyFilter(LeaderBoardPresenterImpl.easyTab)
        }
    }

    /**
     * The 11 to 13 check comes first, so 11, 12, 13 and 112 give "th" even though they end in 1 to
     * 3; 21 gives "st" and 102 gives "nd". Zero and negative ranks fall to "th" because Kotlin's %
     * keeps the sign (-1 % 10 is -1).
     */
    fun getOrdinalSuffix(rank: Int): String {
        return when {
            rank % 100 in 11..13 -> thSuffix
            rank % 10 == 1 -> stSuffix
            rank % 10 == 2 -> ndSuffix
            rank % 10 == 3 -> rdSuffix
            else -> thSuffix
        }
    }

    fun onPageButtonClick(view: View) {

        if (Flags.IS_TABLET) return
        // The clicked view is matched by equality with the looked-up buttons, and any other view
        // keeps the current mode; from mode 1, previous gives max(0, 0) = 0 and next gives min(2,
        // 2) = 2.
        val level = when(view) {
            requireView().findViewById<ImageView>(R.id.previous_page_btn) -> {
                max(leaderBoardAdapter.getMode() - 1, minLevel)
            }
            requireView().findViewById<ImageView>(R.id.next_page_btn) -> {
                min(leaderBoardAdapter.getMode() + 1, maxLevel)
            }
            else -> {
                leaderBoardAdapter.getMode()
            }
        }
        // The clamped level is stored back in the adapter before filtering, so the next press and
        // setPageSelection start from the new page.
        leaderBoardAdapter.setMode(level)
        leaderBoardAdapter.applyFilter(level)

        // All nine summary views are hidden first, and then showLevelBar reveals only the three
        // that belong to the new level.
        requireView().findViewById<TextView>(R.id.easy_ordinal_desc_txt).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.easy_total_txt).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.medium_ordinal_desc_txt).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.medium_total_txt).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.hard_ordinal_desc_txt).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.hard_total_txt).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.easy_ordinal_txt).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.medium_ordinal_txt).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.hard_ordinal_txt).visibility = View.GONE

        // Reads the mode back from the adapter rather than using level, so the bar matches
        // whatever setMode stored.
        showLevelBar(leaderBoardAdapter.getMode())
    }

    fun onPeriodSelected(btn: View) {
        // "All" and "mine" share the logic: clear the summary, take the checked tab (grammar if
        // none is checked), filter, then refresh the list. Only the flag passed to filterRanking
        // differs.
        if (btn == requireView().findViewById<RadioButton>(R.id.all_radio_btn)) {

            clearScores()

            // The easy, medium and hard buttons map to grammarTab, vocabTab and spellingTab, the
            // same mapping onRadioChecked and checkRadio use.
            var tab: Int = LeaderBoardPresenterImpl.grammarTab

            if (requireView().findViewById<RadioButton>(R.id.easy_radio_btn).isChecked) {
                tab = LeaderBoardPresenterImpl.grammarTab
            } else if (requireView().findViewById<RadioButton>(R.id.medium_radio_btn).isChecked) {
                tab = LeaderBoardPresenterImpl.vocabTab
            } else if (requireView().findViewById<RadioButton>(R.id.hard_radio_btn).isChecked) {
                tab = LeaderBoardPresenterImpl.spellingTab
            }

            // The first argument is the literal true in this branch and false in the mine branch,
            // while recordViewed below reads the all button's checked state at click time.
            leaderBoardPresenter.filterRanking(true, tab)

            leaderBoardPresenter.recordViewed(
                requireView().findViewById<RadioButton>(R.id.all_radio_btn).isChecked,
                tab
            )
        } else if (btn == requireView().findViewById<RadioButton>(R.id.mine_radio_btn)) {

            clearScores()

            var tab: Int =
                LeaderBoardPresenterImpl.grammarTab

            if (requireView().findViewById<RadioButton>(R.id.easy_radio_btn).isChecked) {
                tab = LeaderBoardPresenterImpl.grammarTab
            } else if (requireView().findViewById<RadioButton>(R.id.medium_radio_btn).isChecked) {
                tab = LeaderBoardPresenterImpl.vocabTab
            } else if (requireView().findViewById<RadioButton>(R.id.hard_radio_btn).isChecked) {
                tab = LeaderBoardPresenterImpl.spellingTab
            }

            leaderBoardPresenter.filterRanking(false, tab)

            leaderBoardPresenter.recordViewed(
                requireView().findViewById<RadioButton>(R.id.all_radio_btn).isChecked,
                tab
            )
        }
    }

    fun onRadioChecked(radio: RadioButton) {
        // Summary text is cleared before the presenter reloads so stale ranks from the previous
        // tab are not shown.
        clearScores()

        // checkRadio also calls recordViewed, so a tab tap makes both recordViewed and
        // filterRanking calls.
        checkRadio(radio)

        // Same button-to-tab mapping as checkRadio; an unknown radio falls back to grammarTab.
        val tab: Int = when(radio) {
            requireView().findViewById<RadioButton>(R.id.easy_radio_btn) -> {
                LeaderBoardPresenterImpl.grammarTab
            }
            requireView().findViewById<RadioButton>(R.id.medium_radio_btn) -> {
                LeaderBoardPresenterImpl.vocabTab
            }
            requireView().findViewById<RadioButton>(R.id.hard_radio_btn) -> {
                LeaderBoardPresenterImpl.spellingTab
            }
            else -> {
                LeaderBoardPresenterImpl.grammarTab
            }
        }

        // The period comes from the all button: checked passes true and unchecked passes false,
        // matching what onPeriodSelected passes for all and mine.
        leaderBoardPresenter.filterRanking(
            requireView().findViewById<RadioButton>(R.id.all_radio_btn).isChecked,
            tab
        )
    }

    override fun showLevelStats(results: List<String>, hasAllResults: Boolean) {

        if (!isAdded) return

        // With all results present, entries 0 to 2 fill the easy, medium and hard totals; with a
        // shorter list, such as two entries, easy and medium are set, then the hard lookup throws
        // and the exception is only printed.
        if (hasAllResults) {
            try {
                requireView().findViewById<TextView>(R.id.easy_total_txt).text =
                    results[easyIndex]
                requireView().findViewById<TextView>(R.id.medium_total_txt).text =
                    results[mediumIndex]
                requireView().findViewById<TextView>(R.id.hard_total_txt).text =
                    results[hardIndex]
            } catch (exception: IndexOutOfBoundsException) {
                exception.printStackTrace()
            }
        } else {
            // Otherwise the first entry fills all three totals; an empty list throws
            // IndexOutOfBoundsException here, since this branch has no catch and no size check.
            requireView().findViewById<TextView>(R.id.easy_total_txt).text =
                results[easyIndex]
            requireView().findViewById<TextView>(R.id.medium_total_txt).text =
                results[easyIndex]
            requireView().findViewById<TextView>(R.id.hard_total_txt).text =
                results[easyIndex]
        }
    }

    override fun showRankings(ranks: List<BaseRankingData>) {
        // Gives the whole ranking list to the adapter in one call, apart from the per-level lists
        // that showRanks sets.
        leaderBoardAdapter.setRankings(ranks)
    }

    override fun showRanks(pageId: Int, scores: List<BaseRankingData>) {
        // pageId is compared with the presenter's easyTab, hardTab and mediumTab constants; any
        // other id is ignored and no list changes.
        if (pageId == LeaderBoardPresenterImpl.easyTab) {
            leaderBoardAdapter.setEasyRankings(scores)
        } else if (pageId == LeaderBoardPresenterImpl.hardTab) {
            leaderBoardAdapter.setHardRankings(scores)
        } else if (pageId == LeaderBoardPresenterImpl.mediumTab) {
            leaderBoardAdapter.setMediumRankings(scores)
        }
    }

    fun scrollToTop() {
        // Smoothly scrolls the ranking list back to its first row.
        requireView().findViewById<RecyclerView>(R.id.leaderboard_lv)
            .smoothScrollToPosition(0)
    }

    override fun setShowAll(showAll: Boolean) {
        // Changes the header flag that setupAdapter first passed to the adapter's constructor.
        leaderBoardAdapter.setShowLevelHeader(showAll)
    }

    fun clearScores() {
        // Only the text is cleared; the visibility set by showLevelBar or onPageButtonClick stays
        // as it was.
        requireView().findViewById<TextView>(R.id.easy_ordinal_desc_txt).text = ""
        requireView().findViewById<TextView>(R.id.easy_ordinal_txt).text = ""
        requireView().findViewById<TextView>(R.id.easy_total_txt).text = ""
        requireView().findViewById<TextView>(R.id.medium_ordinal_desc_txt).text = ""
        requireView().findViewById<TextView>(R.id.medium_ordinal_txt).text = ""
        requireView().findViewById<TextView>(R.id.medium_total_txt).text = ""
        requireView().findViewById<TextView>(R.id.hard_ordinal_desc_txt).text = ""
        requireView().findViewById<TextView>(R.id.hard_ordinal_txt).text = ""
        requireView().findViewById<TextView>(R.id.hard_total_txt).text = ""
    }

    fun checkRadio(radio: RadioButton) {
        // The tab buttons are cleared by hand so exactly one stays checked, whatever group the
        // layout puts them in.
        requireView().findViewById<RadioButton>(R.id.easy_radio_btn).isChecked = false
        requireView().findViewById<RadioButton>(R.id.medium_radio_btn).isChecked = false
        requireView().findViewById<RadioButton>(R.id.hard_radio_btn).isChecked = false

        radio.isChecked = true

        // Maps the button again on its own, so calling checkRadio alone still records the matching
        // tab.
        val tab: Int = when(radio) {
            requireView().findViewById<RadioButton>(R.id.easy_radio_btn) -> {
                LeaderBoardPresenterImpl.grammarTab
            }
            requireView().findViewById<RadioButton>(R.id.medium_radio_btn) -> {
                LeaderBoardPresenterImpl.vocabTab
            }
            requireView().findViewById<RadioButton>(R.id.hard_radio_btn) -> {
                LeaderBoardPresenterImpl.spellingTab
            }
            else -> {
                LeaderBoardPresenterImpl.grammarTab
            }
        }

        // Records the tab together with the all button's current checked state.
        leaderBoardPresenter.recordViewed(
            requireView().findViewById<RadioButton>(R.id.all_radio_btn).isChecked,
            tab
        )
    }
    
    fun showLevelBar(level: Int) {
        // Levels 0, 1 and 2 each set the bar background and title and show their own three summary
        // views, and other values change nothing; it never hides views, so the caller hides the
        // rest first, as onPageButtonClick does.
        if (level == easyIndex) {
            requireView().findViewById<RelativeLayout>(R.id.level_bar).setBackgroundResource(R.drawable.level_bar_easy)
            requireView().findViewById<TextView>(R.id.level_txt).text = getString(R.string.easy)
            requireView().findViewById<TextView>(R.id.easy_ordinal_desc_txt).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.easy_total_txt).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.easy_ordinal_txt).visibility = View.VISIBLE
        } else if (level == mediumIndex) {
            requireView().findViewById<RelativeLayout>(R.id.level_bar).setBackgroundResource(R.drawable.level_bar_medium)
            requireView().findViewById<TextView>(R.id.level_txt).text = getString(R.string.medium)
            requireView().findViewById<TextView>(R.id.medium_ordinal_desc_txt).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.medium_total_txt).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.medium_ordinal_txt).visibility = View.VISIBLE
        } else if (level == hardIndex) {
            requireView().findViewById<RelativeLayout>(R.id.level_bar).setBackgroundResource(R.drawable.level_bar_hard)
            requireView().findViewById<TextView>(R.id.level_txt).text = getString(R.string.hard)
            requireView().findViewById<TextView>(R.id.hard_ordinal_desc_txt).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.hard_total_txt).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.hard_ordinal_txt).visibility = View.VISIBLE
        }
    }
}
