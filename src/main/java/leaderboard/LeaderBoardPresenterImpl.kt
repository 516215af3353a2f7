/*
 * Drives a leaderboard screen. It answers tab and period choices from the view by starting network
 * requests through ApiClient and AppConfig, parses the JSON bodies with org.json and Gson, and
 * pushes ranks, summaries, level stats and badges back into LeaderBoardView. filterRanking is the
 * hub: it logs an analytics event when the tab key changes, shows progress, starts the
 * user-specific requests when the session is logged in, and always starts the public ranking
 * request. Each request completes in its own Retrofit callback, so results may reach the view in
 * any order. The presenter's only mutable state is lastTabKey and viewedState.
 */
package leaderboard

import com.google.gson.Gson

import com.fenlelio.sswc.models.BadgeData
import com.fenlelio.sswc.models.badge.UserScoreData
import com.fenlelio.sswc.models.ranking.BaseRankingData
import com.fenlelio.sswc.models.ranking.GrammarRankingData
import com.fenlelio.sswc.models.ranking.RankingData
import com.fenlelio.sswc.models.ranking.SpellingRankingData
import com.fenlelio.sswc.models.ranking.VocabRankingData
import com.fenlelio.sswc.models.scores.GrammarEasyScore
import com.fenlelio.sswc.models.scores.GrammarHardScore
import com.fenlelio.sswc.models.scores.GrammarMediumScore
import com.fenlelio.sswc.models.scores.VocabScore

import analytics.firebase.AnalyticsTracker
import analytics.firebase.FirebaseAnalyticsTracker

import app.flags.Flags

import api.ApiClient
import callbacks.LeaderBoardCallback
import api.AppConfig

import session.UserSession

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Acts both as the presenter the view calls and as the LeaderBoardCallback that start hands to
 * setupAdapter, so row clicks come back to onItemClicked. userBadgeHelper is used only for
 * getUserScoreData. tracker may be null, and it is only reached through ?., so screen and badge
 * events are skipped when it is absent.
 */
class LeaderBoardPresenterImpl(
    val leaderBoardView: LeaderBoardView,
    private val rankingDataFetcher: ApiClient,
    private val userLoginData: UserSession,
    private val userBadgeHelper: AppConfig,
    private val tracker: AnalyticsTracker?
) : LeaderBoardPresenter, LeaderBoardCallback {

    /**
     * Two overlapping sets of indices. easyTab, mediumTab and hardTab number the difficulty pages
     * passed to showRanks, while grammarTab, vocabTab and spellingTab number the subject tabs used
     * by filterRanking and the fetch methods. Both sets use 0, 1 and 2, so a subject value
     * compiles wherever a difficulty value is expected; keep the two apart by name.
     */
    companion object {
        val easyTab: Int = 0
        val mediumTab: Int = 1
        val hardTab: Int = 2

        val grammarTab: Int = 0
        val vocabTab: Int = 1
        val spellingTab: Int = 2
    }

    private val screenName = "LeaderBoardScreen"
    /**
     * Analytics key of the last tab and period shown, such as leaderboard_grammar_weekly. It is
     * empty until the first updateTabKey call, which compares against it so that an event fires
     * only on a change.
     */
    private var lastTabKey: String = ""
    /**
     * One flag per subject and period. recordViewed sets them, and start sets the weekly grammar
     * flag; all begin false and nothing here sets them back to false.
     */
    private var viewedState = LeaderBoardViewed(false, false, false, false, false, false)

    /**
     * Runs synchronously only up to starting the requests; results arrive later in callbacks.
     * updateTabKey runs first, so the analytics event reflects the new choice even when no request
     * succeeds.
     */
    override fun filterRanking(isWeekly: Boolean, tabIndex: Int) {
        updateTabKey(isWeekly, tabIndex)
        // Progress stays visible until fetchWeeklyRankings or fetchAllTimeRankings reports back;
        // the user-specific requests started below never hide it.
        leaderBoardView.showProgress()

        // Credentials are read once per call. The weekly user requests send the password, while
        // the all-time ones send only the username.
        val username = userLoginData.getUsername()
        val password = userLoginData.getPassword()
        val loggedIn = userLoginData.isLoggedIn()

        // In the weekly branch the level numbers given to the two user requests are not the tab
        // constants: grammar asks for ranks with 0 and scores with 1, vocab does the reverse, and
        // spelling uses 2 for both. These values go straight to the ApiClient, so reordering the
        // tabs must keep these literal pairs.
        if (isWeekly) {
            when (tabIndex) {
                Companion.grammarTab -> {
                    if (loggedIn) {
                        fetchUserWeeklyRanks(username, password, 0, true)
                        fetchUserWeeklyScores(username, password, 1, true)
                    }
                    // The public ranking request runs whether or not a user is logged in, so
                    // logged-out users see only the lists.
                    fetchWeeklyRankings(Companion.grammarTab)
                }
                Companion.vocabTab -> {
                    if (loggedIn) {
                        fetchUserWeeklyRanks(username, password, 1, true)
                        fetchUserWeeklyScores(username, password, 0, true)
                    }
                    fetchWeeklyRankings(Companion.vocabTab)
                }
                Companion.spellingTab -> {
                    if (loggedIn) {
                        // Spelling passes false as isWeekly, which the callbacks forward to
                        // showSummary and showLevelStats; grammar and vocab pass true.
                        fetchUserWeeklyRanks(username, password, 2, false)
                        fetchUserWeeklyScores(username, password, 2, false)
                    }
                    fetchWeeklyRankings(Companion.spellingTab)
                }
            }
        } else {
            when (tabIndex) {
                Companion.grammarTab -> {
                    if (loggedIn) {
                        // fetchUserAllTimeRanks is passed the parseScoreStrings numbering, where 0 means
                        // vocab and 1 means grammar. fetchCategoryScores is passed the companion
                        // tab constants. That is why the two numbers differ for the same tab.
                        fetchUserAllTimeRanks(username, 1)
                        fetchCategoryScores(username, 0)
                        // Set at once for logged-in users; the ranking callback sets the same
                        // value again when the lists arrive.
                        leaderBoardView.setShowAll(true)
                    }
                    fetchAllTimeRankings(Companion.grammarTab)
                }
                Companion.vocabTab -> {
                    if (loggedIn) {
                        fetchUserAllTimeRanks(username, 0)
                        fetchCategoryScores(username, 1)
                        leaderBoardView.setShowAll(true)
                    }
                    fetchAllTimeRankings(Companion.vocabTab)
                }
                Companion.spellingTab -> {
                    if (loggedIn) {
                        fetchUserAllTimeRanks(username, 2)
                        fetchCategoryScores(username, 2)
                        // Spelling has a single page, so show-all is turned off here and again in
                        // the ranking callback.
                        leaderBoardView.setShowAll(false)
                    }
                    fetchAllTimeRankings(Companion.spellingTab)
                }
            }
        }
    }

    /**
     * Marks one tab and period as seen in viewedState. A tabIndex outside 0 to 2 changes nothing.
     * It neither fetches nor logs analytics.
     */
    override fun recordViewed(isWeekly: Boolean, tabIndex: Int) {
        if (isWeekly) {
            when (tabIndex) {
                Companion.grammarTab -> viewedState.grammarWeeklyViewed = true
                Companion.vocabTab -> viewedState.vocabWeeklyViewed = true
                Companion.spellingTab -> viewedState.spellingWeeklyViewed = true
            }
        } else {
            when (tabIndex) {
                Companion.grammarTab -> viewedState.grammarAllTimeViewed = true
                Companion.vocabTab -> viewedState.vocabAllTimeViewed = true
                Companion.spellingTab -> viewedState.spellingAllTimeViewed = true
            }
        }
    }

    override fun onStop() {
    }

    /**
     * Starts the screen on the weekly grammar view. It is marked as viewed before the first fetch,
     * so recordViewed does not need to run for the default tab.
     */
    override fun start() {
        // The screen event goes through the injected tracker, while the per-tab events in
        // updateTabKey go through FirebaseAnalyticsTracker.obtainInstance.
        tracker?.trackScreen(screenName)
        // Registers this presenter as the row callback before any rows exist, so clicks are routed
        // to onItemClicked.
        leaderBoardView.setupAdapter(this, true)
        leaderBoardView.checkDefaultFilters()

        // Statistics are shown only when Flags.IS_TABLET is true.
        leaderBoardView.setStatsVisible(Flags.IS_TABLET)

        viewedState.grammarWeeklyViewed = true
        filterRanking(true, Companion.grammarTab)
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }

    override fun onRefresh() {
    }

    /**
     * Turns the category-scores body into three strings for the selected subject tab, easy to
     * hard, by calling parseScore once per difficulty; each call parses the whole body again.
     * Spelling has a single total, repeated three times so that every subject yields a list of the
     * same length. A tab outside 0 to 2 gives an empty list. A JSONException from a missing key,
     * or a NumberFormatException from the spelling value, passes to the caller.
     */
    @Throws(JSONException::class)
    fun parseCategoryScores(jsonStr: String, selectedTab: Int): List<String> {
        val categoryScores = mutableListOf<String>()
        when (selectedTab) {
            Companion.grammarTab -> {
                categoryScores.add(parseScore(jsonStr, "grammareasy").toString())
                categoryScores.add(parseScore(jsonStr, "grammarmedium").toString())
                categoryScores.add(parseScore(jsonStr, "grammarhard").toString())
            }
            Companion.vocabTab -> {
                categoryScores.add(parseScore(jsonStr, "vocabeasy").toString())
                categoryScores.add(parseScore(jsonStr, "vocabmedium").toString())
                categoryScores.add(parseScore(jsonStr, "vocabhard").toString())
            }
            Companion.spellingTab -> {
                val spellingScore = parseScore(jsonStr, "spelling").toString()
                categoryScores.add(spellingScore)
                categoryScores.add(spellingScore)
                categoryScores.add(spellingScore)
            }
        }
        return categoryScores
    }

    /**
     * Reads one table from the body and returns its total. The spelling table is a single value
     * read with getString and then parsed, so both 7 and "7" give 7. Every other table is a nested
     * object whose topic fields are mapped with Gson and summed. For example, grammarhard with
     * adClauses 3, modals 2, linkers 0 and conjunctions 5 returns 10. The three vocab tables share
     * VocabScore and its ten fields.
     */
    @Throws(JSONException::class)
    fun parseScore(jsonStr: String, table: String): Int {
        var score = 0
        val jsonObj = JSONObject(jsonStr)
        if (table == "spelling") {
            val spelling =  jsonObj.getString(table)
            score = Integer.parseInt(spelling)
        } else {
            // An unknown table name must still be present as an object here; it then reaches the
            // else branch and returns 0.
            val jsonObject: JSONObject = jsonObj.getJSONObject(table)
            when (table) {
                "grammarhard" -> {
                    val scores = Gson().fromJson(jsonObject.toString(), GrammarHardScore::class.java)
                    score += scores.adClauses + scores.modals + scores.linkers + scores.conjunctions
                }
                "grammarmedium" -> {
                    val scores = Gson().fromJson(jsonObject.toString(), GrammarMediumScore::class.java)
                    score += scores.infinitivesGerunds + scores.moreorless +
                            scores.expressionswithcolour + scores.fewandlittle
                }
                "grammareasy" -> {
                    val scores = Gson().fromJson(jsonObject.toString(), GrammarEasyScore::class.java)
                    score += scores.prepositions + scores.irregularVerbs + scores.adjectivesAdverbs +
                            scores.countableUncountable
                }
                "vocabeasy", "vocabhard", "vocabmedium" -> {
                    val scores = Gson().fromJson(jsonObject.toString(), VocabScore::class.java)
                    score += scores.foodRestaurants + scores.travelGettingAround + scores.smallTalk +
                            scores.hobbies + scores.idioms + scores.expressYourself + scores.filmsTVInternet +
                            scores.atWork + scores.takingEasy + scores.shopping
                }
                else -> {
                    // NOP
                }
            }
        }

        return score
    }

    // Here 0 selects the vocab scores, 2 the spelling score and any other value the grammar scores.
    fun parseScoreStrings(jsonStr: String, tab: Int): List<String> {
        val scores = mutableListOf<String>()
        var spellingScore: Int
        // Unlike parseScore, each key here holds a plain integer total read with getInt. A
        // JSONException is caught inside each branch, so the list keeps the entries added before
        // the failing key. For example, if only vocabhard is missing, tab 0 returns two strings.
        // An invalid body returns an empty list.
        when (tab) {
            0 -> {
                try {
                    val jsonObject = JSONObject(jsonStr)
                    scores.add(jsonObject.getInt("vocabeasy").toString())
                    scores.add(jsonObject.getInt("vocabmedium").toString())
                    scores.add(jsonObject.getInt("vocabhard").toString())
                } catch (je: JSONException) { je.printStackTrace() }
            }
            1 -> {
                try {
                    val jsonObject = JSONObject(jsonStr)
                    scores.add(jsonObject.getInt("grammareasy").toString())
                    scores.add(jsonObject.getInt("grammarmedium").toString())
                    scores.add(jsonObject.getInt("grammarhard").toString())
                } catch (je: JSONException) { je.printStackTrace() }
            }
            // Spelling has one value, repeated three times to match the three-entry shape of the
            // other branches.
            2 -> {
                try {
                    val jsonObject = JSONObject(jsonStr)
                    spellingScore = jsonObject.getInt("spelling")
                    scores.add(spellingScore.toString())
                    scores.add(spellingScore.toString())
                    scores.add(spellingScore.toString())
                } catch (je: JSONException) { je.printStackTrace() }
            }
            else -> {
                try {
                    val jsonObject = JSONObject(jsonStr)
                    scores.add(jsonObject.getInt("grammareasy").toString())
                    scores.add(jsonObject.getInt("grammarmedium").toString())
                    scores.add(jsonObject.getInt("grammarhard").toString())
                } catch (je: JSONException) { je.printStackTrace() }
            }
        }

        return scores
    }

    /**
     * Reads the array stored under key, such as grammareasy. Each element is turned back into a
     * JSON string and mapped to RankingData through Gson. If the body is not a JSON object, lacks
     * the key, or holds something other than an array under it, the stack trace is printed and an
     * empty list is returned.
     */
    fun parseRankingList(jsonStr: String, key: String): List<BaseRankingData> {
        val rankingList = mutableListOf<BaseRankingData>()
        try {
            val jsonObject: JSONObject = JSONObject(jsonStr)
            val tabJsonArray = jsonObject.getJSONArray(key)
            for (i in 0 until tabJsonArray.length()) {
                val tabJsonObject = tabJsonArray.get(i).toString()
                val rankingData = Gson().fromJson(tabJsonObject, RankingData::class.java)
                rankingList.add(rankingData)
            }
        } catch (je: JSONException) {
            je.printStackTrace()
        }
        return rankingList
    }

    /**
     * Loads the public all-time lists for one subject tab. The single response body is read for
     * every difficulty array by its table name, so one request fills all three pages.
     */
    fun fetchAllTimeRankings(tab: Int) {
        rankingDataFetcher.getAllTimeRankings(tab, object: Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                // Progress is hidden before the body is checked. Retrofit delivers non-2xx replies
                // here with a null body, so those end with the spinner off and nothing new shown.
                leaderBoardView.hideProgress()
                // string() reads and closes the body, so it can be read only once per response.
                val source = response?.body()?.string()
                if (source != null) {
                    when (tab) {
                        Companion.grammarTab -> {
                            val easyGrammarRanks = parseRankingList(source, "grammareasy")
                            val mediumGrammarRanks = parseRankingList(source, "grammarmedium")
                            val hardGrammarRanks = parseRankingList(source, "grammarhard")
                            leaderBoardView.showRanks(Companion.easyTab, easyGrammarRanks)
                            leaderBoardView.showRanks(Companion.mediumTab, mediumGrammarRanks)
                            leaderBoardView.showRanks(Companion.hardTab, hardGrammarRanks)
                            leaderBoardView.setShowAll(true)
                            leaderBoardView.setPageSelection(true)
                        }
                        Companion.vocabTab -> {
                            val easyVocabRanks = parseRankingList(source, "vocabeasy")
                            val mediumVocabRanks = parseRankingList(source, "vocabmedium")
                            val hardVocabRanks = parseRankingList(source, "vocabhard")
                            leaderBoardView.showRanks(Companion.easyTab, easyVocabRanks)
                            leaderBoardView.showRanks(Companion.mediumTab, mediumVocabRanks)
                            leaderBoardView.showRanks(Companion.hardTab, hardVocabRanks)
                            leaderBoardView.setShowAll(true)
                            leaderBoardView.setPageSelection(true)
                        }
                        // Spelling has one list. It is shown on the first page and also passed to
                        // showRankings, with paging turned off.
                        Companion.spellingTab -> {
                            val easySpellingRanks = parseRankingList(source, "spelling")
                            leaderBoardView.showRanks(Companion.easyTab, easySpellingRanks)
                            leaderBoardView.showRankings(easySpellingRanks)
                            leaderBoardView.setShowAll(false)
                            leaderBoardView.setPageSelection(false)
                        }
                        else -> {
                            val easyGrammarRanks = parseRankingList(source, "grammareasy")
                            val mediumGrammarRanks = parseRankingList(source, "grammarmedium")
                            val hardGrammarRanks = parseRankingList(source, "grammarhard")
                            leaderBoardView.showRanks(Companion.easyTab, easyGrammarRanks)
                            leaderBoardView.showRanks(Companion.mediumTab, mediumGrammarRanks)
                            leaderBoardView.showRanks(Companion.hardTab, hardGrammarRanks)
                            leaderBoardView.setShowAll(true)
                            leaderBoardView.setPageSelection(true)
                        }
                    }
                }
            }

            // An HttpException supplies its status code and message to showError. Any other
            // throwable, including null, shows the generic network error.
            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                leaderBoardView.hideProgress()
                if (t is HttpException) {
                    leaderBoardView.showError(t.code(), t.message())
                } else {
                    leaderBoardView.showNetworkError()
                }
            }
        })
    }

    /**
     * Fetches the user's all-time totals for one subject. The same tab value goes both to the
     * request and to parseScoreStrings on return, so both sides use one numbering.
     */
    fun fetchUserAllTimeRanks(username: String, tab: Int) {
        rankingDataFetcher.getUserAllTimeRanks(username, tab, object: Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                val source = response?.body()?.string()
                if (source != null) {
                    val scores = parseScoreStrings(source, tab)
                    leaderBoardView.showSummary(scores, true)
                }
            }

            // Failures are dropped: no error is shown, and progress is left to the ranking
            // request.
            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
            }
        })
    }

    /**
     * The request carries only the username. tab stays in the callback and only chooses which
     * categories parseCategoryScores takes from the returned body, using the companion tab
     * constants.
     */
    fun fetchCategoryScores(username: String, tab: Int) {
        rankingDataFetcher.getCategoryScores(username, object: Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                val source = response?.body()?.string()
                if (source != null) {
                    try {
                        val levelScores = parseCategoryScores(source, tab)
                        leaderBoardView.showLevelStats(levelScores, true)
                    } catch (je: JSONException) { je.printStackTrace() }
                    catch (ne: NumberFormatException) { ne.printStackTrace() }
                }
            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
            }
        })
    }

    /**
     * Weekly user ranks come back as a bracketed comma list, not as JSON.
     */
    fun fetchUserWeeklyRanks(username: String, password: String, level: Int, isWeekly: Boolean) {
        rankingDataFetcher.getUserWeeklyRanks(username, password, level, object: Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                val source = response?.body()?.string()
                if (source != null) {
                    // Drops the first and last characters and splits on commas without trimming,
                    // so "[2, 5]" gives "2" and " 5". The body needs at least two characters for
                    // substring to succeed.
                    val points = source.substring(1, source.lastIndex).split(",")
                    leaderBoardView.showSummary(points, isWeekly)
                }
            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
            }
        })
    }

    /**
     * Same request shape as fetchUserWeeklyRanks, sent to getUserWeeklyScores with the level
     * chosen in filterRanking.
     */
    fun fetchUserWeeklyScores(username: String, password: String, level: Int, isWeekly: Boolean) {
        rankingDataFetcher.getUserWeeklyScores(username, password, level, object: Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                val source = response?.body()?.string()
                if (source != null) {
                    // Same bracket-stripping split as in fetchUserWeeklyRanks. For example "[4,0,9]"
                    // gives "4", "0" and "9". Here the result goes to showLevelStats rather than
                    // showSummary.
                    val points = source.substring(1, source.lastIndex).split(",")
                    leaderBoardView.showLevelStats(points, isWeekly)
                }
            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
            }
        })
    }

    /**
     * Unlike the all-time path, Gson maps the whole weekly body onto one class per subject, whose
     * list fields hold the difficulty lists. level is a subject tab constant, not a difficulty.
     */
    fun fetchWeeklyRankings(level: Int) {
        rankingDataFetcher.getWeeklyRankings(level, object: Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                leaderBoardView.hideProgress()
                val source = response?.body()?.string()
                if (source != null) {
                    when (level) {
                        Companion.grammarTab -> {
                            val grammarWeeklyRanks = Gson().fromJson(source, GrammarRankingData::class.java)
                            leaderBoardView.showRanks(Companion.easyTab, grammarWeeklyRanks.grammarEasyWeeklyRanks)
                            leaderBoardView.showRanks(Companion.mediumTab, grammarWeeklyRanks.grammarMediumWeeklyRanks)
                            leaderBoardView.showRanks(Companion.hardTab, grammarWeeklyRanks.grammarHardWeeklyRanks)
                            leaderBoardView.setShowAll(true)
                            leaderBoardView.setPageSelection(true)
                        }
                        Companion.vocabTab -> {
                            val vocabWeeklyRanks = Gson().fromJson(source, VocabRankingData::class.java)
                            leaderBoardView.showRanks(Companion.easyTab, vocabWeeklyRanks.vocabEasyWeeklyRanks)
                            leaderBoardView.showRanks(Companion.mediumTab, vocabWeeklyRanks.vocabMediumWeeklyRanks)
                            leaderBoardView.showRanks(Companion.hardTab, vocabWeeklyRanks.vocabHardWeeklyRanks)
                            leaderBoardView.setShowAll(true)
                            leaderBoardView.setPageSelection(true)
                        }
                        Companion.spellingTab -> {
                            // Spelling weekly has one list. It is shown on the first page and
                            // through showRankings, with paging turned off.
                            val spellingWeeklyRanks = Gson().fromJson(source, SpellingRankingData::class.java)
                            leaderBoardView.showRanks(Companion.easyTab, spellingWeeklyRanks.spellingWeeklyRanks)
                            leaderBoardView.setShowAll(false)
                            leaderBoardView.showRankings(spellingWeeklyRanks.spellingWeeklyRanks)
                            leaderBoardView.setPageSelection(false)
                        }
                        else -> {
                            val grammarWeeklyRanks = Gson().fromJson(source, GrammarRankingData::class.java)
                            leaderBoardView.showRanks(Companion.easyTab, grammarWeeklyRanks.grammarEasyWeeklyRanks)
                            leaderBoardView.showRanks(Companion.mediumTab, grammarWeeklyRanks.grammarMediumWeeklyRanks)
                            leaderBoardView.showRanks(Companion.hardTab, grammarWeeklyRanks.grammarHardWeeklyRanks)
                            leaderBoardView.setShowAll(true)
                            leaderBoardView.setPageSelection(true)
                        }
                    }
                }
            }

            // Same error handling as the all-time failure callback.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                leaderBoardView.hideProgress()
                if (t is HttpException) {
                    leaderBoardView.showError(t.code(), t.message())
                } else {
                    leaderBoardView.showNetworkError()
                }
            }
        })
    }

    /**
     * showBadges displays name, while fullName is the key sent to getUserScoreData. The analytics
     * event fires as soon as the row is clicked, before the badge data returns.
     */
    override fun onItemClicked(name: String, fullName: String) {
        leaderBoardView.showProgress()
        fetchUserBadges(name, fullName)
        tracker?.leaderboardFriendBadgeViewed()
    }

    fun fetchUserBadges(name: String, fullName: String) {
        // The callback is typed to UserScoreData, so the converter hands back a parsed object
        // instead of a raw body.
        userBadgeHelper.getUserScoreData(fullName, object: Callback<UserScoreData> {
            override fun onResponse(call: Call<UserScoreData>?, response: Response<UserScoreData>?) {
                leaderBoardView.hideProgress()
                val userScoreData = response?.body()
                // A null body, as for a non-2xx reply, hides progress and shows nothing.
                if (userScoreData != null) {
                    // Seven per-category values are copied into BadgeData by position: grammar
                    // easy to hard, vocab easy to hard, then spelling. This order must match the
                    // BadgeData constructor.
                    leaderBoardView.showBadges(name, BadgeData(userScoreData.grammarEasy, userScoreData.grammarMedium,
                                                        userScoreData.grammarHard, userScoreData.vocabEasy,
                                                        userScoreData.vocabMedium, userScoreData.vocabHard,
                                                        userScoreData.spelling))
                }
            }

            override fun onFailure(call: Call<UserScoreData>?, t: Throwable?) {
                leaderBoardView.hideProgress()
                if (t is HttpException) {
                    leaderBoardView.showError(t.code(), t.message())
                } else {
                    leaderBoardView.showNetworkError()
                }
            }
        })
    }

    /**
     * Builds the analytics key from period and subject. For example, weekly vocab gives
     * leaderboard_words_weekly and all-time spelling gives leaderboard_spelling_all_time. Any tab
     * other than vocab or spelling gets the grammar suffix.
     */
    fun updateTabKey(isWeekly: Boolean, selectedTab: Int) {
        var key: String = "leaderboard_"
        if (isWeekly) {
            when (selectedTab) {
                Companion.vocabTab -> key += "words_weekly"
                Companion.spellingTab -> key += "spelling_weekly"
                else -> key += "grammar_weekly"
            }
        } else {
            when (selectedTab) {
                Companion.vocabTab -> key += "words_all_time"
                Companion.spellingTab -> key += "spelling_all_time"
                else -> key += "grammar_all_time"
            }
        }

        // An event fires only when the key differs from the previous one. Reselecting the same
        // view logs nothing, while switching period on the same subject logs that subject again.
        // An unknown tab updates lastTabKey without logging. If obtainInstance returns null, the
        // event is skipped but lastTabKey still updates.
        if (lastTabKey.isEmpty() || lastTabKey != key) {
            when (selectedTab) {
                Companion.grammarTab -> FirebaseAnalyticsTracker.obtainInstance()?.leaderboardGrammarViewed()
                Companion.vocabTab -> FirebaseAnalyticsTracker.obtainInstance()?.leaderboardWordsViewed()
                Companion.spellingTab -> FirebaseAnalyticsTracker.obtainInstance()?.leaderboardSpellingViewed()
            }
            lastTabKey = key
        }
    }

    /**
     * Six independent flags, one per subject and period. All are mutable so that recordViewed and
     * start can set them in place.
     */
    data class LeaderBoardViewed(
        var grammarWeeklyViewed: Boolean,
        var grammarAllTimeViewed: Boolean,
        var vocabWeeklyViewed: Boolean,
        var vocabAllTimeViewed: Boolean,
        var spellingWeeklyViewed: Boolean,
        var spellingAllTimeViewed: Boolean
    )
}
