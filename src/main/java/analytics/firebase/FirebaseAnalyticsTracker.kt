/*
 * Sends app usage events and user properties to Firebase Analytics. One shared tracker is obtained
 * through the companion's obtainInstance, and initialize must then be called with the Application.
 * Until that happens the analytics field is null, so every event and property call is skipped
 * through the safe-call. Each tracking method pairs a fixed event name with parameters built by
 * EventParamsBuilder, which may hold string or long values, and hands both to logEvent. Login
 * methods also record a login_status user property, and setPersonalizedAdsAllowed switches
 * collection on or off as a whole.
 */
package analytics.firebase

import android.app.Application
import com.fenlelio.sswc.models.Badge
import com.google.firebase.analytics.FirebaseAnalytics
import com.ubl.spellmaster.R
import app.gameresult.GameEndedExtraData
import params.EventParamsBuilder

/**
 * Methods marked override implement AnalyticsTracker. The others, such as the leaderboard views,
 * spellingTapped, and the game start, pause, resume, exit and skip events, can only be called
 * through this concrete type.
 */
class FirebaseAnalyticsTracker : AnalyticsTracker {
    override fun mainSettingTapped() {
        // Logs the event with an empty parameter set, so the event name alone carries the meaning,
        // as in most of the tap handlers below.
        analytics?.logEvent("main_setting_tapped", EventParamsBuilder().build())
    }

    override fun mainMyBadgeTapped() {
        analytics?.logEvent("main_my_badge_tapped", EventParamsBuilder().build())
    }

    override fun mainLeaderboardTapped() {
        analytics?.logEvent("main_leaderboard_tapped", EventParamsBuilder().build())
    }

    override fun mainAboutTapped() {
        analytics?.logEvent("main_about_tapped", EventParamsBuilder().build())
    }

    override fun moreAboutUsTapped() {
        analytics?.logEvent("more_about_fenlelio_tapped", EventParamsBuilder().build())
    }

    override fun moreCoursesTapped() {
        analytics?.logEvent("more_courses_tapped", EventParamsBuilder().build())
    }

    override fun infoButtonTapped() {
        analytics?.logEvent("info_button_tapped", EventParamsBuilder().build())
    }

    override fun downloadAppTapped() {
        analytics?.logEvent("download_app_tapped", EventParamsBuilder().build())
    }

    override fun learnEnglishTapped() {
        analytics?.logEvent("learn_english_tapped", EventParamsBuilder().build())
    }

    fun leaderboardSpellingViewed() {
        analytics?.logEvent("leaderboard_spelling_viewed", EventParamsBuilder().build())
    }

    fun leaderboardWordsViewed() {
        analytics?.logEvent("leaderboard_words_viewed", EventParamsBuilder().build())
    }

    fun leaderboardGrammarViewed() {
        analytics?.logEvent("leaderboard_grammar_viewed", EventParamsBuilder().build())
    }

    override fun leaderboardFriendBadgeViewed() {
        analytics?.logEvent("leaderboard_friend_badge_viewed", EventParamsBuilder().build())
    }

    /**
     * Only the exact, case-sensitive strings "Facebook" and "Twitter" log an event. Any other
     * value, including "facebook", logs nothing.
     */
    override fun trackSocialTapped(social: String) {
        if (social == "Facebook")
            analytics?.logEvent("join_us_fb_tapped", EventParamsBuilder().build())
        else if (social == "Twitter")
            analytics?.logEvent("follow_twitter_tapped", EventParamsBuilder().build())
    }

    override fun loginUsernameTapped() {
        analytics?.logEvent("login_username_tapped", EventParamsBuilder().build())
    }

    override fun loginFacebookTapped() {
        analytics?.logEvent("login_facebook_tapped", EventParamsBuilder().build())
    }

    override fun loginGuestTapped() {
        analytics?.logEvent("login_guest_tapped", EventParamsBuilder().build())
    }

    override fun loginPopupCancelled() {
        analytics?.logEvent("login_popup_cancel", EventParamsBuilder().build())
    }

    override fun loginPopupLoginTapped() {
        analytics?.logEvent("login_popup_login_tapped", EventParamsBuilder().build())
    }

    override fun loginPopupRegisterTapped() {
        analytics?.logEvent("login_popup_register_tapped", EventParamsBuilder().build())
    }

    override fun registerUsernameTapped() {
        analytics?.logEvent("register_username_tapped", EventParamsBuilder().build())
    }

    override fun registerUsernameCancelled() {
        analytics?.logEvent("register_username_cancel", EventParamsBuilder().build())
    }

    override fun loginUsernameFailed() {
        // Both login failures share the login_fail event name, and the login_method parameter
        // tells username and facebook apart in reports.
        analytics?.logEvent("login_fail", EventParamsBuilder().apply { putString("login_method", "username") }.build())
    }

    override fun loginFacebookFailed() {
        analytics?.logEvent("login_fail", EventParamsBuilder().apply { putString("login_method", "facebook") }.build())
    }

    override fun loginUsernameComplete() {
        analytics?.logEvent("login_complete", EventParamsBuilder().apply { putString("login_method", "username") }.build())
        // The user property is set after the event is logged. It stays at "username" until another
        // login completes or markNotLoggedIn overwrites it.
        analytics?.setUserProperty("login_status", "username")
    }

    override fun loginFacebookCancelled() {
        analytics?.logEvent("login_facebook_cancel", EventParamsBuilder().build())
    }

    override fun loginFacebookComplete() {
        analytics?.logEvent("login_complete", EventParamsBuilder().apply { putString("login_method", "facebook") }.build())
        analytics?.setUserProperty("login_status", "facebook")
    }

    override fun markNotLoggedIn() {
        // Overwrites the login_status value set by loginUsernameComplete or loginFacebookComplete.
        analytics?.setUserProperty("login_status", "not_login")
    }

    override fun registerUsernameComplete() {
        // Unlike a completed login, a completed registration leaves the login_status user property
        // unchanged.
        analytics?.logEvent("register_complete", EventParamsBuilder().apply { putString("register_method", "username") }.build())
    }

    override fun registerUsernameFailed() {
        analytics?.logEvent("register_fail", EventParamsBuilder().apply { putString("register_method", "username") }.build())
    }

    override fun registerFacebookFailed() {
        analytics?.logEvent("register_fail", EventParamsBuilder().apply { putString("register_method", "facebook") }.build())
    }

    override fun registerFacebookComplete() {
        analytics?.logEvent("register_complete", EventParamsBuilder().apply { putString("register_method", "facebook") }.build())
    }

    override fun playGameTapped() {
        analytics?.logEvent("main_play_game_tapped", EventParamsBuilder().build())
    }

    fun spellingTapped() {
        analytics?.logEvent("spelling_tapped", EventParamsBuilder().build())
    }

    override fun trackLanguageSelected(newLanguage: String) {
        analytics?.logEvent(
            "language_selection",
            EventParamsBuilder().apply { putString("language", newLanguage) }.build()
        )
    }

    override fun trackBadgeNamed(badgeName: String) {
        // Uses the same badge_earned event as trackBadgeEarned, but takes the badge name from the
        // caller instead of looking it up in resources.
        analytics?.logEvent("badge_earned", EventParamsBuilder().apply { putString("badge_name", badgeName) }.build())
    }

    override fun trackBadgeEarned(
        badgeEarned: Badge.BadgeType?,
        localeChanged: Boolean,
        screenSizeChanged: Boolean
    ) {
        // Finds the badge by comparing the text of each enum constant with the text of
        // badgeEarned. For example, if badgeEarned is the third constant, badgeIndex becomes 2 and
        // the third entry of R.array.badges is logged. This only works if the array follows the
        // enum's declaration order. A null badgeEarned converts to the text "null", so it matches
        // nothing and index 0 is used.
        val badgeTypes = Badge.BadgeType.values()
        // Falls back to the first badge name when no type matches
        var badgeIndex = 0
        // If the enum has no constants, nothing is logged.
        if (badgeTypes.isNotEmpty()) {
            for (index in badgeTypes.indices) {
                if (badgeTypes[index].toString() == badgeEarned.toString()) {
                    badgeIndex = index
                    break
                }
            }
            // If initialize has not been called, context is null, badgeName comes out null and no
            // event is sent. If the matched index lies past the end of the string array, get
            // throws instead of returning null.
            val badgeName = context?.resources?.getStringArray(R.array.badges)?.get(badgeIndex)
            if (badgeName != null) {
                analytics?.logEvent(
                    "badge_earned",
                    EventParamsBuilder().apply { putString("badge_name", badgeName) }.build()
                )
            }
        }
    }

    override fun trackScreen(screenName: String) {
        // Every call logs a generic screen_view carrying the name. Names matched exactly below
        // also log a screen-specific event, and any other name logs only the generic one.
        analytics?.logEvent("screen_view", EventParamsBuilder().apply { putString("screen_name", screenName) }.build())
        // "TutorialScreen" logs info_tutorial1_viewed, the same event that trackTutorialViewed(0)
        // logs, so either path counts a view of the first page.
        when (screenName) {
            "SplashScreen" -> analytics?.logEvent("splash_viewed", EventParamsBuilder().build())
            "LoginLandingScreen" -> analytics?.logEvent("login_landing_viewed", EventParamsBuilder().build())
            "LoginPopupScreen" -> analytics?.logEvent("login_popup_viewed", EventParamsBuilder().build())
            "MainMenuScreen" -> analytics?.logEvent("main_menu_viewed", EventParamsBuilder().build())
            "ChooseCategoryScreen" -> analytics?.logEvent(
                "choose_game_category_viewed",
                EventParamsBuilder().build()
            )
            "PlayGameTwoOptionsScreen" -> analytics?.logEvent("game_two_options_viewed", EventParamsBuilder().build())
            "WordsTopicScreen" -> analytics?.logEvent("words_topic_viewed", EventParamsBuilder().build())
            "WordsLevelScreen" -> analytics?.logEvent("words_level_viewed", EventParamsBuilder().build())
            "GrammarTopicScreen" -> analytics?.logEvent("grammar_topic_viewed", EventParamsBuilder().build())
            "PlayGameFourOptionsScreen" -> analytics?.logEvent(
                "game_four_options_viewed",
                EventParamsBuilder().build()
            )
            "PlayGamePauseScreen" -> analytics?.logEvent("game_paused_viewed", EventParamsBuilder().build())
            "GameResultScreen" -> analytics?.logEvent("game_result_viewed", EventParamsBuilder().build())
            "LeaderBoardScreen" -> analytics?.logEvent("leaderboard_viewed", EventParamsBuilder().build())
            "BadgeShowcaseScreen" -> analytics?.logEvent("badge_showcase_viewed", EventParamsBuilder().build())
            "PrivacyPolicyPopup" -> analytics?.logEvent("privacy_popup_viewed", EventParamsBuilder().build())
            "AboutScreen" -> analytics?.logEvent("about_viewed", EventParamsBuilder().build())
            "SettingsScreen" -> analytics?.logEvent("settings_viewed", EventParamsBuilder().build())
            "TutorialScreen" -> analytics?.logEvent("info_tutorial1_viewed", EventParamsBuilder().build())
        }
    }

    override fun feedbackSupportTapped() {
        analytics?.logEvent("feedback_support_tapped", EventParamsBuilder().build())
    }

    override fun trackTutorialViewed(page: Int) {
        // Page numbers start at 0 here: pages 0 to 4 map to the events tutorial1 to tutorial5. Any
        // other page number logs nothing.
        when (page) {
            0 -> analytics?.logEvent("info_tutorial1_viewed", EventParamsBuilder().build())
            1 -> analytics?.logEvent("info_tutorial2_viewed", EventParamsBuilder().build())
            2 -> analytics?.logEvent("info_tutorial3_viewed", EventParamsBuilder().build())
            3 -> analytics?.logEvent("info_tutorial4_viewed", EventParamsBuilder().build())
            4 -> analytics?.logEvent("info_tutorial5_viewed", EventParamsBuilder().build())
        }
    }

    override fun trackTutorialClosed(page: Int) {
        // The page is sent as the raw number, without the +1 shift used in the view event names.
        // Closing on page 0 reports tutorial_page 0, while its view event is
        // info_tutorial1_viewed.
        analytics?.logEvent("info_tutorial_closed", EventParamsBuilder().apply { putLong("tutorial_page", page.toLong()) }.build())
    }

    fun trackGrammarTopicSelected(topicName: String) {
        // The topic is lowercased so that different casings of the same topic are reported as one
        // value.
        analytics?.logEvent(
            "grammar_topic_selected",
            EventParamsBuilder().apply { putString("topic_name", topicName.toLowerCase()) }.build()
        )
    }

    fun trackWordsTopicSelected(topicName: String) {
        analytics?.logEvent(
            "words_topic_selected",
            EventParamsBuilder().apply { putString("topic_name", topicName.toLowerCase()) }.build()
        )
    }

    fun trackWordsLevelSelected(topicName: String, level: String) {
        // For example, topic "Animals" with level "2" sends topic_name "animals", topic_level "2"
        // and topic_name_level "animals_2". The level is not lowercased.
        val topicNameLower = topicName.toLowerCase()
        analytics?.logEvent(
            "words_level_selected", EventParamsBuilder()
                .apply {
                    putString("topic_name", topicNameLower)
                    putString("topic_level", level)
                    putString("topic_name_level", topicNameLower + "_" + level)
                }
                .build()
        )
    }

    fun trackGameStarted(category: String, topicName: String?) {
        analytics?.logEvent(
            "game_started", EventParamsBuilder()
                .apply {
                    putString("game_category", category.toLowerCase())
                    // Inside this apply, putString still resolves to the outer builder, because
                    // String has no such method. When topicName is null, the key is left out
                    // entirely rather than sent as empty.
                    topicName?.apply {
                        putString("game_topic_name", this.toLowerCase())
                    }
                }
                .build()
        )
    }

    override fun trackGameEndHome(category: String, topicName: String?) {
        analytics?.logEvent(
            "game_end_home_tapped", EventParamsBuilder()
                .apply {
                    // Unlike trackGameStarted and the pause, resume, exit and skip events, the
                    // category and topic are sent as given, without lowercasing. Their values may
                    // therefore differ in case from game_started for the same game.
                    putString("game_category", category)
                    topicName?.let {
                        putString(
                            "game_topic_name", it
                        )
                    }
                }.build()
        )
    }

    override fun trackGameEndRetry(category: String, topicName: String?) {
        analytics?.logEvent(
            "game_end_retry_tapped", EventParamsBuilder()
                .apply {
                    putString("game_category", category)
                    topicName?.let {
                        putString(
                            "game_topic_name", it
                        )
                    }
                }
                .build()
        )
    }

    fun trackGamePaused(category: String, topicName: String?) {
        analytics?.logEvent(
            "game_paused", EventParamsBuilder()
                .apply {
                    putString("game_category", category.toLowerCase())
                    topicName?.apply {
                        putString("game_topic_name", this.toLowerCase())
                    }
                }.build()
        )
    }

    fun trackGameResumed(category: String, topicName: String?) {
        analytics?.logEvent(
            "game_resumed", EventParamsBuilder()
                .apply {
                    putString("game_category", category.toLowerCase())
                    topicName?.apply { putString("game_topic_name", this.toLowerCase()) }
                }.build()
        )
    }

    override fun trackInterstitialViewed(placement: String, adName: String) {
        // Only the placement is sent as a parameter.
        analytics?.logEvent(
            "interstitial_ads_viewed", EventParamsBuilder()
                .apply { putString("placement", placement) }
                .build()
        )
    }

    override fun trackInterstitialTapped(placement: String, adName: String) {
        analytics?.logEvent(
            "interstitial_ads_tapped", EventParamsBuilder()
                .apply { putString("placement", placement) }
                .build()
        )
    }

    fun trackGameExit(category: String, topicName: String?) {
        analytics?.logEvent(
            "game_exit", EventParamsBuilder()
                .apply {
                    putString("game_category", category.toLowerCase())
                    topicName?.apply { putString("game_topic_name", this.toLowerCase()) }
                }.build()
        )
    }

    fun trackGameSkip(category: String, topicName: String?) {
        analytics?.logEvent(
            "game_skip", EventParamsBuilder()
                .apply {
                    putString("game_category", category.toLowerCase())
                    topicName?.apply { putString("game_topic_name", this.toLowerCase()) }
                }.build()
        )
    }

    override fun trackGameEnded(extras: GameEndedExtraData, position: Int) {
        // Total questions are answered plus unanswered, and any null count is treated as 0.
        val totalQuestion = (extras.questionAnswered?.toInt() ?: 0) +
                (extras.questionUnAnswered?.toInt() ?: 0)

        // Dividing as a double keeps the fraction, and toInt then truncates. For example, 7
        // correct out of 8 answered plus 2 unanswered gives 7 / 10 * 100 = 70, while 2 correct out
        // of 3 gives 66. A total of 0 skips the division and reports 0.
        val percentage = if (totalQuestion > 0) {
            ((extras.correctAnswers?.toDouble() ?: 0.0) / totalQuestion * 100).toInt()
        } else 0

        analytics?.logEvent(
            "game_ended", EventParamsBuilder()
                .apply {
                    // Joins topic, answered, correct and incorrect with underscores through string
                    // templates. Any null field appears as the text "null".
                    putString("game_result", "${extras.topic}_${extras.questionAnswered}_${extras.correctAnswers}_${extras.incorrectAnswers}")
                    // orEmpty sends an empty string for a null category or topic, so the key is
                    // always present. This differs from the other game events, which leave the
                    // topic key out when it is null.
                    putString("game_category", extras.category.orEmpty())
                    putString("game_topic_name", extras.topic.orEmpty())
                    putLong("total_question", totalQuestion.toLong())
                    putLong("answered_question", extras.questionAnswered?.toLong() ?: 0L)
                    putLong("correct_answer", extras.correctAnswers?.toLong() ?: 0L)
                    putLong("incorrect_answer", extras.incorrectAnswers?.toLong() ?: 0L)
                    putLong("score_percentage", percentage.toLong())
                }
                .build()
        )
    }

    override fun setPersonalizedAdsAllowed(allowed: Boolean) {
        analytics?.run {
            // The user property holds the text "true" or "false". It is written before collection
            // is switched on or off with the same flag.
            setUserProperty("allow_personalized_ads", allowed.toString())
            setAnalyticsCollectionEnabled(allowed)
        }
    }

    /**
     * Meets the interface with no effect.
     */
    override fun noOp() {}

    companion object TrackerCompanion {
        /**
         * Holds the shared tracker, created on the first obtainInstance call.
         */
        private var instance: FirebaseAnalyticsTracker? = null

        @JvmStatic
        fun obtainInstance(): FirebaseAnalyticsTracker? {
            if (instance == null) {
                instance = FirebaseAnalyticsTracker()
            }
            return instance
        }
    }

    /**
     * Stays null until initialize runs, which is why every logging call uses a safe-call.
     */
    private var analytics: FirebaseAnalytics? = null
    /**
     * Kept only for the string-array lookup in trackBadgeEarned.
     */
    private var context: Application? = null

    /**
     * Calling this again replaces both the stored Application and the analytics instance.
     */
    fun initialize(context: Application) {
        this.context = context
        this.analytics = FirebaseAnalytics.getInstance(context)
    }
}
