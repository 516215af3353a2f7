/*
 * Shows the end-of-game result screen: it reads the finished game's data from the launching
 * intent, hands it to GameResultPresenter, and draws whatever the presenter asks for through the
 * ResultView callbacks (score, counts, badge, question pager, arrows, overlay, rating and share
 * dialogs). onCreate builds the presenter, sets the layout, passes the extras and asks for the
 * result, in that order. onStart starts the presenter and reports the game's end once, onStop
 * pauses it, and onDestroy refreshes it. Views are looked up through a per-activity cache, and
 * Facebook share results come back through onActivityResult to the current callback manager.
 */
package com.fenlelio.sswc.activity.result

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.flags.Flags
import app.gameresult.FeedbackListener
import app.gameresult.GameEndedExtraData
import app.gameresult.GameResultExtras
import app.gameresult.GameResultPresenter
import app.gameresult.QuestionPagerAdapter
import app.gameresult.ResultView
import analytics.firebase.FirebaseAnalyticsTracker
import app.badge.ui.NewBadgeDialogFragment
import app.base.BaseActivity
import com.fenlelio.sswc.activity.main.MainActivity
import com.fenlelio.sswc.models.Badge
import com.fenlelio.sswc.models.BadgeData
import com.fenlelio.sswc.utils.AppVersionHelper
import com.ubl.spellmaster.R
import ads.AdUnitConfig
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.share.Sharer
import com.facebook.share.widget.ShareDialog
import questions.Question
import rating.RatingDialog
import session.UserSession

/**
 * Serves as the presenter's view, as the click listener of the two buttons and two arrows, and as
 * the question pager's page listener.
 */
class ResultActivity : BaseActivity(), ResultView, View.OnClickListener, ViewPager.OnPageChangeListener,
    FeedbackListener {

    companion object

    /**
     * Built in onCreate before any view callback can run, so every ResultView method may use it.
     */
    private lateinit var resultPresenter: GameResultPresenter
    /**
     * onActivityResult forwards to whichever manager is current, so replacing it drops the
     * callbacks registered on the old one.
     */
    private lateinit var callbackManager: CallbackManager
    /**
     * Set only in setUpShareDialog, so showBadgeEarned reads it before it is set if no dialog was
     * set up first.
     */
    private lateinit var shareFBDialog: ShareDialog

    /**
     * Maps a view id to the view found for it; it is filled only by findCachedView.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    private val playAgainResultCode = 101
    /**
     * Passed to reportGameEnded; nothing in this class changes it from 1.
     */
    private var emptyStateStatus = 1
    // The game-ended report goes once per game: a screen the system recreates has sent it already.
    private var gameEndReported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the activity is being recreated, so onStart skips the report.
        gameEndReported = savedInstanceState != null

        val context = this
        val firebaseAnalyticsTracker = FirebaseAnalyticsTracker.obtainInstance()

        // The same class serves as both the high-score store and the question store, as two
        // separate instances.
        val preferenceHighScoreStore = UserSession(context)

        val preferenceQuestionStore = UserSession(context)

        val adUnitConfig = AdUnitConfig(context, "YOUR_AD_UNIT_ID")
        resultPresenter = GameResultPresenter(
            context, firebaseAnalyticsTracker, preferenceHighScoreStore,
            preferenceQuestionStore, adUnitConfig
        )

        // Set before the layout is inflated.
        setOrientationForDevice()
        setContentView(R.layout.result_layout)
        // Made before loadResultData and showResult so that onActivityResult always has a callback
        // manager to hand results to. setUpShareDialog later swaps in a new one.
        callbackManager = CallbackManager.Factory.create()
        // The presenter needs the extras before showResult, which may call straight back into the
        // view methods that use the layout inflated above.
        loadResultData()
        resultPresenter.showResult()

        findCachedView<Button>(R.id.back_button).setOnClickListener(this)
        findCachedView<Button>(R.id.finish_button).setOnClickListener(this)
        findCachedView<ImageView>(R.id.prev_arrow).setOnClickListener(this)
        findCachedView<ImageView>(R.id.next_arrow).setOnClickListener(this)
    }

    override fun onDestroy() {
        releaseResources()
        resultPresenter.onRefresh()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        resultPresenter.start()
        // Sent on the first onStart only, not again when the activity comes back to the
        // foreground.
        if (gameEndReported) return
        gameEndReported = true
        val previousScreen = intent.getStringExtra("ANALYTICS_GAME_END_PREVIOUS_SCREEN")
        val category = intent.getStringExtra("ANALYTICS_CATEGORY")
        // Only topic gets a default, because it is lowercased below; the other missing extras stay
        // null. For example, no topic extra gives "".
        val topic = intent.getStringExtra("ANALYTICS_TOPIC") ?: ""
        val level = intent.getStringExtra("ANALYTICS_LEVEL")
        val questionAnswered = intent.getStringExtra("ANALYTICS_GAME_END_QUESTION_ANSWERED")
        val questionUnAnswered = intent.getStringExtra("ANALYTICS_GAME_END_QUESTION_UNANSWERED")
        val correctAnswer = intent.getStringExtra("ANALYTICS_GAME_END_CORRECT_ANSWER")
        val incorrectAnswer = intent.getStringExtra("ANALYTICS_GAME_END_INCORRECT_ANSWER")
        val score = intent.getStringExtra("ANALYTICS_GAME_END_SCORE")
        val badgeEarned = intent.getStringExtra("ANALYTICS_GAME_END_BADGE_EARNED")

        val gameEndedExtraData = GameEndedExtraData(
            previousScreen, category, topic.lowercase(), level,
            questionAnswered, questionUnAnswered, correctAnswer, incorrectAnswer,
            score, badgeEarned
        )
        resultPresenter.reportGameEnded(gameEndedExtraData, emptyStateStatus)
    }

    /**
     * Pairs with resultPresenter.start in onStart.
     */
    override fun onStop() {
        super.onStop()
        resultPresenter.onPause()
    }

    /**
     * Flags.IS_TABLET picks landscape for tablets and portrait otherwise.
     */
    fun setOrientationForDevice() {
        if (Flags.IS_TABLET) {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        } else {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }

    override fun showBadgeEarned(badge: Badge.BadgeType?, uid: String) {
        NewBadgeDialogFragment(badge, uid, shareFBDialog, this).show(
            supportFragmentManager, "NewBadgeDialogFragment"
        )
    }

    /**
     * The match is on toString, so a null badgeType compares as "null" and falls back to index 0.
     * BADGE_IMAGES is read in BadgeType declaration order, so the third type uses BADGE_IMAGES[2].
     */
    override fun showBadge(badgeType: Badge.BadgeType?) {
        val types = Badge.BadgeType.values()
        // Position of the badge type by name, first badge when none matches
        val index = types.indices.firstOrNull { types[it].toString() == badgeType.toString() } ?: 0
        findCachedView<ImageView>(R.id.badge_background)
            .setImageResource(NewBadgeDialogFragment.BADGE_IMAGES[index])
    }

    /**
     * Page changes reach the presenter through onPageSelected.
     */
    override fun showQuestions(questions: List<Question>) {
        findCachedView<ViewPager>(R.id.question_pager).addOnPageChangeListener(this)
        findCachedView<ViewPager>(R.id.question_pager).adapter = QuestionPagerAdapter(supportFragmentManager, questions)
    }

    override fun finishForPlayAgain() {
        // The play screen that started this one sees 101 as the resultCode.
        setResult(playAgainResultCode)
        finish()
    }

    override fun showCorrectCount(count: Int) {
        findCachedView<TextView>(R.id.index_text).text = "$count"
    }

    /**
     * A missing "newScore" shows -1, and with no extras at all newScore is null and the text reads
     * "null".
     */
    override fun showScore() {
        val intentExtras = intent.extras
        val newScore = intentExtras?.getInt("newScore", -1)
        findCachedView<TextView>(R.id.score_text).text = newScore.toString()
    }

    /**
     * Only when AppVersionHelper allows it, and only then is the presenter told setFirstRun(true).
     */
    override fun showRatingPrompt() {
        if (AppVersionHelper.shouldPromptRating(this)) {
            RatingDialog.create(this).show(supportFragmentManager, "RatingDialogFragment")
            resultPresenter.setFirstRun(true)
        }
    }

    /**
     * Each call makes a new dialog and a new callback manager, so only the latest callback
     * receives share results.
     */
    override fun setUpShareDialog(callback: FacebookCallback<Sharer.Result>) {
        shareFBDialog = ShareDialog(this)
        callbackManager = CallbackManager.Factory.create()
        shareFBDialog.registerCallback(callbackManager, callback)
    }

    override fun showAnswerMark(correct: Boolean) {
        if (correct) {
            findCachedView<ImageView>(R.id.status_icon).setImageResource(R.drawable.right)
        } else {
            findCachedView<ImageView>(R.id.status_icon).setImageResource(R.drawable.cross)
        }
    }

    override fun showBadgeFrame() {
        findCachedView<ImageView>(R.id.badge_frame).visibility = View.VISIBLE
        findCachedView<ImageView>(R.id.badge_background).visibility = View.VISIBLE
    }

    /**
     * apply writes the flag asynchronously to the "SP GuestScoreData" preferences.
     */
    override fun recordBadgeEarned() {
        getSharedPreferences("SP GuestScoreData", Context.MODE_PRIVATE).edit()
            .putBoolean("got at least one badge", true).apply()
    }

    /**
     * Index 0 hides the arrow. Any other index shows it again only if it was INVISIBLE, so an
     * arrow set to GONE elsewhere stays hidden.
     */
    override fun updatePreviousArrow(index: Int) {
        when (index) {
            0 -> findCachedView<ImageView>(R.id.prev_arrow).visibility = View.INVISIBLE
            else -> if (findCachedView<ImageView>(R.id.prev_arrow).visibility == View.INVISIBLE) {
                findCachedView<ImageView>(R.id.prev_arrow).visibility = View.VISIBLE
            }
        }
    }

    /**
     * With five questions the presenter passes lastIndex 4, and index 4 hides the arrow.
     */
    override fun updateNextArrow(index: Int, lastIndex: Int) {
        // The next arrow is hidden when index equals lastIndex, so the presenter must pass the last
        // valid index, not the count.
        when (index) {
            lastIndex -> findCachedView<ImageView>(R.id.next_arrow).visibility = View.INVISIBLE
            else -> if (findCachedView<ImageView>(R.id.next_arrow).visibility == View.INVISIBLE) {
                findCachedView<ImageView>(R.id.next_arrow).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same rule as showScore: a missing extra shows -1, and no extras shows "null".
     */
    override fun showAnsweredCount() {
        val intentExtras = intent.extras
        val answered = intentExtras?.getInt("answered question number", -1)
        findCachedView<TextView>(R.id.answered_text).text = answered.toString()
    }

    /**
     * The progress bar stays up until the presenter calls onResultShown.
     */
    override fun showEmptyState() {
        findCachedView<ProgressBar>(R.id.progress_bar).visibility =View.VISIBLE


    }

    fun hideEmptyState() {
        findCachedView<ProgressBar>(R.id.progress_bar).visibility =View.GONE

    }

    override fun onResultShown() {
        hideEmptyState()
    }

    /**
     * Closing the feedback leads to the main menu, the same as the back action.
     */
    override fun onClose() {
        onBack()
    }

    /**
     * Missing badge data, strings or questions stay null, and missing ints become -1;
     * GameResultExtras receives them as they are.
     */
    fun loadResultData() {
        val oldBadgeData = intent.getParcelableExtra<BadgeData>("old badge data")
        val newBadgeData = intent.getParcelableExtra<BadgeData>("new badge data")

        val gameType = intent.getStringExtra("gametype")
        val gameTypeTitleToTrack = intent.getStringExtra("track_game_type_title")
        val newScore = intent.getIntExtra("newScore", -1)
        val answeredQuestionNumber = intent
            .getIntExtra("answered question number", -1)

        val questions = intent.getParcelableArrayExtra("questions")
        val extras = GameResultExtras(
            oldBadgeData, newBadgeData, gameType, gameTypeTitleToTrack,
            newScore, answeredQuestionNumber, questions
        )
        resultPresenter.setExtras(extras)
    }

    /**
     * Only the selected position is forwarded; scroll events are ignored.
     */
    override fun onPageSelected(position: Int) {
        resultPresenter.onQuestionSelected(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        //do nothing
    }

    override fun onPageScrollStateChanged(state: Int) {
        //do nothing
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, every activity above
     * it, this one included, is closed.
     */
    override fun onBack() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("no splash screen", true)
        intent.putExtra("menu start", true)
        startActivity(intent)
    }

    override fun showOverlay() {
        findCachedView<View>(R.id.overlay).visibility = View.VISIBLE
    }

    override fun hideOverlay() {
        findCachedView<View>(R.id.overlay).visibility = View.GONE
    }

    fun releaseResources() {
    }

    fun applyOrientation(orientation: Int) {
        requestedOrientation = orientation
    }

    // Looks a view up once and keeps it by id
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        var view = viewCache[id]
        // A null lookup is not cached, so a later call searches again.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    /**
     * Lets the Facebook SDK hand share results to the callback registered in setUpShareDialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        callbackManager.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * super is not called, so back does not simply finish this screen; it runs the back button's
     * click (the presenter's menu action) and hides the overlay.
     */
    override fun onBackPressed() {
        findCachedView<Button>(R.id.back_button).performClick()
        findCachedView<View>(R.id.overlay).visibility = View.GONE
    }

    /**
     * Matches by comparing the clicked view with the cached instances.
     */
    override fun onClick(view: View) {
        when (view) {
            findCachedView<Button>(R.id.finish_button) -> resultPresenter.onPlayAgainPressed()
            findCachedView<Button>(R.id.back_button) -> resultPresenter.onMenuPressed()
            findCachedView<ImageView>(R.id.prev_arrow) -> {
                // On the first page, 0 - 1 = -1 fails the check and nothing moves.
                val previousItem = findCachedView<ViewPager>(R.id.question_pager).currentItem - 1
                if (previousItem >= 0) {
                    findCachedView<ViewPager>(R.id.question_pager).currentItem = previousItem
                }
            }
            findCachedView<ImageView>(R.id.next_arrow) -> {
                val nextItem = findCachedView<ViewPager>(R.id.question_pager).currentItem + 1
                val adapter = findCachedView<ViewPager>(R.id.question_pager).adapter
                // With no adapter the count is 0, so nothing moves. With five pages and
                // currentItem 4, nextItem 5 is not below 5, so the last page stays.
                if (nextItem < (adapter?.count ?: 0)) {
                    findCachedView<ViewPager>(R.id.question_pager).currentItem = nextItem
                }
            }
        }
    }
}
