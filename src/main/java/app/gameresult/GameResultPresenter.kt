package app.gameresult

import analytics.firebase.AnalyticsTracker
import app.badge.BadgeRefreshListener
import callback.CallbackError
import callback.ResultCallback
import com.fenlelio.sswc.models.Badge
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import core.AdUnitConfig
import core.Question
import game.GamePrefs
import result.Outcome
import user.UserLoginData

/**
 * Drives the result screen and makes sure an interstitial ad has its turn before the user leaves
 * by either exit.
 */
class GameResultPresenter(
    private val resultView: ResultView,
    private val analytics: AnalyticsTracker?,
    private val playGameSharedPref: GamePrefs,
    private val userSharedPref: UserLoginData,
    private val admobWrapper: AdUnitConfig
) : BadgeRefreshListener {
    // if == true, a badge won will not show the dialog
    private var isGuest = false
    private var firstRun = false
    /**
     * Read from GamePrefs on each showResult() call and used to decide whether this attempt should
     * show an ad.
     */
    private var attemptCount = 0
    private var adLoaded = false
    private var adPending = false
    private var adLoadFailed = false
    /**
     * Set by onFinishPressed(). The ad callbacks then open the results view once the ad is
     * dismissed or fails to load.
     */
    private var navigatePending = false
    /**
     * Set by onNextPressed(). The ad callbacks then close the screen. navigatePending wins if both
     * are set.
     */
    private var finishRequested = false
    private var lastBadge: Badge.BadgeType? = null
    private var questions: List<Question> = emptyList()
    private lateinit var extrasData: GameResultExtras

    private val MAX_NAME_LENGTH = 26
    /**
     * With an interval of 1, attemptCount % 1 is always 0, so every attempt qualifies for an ad.
     */
    private val adInterval = 1
    private val grammarSuffix = "_grammar"
    private val wordSuffix = "_word"
    private val spellingSuffix = "_spelling"
    private val nullArgText = "null arg"

    private var adShown = false

    override fun onRefresh() {}

    fun showResult() {
        analytics?.logScreenView("GameResultScreen")
        // Refresh first so attemptCount reflects the latest stored value, not a cached one.
        playGameSharedPref.refresh()
        attemptCount = playGameSharedPref.attemptCount()
        // The empty state stays up until an exit is chosen or an ad resolves.
        resultView.showEmptyState()
        val callback = object : InterstitialAdLoadCallback() {
            override fun a(p0: LoadAdError) {
                super.a(p0)
                // A failed load ends the wait. Set adLoadFailed so later exits skip the ad path
                // instead of waiting forever.
                adPending = false
                adLoadFailed = true
                if (navigatePending) {
                    resultView.showResults()
                } else if (finishRequested) {
                    resultView.onClose()
                }
            }

            override fun b(p0: InterstitialAd) {
                super.b(p0)
                adLoaded = true
                // If the user already pressed an exit while the ad was loading, show it now.
                // Otherwise the exit stays stalled.
                if (navigatePending || finishRequested) {
                    admobWrapper.showAd()
                }
            }
        }
        val fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun a() {
                super.a()
                adShown = true
                analytics?.logAdImpression("Game ended",
                    admobWrapper.interstitialAd!!.a())
            }

            override fun b() {
                super.b()
                // Once the ad is gone, finish the exit the user asked for. With no exit recorded,
                // the screen closes.
                adPending = false
                if (navigatePending) {
                    resultView.showResults()
                } else if (finishRequested) {
                    resultView.onClose()
                } else {
                    resultView.onClose()
                }
            }

            override fun d() {
                super.d()
                analytics?.logAdStarted("Game ended",
                    admobWrapper.interstitialAd!!.a())
            }
        }
        admobWrapper.loadAd(callback, fullScreenContentCallback)

        resultView.showDialog(object: ResultCallback<Outcome> {
            override fun onSuccess(result: Outcome) {
                analytics?.logBadgeResult(lastBadge, true, true)
                // The dialog only shows an ad that is already loaded. Cancelling the dialog never
                // shows one.
                if (adLoaded && attemptCount % adInterval == 0) {
                    admobWrapper.showAd()
                }
            }

            override fun onError(error: CallbackError) {
                analytics?.logBadgeResult(lastBadge, false, true)
                if (adLoaded && attemptCount % adInterval == 0) {
                    admobWrapper.showAd()
                }
            }

            override fun onCancel() {
                analytics?.logBadgeResult(lastBadge, false, true)
            }
        })
    }

    fun onNextPressed() {
        if (extrasData.type != null) {
            val gameType = extrasData.type?.replace("_", "")
            analytics?.logNextTapped(gameType, extrasData.name)
        }
        // Set the flag before shouldShowAd() so the ad callbacks know which exit to perform later.
        finishRequested = true
        if (!shouldShowAd()) {
            resultView.onClose()
        }
    }

    fun onFinishPressed() {
        if (extrasData.type != null) {
            val gameType = extrasData.type?.replace("_", "")
            analytics?.logFinishTapped(gameType, extrasData.name)
        }
        navigatePending = true
        if (!shouldShowAd()) {
            resultView.showResults()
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
        // Returns true while the ad is still loading too, so the load callback finishes the exit
        // instead of this method.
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

    private var answeredCount = 0

    fun onQuestionSelected(position: Int) {
        if (position >= questions.size) {
            return
        }
        resultView.showLoading(questions[position].isAnswered())
        resultView.showScore(position)
        // The last index is size - 1; for example, 5 questions give a maximum of 4.
        resultView.showProgress(position, questions.size - 1)
        answeredCount++
    }

    fun start() {
        adShown = false
        // isGuest only becomes true here and is never reset by this class.
        if (extrasData.type.equals(nullArgText)) {
            isGuest = true
        }
        // Only active questions are kept. If the extras carry no questions, the previous list is
        // kept.
        questions = extrasData.questions?.map { it as Question }?.filter { it.active } ?: questions
        resultView.showQuestions(questions)
        // Needs at least one question; an empty list throws here.
        resultView.showLoading(questions[0].isAnswered())
        val answered = questions.filter { it.isAnswered() }
        val answeredQuestions = answered.size
        resultView.setCurrentIndex(answeredQuestions)
        resultView.dismissDialog()
        resultView.hideProgress()
        if (!firstRun) {
            resultView.showLeaderboard()
        }

        // substring(26) drops the first 26 characters, so a logged-in name shorter than 26 throws.
        val uid = if (userSharedPref.isLoggedIn) userSharedPref.userLoginName.substring(MAX_NAME_LENGTH) else userSharedPref.userLoginName

        var newBadgeType: Badge.BadgeType? = null
        var newTotalBadgeType: Badge.BadgeType? = null
        val externalDataString = extrasData.type
        // type must exactly match one suffix. Any other type only gets the total badge check.
        when (externalDataString) {
            this.grammarSuffix -> newBadgeType = Badge.newBadge(extrasData.badgeData, extrasData.totalBadgeData, "badge grammar")
            this.wordSuffix    -> newBadgeType = Badge.newBadge(extrasData.badgeData, extrasData.totalBadgeData, "badge word")
            this.spellingSuffix -> newBadgeType = Badge.newBadge(extrasData.badgeData, extrasData.totalBadgeData, "badge spelling")
        }
        newTotalBadgeType = Badge.newBadge(extrasData.badgeData, extrasData.totalBadgeData, "badge total")

        // Needs both a per-category badge and a total badge, and applies only to non-guest users
        // per UserLoginData.
        val useMissingBadgeReward = !userSharedPref.isGuest && (newBadgeType != null && newTotalBadgeType != null)

        if (!isGuest && (newTotalBadgeType != null || newBadgeType != null)) {
            resultView.showNextQuestion()
            resultView.showBadgeEarned(newBadgeType, uid)
            resultView.showBadge(newBadgeType)
            firstRun = true
            // lastBadge stays null when only the total badge was earned, and that null reaches the
            // badge-result analytics.
            lastBadge = newBadgeType

            if (newBadgeType != null) {
                analytics?.logBadgeEarned(newBadgeType.name)
            }
        }

        if (useMissingBadgeReward) {
            resultView.showError()
        }
        resultView.onRetry()
    }

    fun onPause() {

    }

    fun getAdsWrapper() = admobWrapper

    fun getAnalytics(): AnalyticsTracker? = analytics

    fun getView(): ResultView = resultView

    fun reportGameEnded(gameEndedExtraData: GameEndedExtraData, questionCount: Int) {
        analytics?.logGameEnded(gameEndedExtraData, questionCount)
    }
}
