/*
 * Drives the end-of-game result screen: start() fills the view with the flagged questions, the
 * correct count and any new badge, and showResult() loads an interstitial ad and wires the ad and
 * share callbacks. onMenuPressed() and onPlayAgainPressed() set a request flag, then either leave
 * at once or let shouldShowAd() hand the exit to the ad callbacks. The flags adLoaded,
 * adLoadFailed, adPending, playAgainPending and menuRequested are shared between these presses and
 * the asynchronous callbacks. setExtras() must run before start() or either press, since
 * extrasData is lateinit.
 */
package app.gameresult

import analytics.firebase.AnalyticsTracker
import app.badge.BadgeRefreshListener
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.fenlelio.sswc.models.Badge
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ads.AdUnitConfig
import questions.Question
import session.UserSession

class GameResultPresenter(
    private val resultView: ResultView,
    private val analytics: AnalyticsTracker?,
    private val playGameSharedPref: UserSession,
    private val userSharedPref: UserSession,
    private val admobWrapper: AdUnitConfig
) : BadgeRefreshListener {
    // if == true, a badge won will not show the dialog
    private var isGuest = false
    private var firstRun = false
    /**
     * Read from playGameSharedPref in showResult() and tested against adInterval before any ad is
     * shown.
     */
    private var attemptCount = 0
    private var adLoaded = false
    private var adPending = false
    private var adLoadFailed = false
    /**
     * Set by onPlayAgainPressed(). The ad callbacks then finish for play again once the ad is
     * dismissed or fails to load.
     */
    private var playAgainPending = false
    /**
     * Set by onMenuPressed(). The ad callbacks then close the screen. playAgainPending wins if both
     * are set.
     */
    private var menuRequested = false
    private var lastBadge: Badge.BadgeType? = null
    private var questions: List<Question> = emptyList()
    private lateinit var extrasData: GameResultExtras

    /**
     * With a value of 1, attemptCount % adInterval is always 0, so the interval check passes on
     * every attempt.
     */
    private val adInterval = 1
    private val grammarSuffix = "_grammar"
    private val wordSuffix = "_word"
    private val spellingSuffix = "_spelling"
    /**
     * A type equal to this text marks the player as a guest in start().
     */
    private val nullArgText = "null arg"

    private var adShown = false

    override fun onRefresh() {}

    fun showResult() {
        analytics?.trackScreen("GameResultScreen")
        // refresh() runs before attemptCount() so the count is read after the refresh.
        playGameSharedPref.refresh()
        attemptCount = playGameSharedPref.attemptCount()
        resultView.showEmptyState()
        val callback = object : InterstitialAdLoadCallback() {
            // If a press is already waiting on this ad, the failure lets it leave now. With
            // neither flag set, adLoadFailed makes shouldShowAd() return false, so later presses
            // leave at once.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                adPending = false
                adLoadFailed = true
                if (playAgainPending) {
                    resultView.finishForPlayAgain()
                } else if (menuRequested) {
                    resultView.onClose()
                }
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                super.onAdLoaded(ad)
                adLoaded = true
                // A press that came before the ad was ready is still waiting, so the ad is shown
                // now and its dismissal leaves the screen.
                if (playAgainPending || menuRequested) {
                    admobWrapper.showAd()
                }
            }
        }
        val fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                adShown = true
                analytics?.trackInterstitialTapped("Game ended",
                    admobWrapper.interstitialAd!!.adUnitId)
            }

            // Every branch leaves the screen, and a play-again request takes priority over a menu
            // request.
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                adPending = false
                if (playAgainPending) {
                    resultView.finishForPlayAgain()
                } else if (menuRequested) {
                    resultView.onClose()
                } else {
                    resultView.onClose()
                }
            }

            override fun onAdImpression() {
                super.onAdImpression()
                analytics?.trackInterstitialViewed("Game ended",
                    admobWrapper.interstitialAd!!.adUnitId)
            }
        }
        admobWrapper.loadAd(callback, fullScreenContentCallback)

        // A successful or failed share records the badge and shows the loaded ad when the interval
        // allows. A cancelled share only records the badge.
        resultView.setUpShareDialog(object: FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
                analytics?.trackBadgeEarned(lastBadge, true, true)
                if (adLoaded && attemptCount % adInterval == 0) {
                    admobWrapper.showAd()
                }
            }

            override fun onError(error: FacebookException) {
                analytics?.trackBadgeEarned(lastBadge, false, true)
                if (adLoaded && attemptCount % adInterval == 0) {
                    admobWrapper.showAd()
                }
            }

            override fun onCancel() {
                analytics?.trackBadgeEarned(lastBadge, false, true)
            }
        })
    }

    fun onMenuPressed() {
        if (extrasData.type != null) {
            // Underscores are stripped before tracking, so "_grammar" is sent as "grammar".
            val gameType = extrasData.type?.replace("_", "")
            analytics?.trackGameEndHome(gameType!!, extrasData.name)
        }
        // Set before shouldShowAd() so the ad callbacks know to close the screen if the ad takes
        // over.
        menuRequested = true
        if (!shouldShowAd()) {
            resultView.onClose()
        }
    }

    fun onPlayAgainPressed() {
        if (extrasData.type != null) {
            val gameType = extrasData.type?.replace("_", "")
            analytics?.trackGameEndRetry(gameType!!, extrasData.name)
        }
        playAgainPending = true
        // When no ad is due, or its load has failed, the screen finishes at once. Otherwise the ad
        // callbacks finish it.
        if (!shouldShowAd()) {
            resultView.finishForPlayAgain()
        }
    }

    fun setFirstRun(firstRun: Boolean) {
        this.firstRun = firstRun
    }

    fun setExtras(extraData: GameResultExtras) {
        extrasData = extraData
    }

    // true when an ad is shown or still awaited, so leaving the screen is left to the ad callbacks
    private fun shouldShowAd(): Boolean {
        // While the ad is still loading, the empty state is shown and true is returned. The press
        // then waits for onAdLoaded or onAdFailedToLoad to end it.
        if (!adLoadFailed && attemptCount % adInterval == 0) {
            if (adLoaded) {
                adPending = true
                admobWrapper.showAd()
                return true
            } else {
                resultView.showEmptyState()
                return true
            }
        }
        return false
    }

    /**
     * Counts each in-range question selection.
     */
    private var answeredCount = 0

    fun onQuestionSelected(position: Int) {
        // Out-of-range positions are ignored. For 5 questions, position 4 is the last valid one,
        // and 4 is passed as the last index to the next arrow.
        if (position >= questions.size) {
            return
        }
        resultView.showAnswerMark(questions[position].isCorrect())
        resultView.updatePreviousArrow(position)
        resultView.updateNextArrow(position, questions.size - 1)
        answeredCount++
    }

    fun start() {
        adShown = false
        // A guest type sets isGuest, which keeps the badge dialog below from showing.
        if (extrasData.type.equals(nullArgText)) {
            isGuest = true
        }
        // Only flagged questions are kept, and each array element is cast to Question. If the
        // extras carry no array, the earlier list stays.
        questions = extrasData.questions?.map { it as Question }?.filter { it.flagged } ?: questions
        resultView.showQuestions(questions)
        // A round can end with no question kept (time ran out on the first one); then there is
        // no first question to mark.
        if (questions.isNotEmpty()) {
            resultView.showAnswerMark(questions[0].isCorrect())
        }
        // The correct count is taken from the flagged questions only.
        val correctQuestions = questions.filter { it.isCorrect() }
        val correctCount = correctQuestions.size
        resultView.showCorrectCount(correctCount)
        resultView.showAnsweredCount()
        resultView.showScore()
        // The rating prompt appears only when firstRun is false at this point. The badge branch
        // below sets it afterwards.
        if (!firstRun) {
            resultView.showRatingPrompt()
        }

        // A Facebook account's name is "<id>,<name>"; other names are used whole.
        val uid = if (userSharedPref.isLoggedIn) userSharedPref.username.substringAfter(",") else userSharedPref.username

        var newBadgeType: Badge.BadgeType? = null
        var newTotalBadgeType: Badge.BadgeType? = null
        // Only the three suffixes give a category badge, and any other type leaves newBadgeType
        // null. The total badge is checked for every type.
        when (extrasData.type) {
            this.grammarSuffix -> newBadgeType = Badge.newBadge(extrasData.oldBadgeData, extrasData.newBadgeData, "badge grammar")
            this.wordSuffix    -> newBadgeType = Badge.newBadge(extrasData.oldBadgeData, extrasData.newBadgeData, "badge word")
            this.spellingSuffix -> newBadgeType = Badge.newBadge(extrasData.oldBadgeData, extrasData.newBadgeData, "badge spelling")
        }
        newTotalBadgeType = Badge.newBadge(extrasData.oldBadgeData, extrasData.newBadgeData, "badge total")

        // A guest's first badge of either kind enables the badges button of the menu.
        val useMissingBadgeReward = userSharedPref.isGuest && (newBadgeType != null || newTotalBadgeType != null)
        // When only the total badge is new, the dialog shows that one.
        val shownBadgeType = newBadgeType ?: newTotalBadgeType

        // firstRun becomes true here, and lastBadge keeps the shown badge for the share callbacks'
        // analytics.
        if (!isGuest && (newTotalBadgeType != null || newBadgeType != null)) {
            resultView.showBadgeFrame()
            resultView.showBadgeEarned(shownBadgeType, uid)
            resultView.showBadge(shownBadgeType)
            firstRun = true
            lastBadge = shownBadgeType

            // Only a category badge is tracked by name. A total-only badge is not.
            if (newBadgeType != null) {
                analytics?.trackBadgeNamed(newBadgeType.name)
            }
        }

        // This uses the session's guest flag rather than isGuest, so the reward is recorded even
        // when the dialog was skipped.
        if (useMissingBadgeReward) {
            resultView.recordBadgeEarned()
        }
        // Runs last, after counts, questions and any badge have been sent to the view.
        resultView.onResultShown()
    }

    fun onPause() {

    }

    /**
     * Exposes the ad wrapper that showResult() loaded with its callbacks.
     */
    fun getAdsWrapper() = admobWrapper

    fun getAnalytics(): AnalyticsTracker? = analytics

    fun getView(): ResultView = resultView

    /**
     * Forwards game-end data and question count to the tracker. Nothing happens when analytics is
     * null.
     */
    fun reportGameEnded(gameEndedExtraData: GameEndedExtraData, questionCount: Int) {
        analytics?.trackGameEnded(gameEndedExtraData, questionCount)
    }
}
