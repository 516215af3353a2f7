/*
 * Runs one timed quiz round over an array of questions, with subclasses deciding only whether an
 * answer text is right. The constructor shuffles the unfinished questions and starts two loops on
 * a thread pool: a round clock counting down 60 seconds, and a per-question clock that forces a
 * skip once it passes 10. Both loops post to a Handler, so listener calls run on the thread that
 * built the object. Taps go through onClickAns or onClickSkip, which score the answer and call
 * nextQesOrEndGame to show the next question or end the round.
 */
package com.fenlelio.sswc.models;

import android.os.Handler;
import android.widget.Button;

import com.fenlelio.sswc.utils.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import questions.Question;

import analytics.firebase.FirebaseAnalyticsTracker;

public abstract class GamePlayLogic {
    /**
     * Points for a right answer before addScore deducts for time, and the fixed penalty for a
     * wrong answer or a skip.
     */
    public static final int SCORE_ADD = 5;
    public static final int SCORE_MINUS = -2;
    // Both flags are read by the timer threads while the main thread sets them, so they are
    // volatile; a plain field may never be seen to change by the spinning paused loop.
    public volatile boolean isPause;
    /**
     * The question clock rises by a third every 500 ms, so a forced skip comes after about 30
     * ticks, some 15 seconds. The round lasts 60 one-second ticks.
     */
    private final int SINGLE_QES_TIME = 10;
    private final int TIME_ALL_QUESTIONS = 60;
    private final String TAG = "GamePlayLogic";
    private Handler handler;
    private ExecutorService executor;
    private GamePlayUIListener gamePlayBasicListener;
    /**
     * Seconds left in the round; the value keeps falling below zero until the loop sees that
     * isRunning has been cleared.
     */
    private int totalQesTime;
    private volatile boolean isRunning;
    // Counts the starts of the timer loops; a loop ends once a newer start has been made, so old
    // loops still sleeping when a restart comes do not run on beside the new ones.
    private volatile int timerRun = 0;
    private float singleQesTime = 0f;
    private int totalScore = 0;
    private int qNo = 0;
    private String qText;
    private String[] qAns;
    private Question[] qNodes;
    private Question qNode;
    private ArrayList<Integer> qOrder;
    private int qOrderPos = 0;
    private String gameType;
    private String gameTopic;
    private int skipAmount = 0;

    public GamePlayLogic(String gameType, String gameTopic, Question[] qNodes, int qNo) {
        this.isPause = false;
        this.gameType = gameType;
        this.gameTopic = gameTopic;
        this.isRunning = true;
        // Handler() binds to the calling thread's Looper, so the object must be built on a looper
        // thread, where all posted listener calls then run.
        this.handler = new Handler();
        // Three threads hold the two loops. After a restart, the old loops can keep their threads
        // until their current sleep ends, so a new loop may wait briefly for a free thread.
        this.executor = Executors.newFixedThreadPool(3);
        this.qNodes = qNodes;
        // With a null array the object stays idle: no question order, no current question and no
        // timers.
        if (qNodes == null)
            return;

        for (int i = 0; i < this.qNodes.length; i++)
            this.qNodes[i].flagged = false;
        getRandomQues(true);
        qText = qNode.prompt;
        qAns = qNode.options;

        this.qNo = qNo;
        qNode.flagged = true;

        // The question clock posts a listener call on its first tick, so setGamePlayUIListener
        // must run before the handler thread handles that post, for example in the same task that
        // built the object.
        startTotalTimeCounting();
        startSingleTimeCounting();
    }

    /**
     * Serves questions from a shuffled pass over the indices of questions not yet done. The first
     * call, or any call after the pass is used up, builds a new pass, so unfinished questions come
     * back in a new order. When no question is left undone, it clears qNode and returns false.
     */
    private boolean getRandomQues(boolean isFirstQues) {
        if (isFirstQues) {
            qOrder = new ArrayList<>();
            for (int i = 0; i < qNodes.length; i++) {
                if (!qNodes[i].isDone())
                    qOrder.add(i);
            }
            Collections.shuffle(qOrder);
            qOrderPos = 0;
        } else {
            if (qOrderPos == qOrder.size()) {
                qOrder = new ArrayList<>();
                for (int i = 0; i < qNodes.length; i++)
                    if (!qNodes[i].isDone())
                        qOrder.add(i);
                Collections.shuffle(qOrder);
                qOrderPos = 0;
            }
        }
        if (qOrder.size() == 0) {
            AppLogger.debug(TAG, "qOrder is 0");
            qNode = null;
            return false;
        }
        qNode = qNodes[qOrder.get(qOrderPos)];
        qOrderPos++;

        qNode.flagged = true;
        return true;
    }

    // --- Update GamePlay Control here
    protected abstract boolean checkAns(String ans);

    // --- Common Game Control below
    private void nextQesOrEndGame() {
        // Buttons are turned off first and are turned back on only once a next question is on
        // screen.
        gamePlayBasicListener.onButtonDisable();
        if (isTotalTimeReached()) {
            // After time runs out, the round clock keeps posting this call every second, so this
            // check lets only the first call end the round.
            if (isRunning) {
                // The question on screen when time ran out is not counted: its number goes back by
                // one and its flag is cleared.
                qNo--;
                qNode.flagged = false;
                gamePlayBasicListener.updateUIQNo(qNo);
                destroy();
                endGame();
            }
        } else {
            isRunning = true;

            boolean success = getRandomQues(false);
            if (!success) {
                // The last answer's points are shown before the end reads the score from the UI.
                gamePlayBasicListener.updateUITotalScore(totalScore);
                destroy();
                endGame();
                return;
            }

            qText = qNode.prompt;
            qAns = qNode.options;

            qNo++;
            qNode.flagged = true;

            gamePlayBasicListener.updateUIQText(qText);
            gamePlayBasicListener.updateUIQAns(qAns);
            gamePlayBasicListener.updateUIQNo(qNo);
            gamePlayBasicListener.updateUITotalScore(totalScore);

            singleQesTime = 0;
            gamePlayBasicListener.updateUISingleQTiming(singleQesTime);
            gamePlayBasicListener.onButtonEnable();
        }
    }

    private void startSingleTimeCounting() {
        singleQesTime = 0;
        final int run = timerRun;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (isRunning && run == timerRun) {
                    if (!isPause) {
                        // Each half-second tick adds a third; pausing stops the count but not the
                        // sleep.
                        singleQesTime += 0.33333334f;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                gamePlayBasicListener.updateUISingleQTiming(singleQesTime);
                            }
                        });
                    }
                    if (singleQesTime > SINGLE_QES_TIME) {
                        // The skip runs 300 ms later on the handler thread, which is where
                        // listener calls must happen; it is dropped if by then the question was
                        // answered or the game ended.
                        final int skipQNo = qNo;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isRunning && qNo == skipQNo)
                                    onClickSkip(); // Skipped
                            }
                        }, 300);
                        // Resetting here stops the next ticks from posting the skip again while it
                        // waits.
                        singleQesTime = 0;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                AppLogger.debug(TAG, "SingleTimeCounting Thread ends.");
            }
        });
    }

    private void startTotalTimeCounting() {
        if (gamePlayBasicListener != null)
            gamePlayBasicListener.onButtonEnable();
        totalQesTime = TIME_ALL_QUESTIONS;
        isRunning = true;
        final int run = timerRun;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (isRunning && run == timerRun) {
                    if (!isPause) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        totalQesTime--;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                gamePlayBasicListener.updateUITotalQTiming(totalQesTime);
                            }
                        });
                        if (isTotalTimeReached()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    nextQesOrEndGame();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Faster answers are worth more: 5 minus half the question clock rounded down, but never below
     * 1. At time 3.4 that is 5 - floor(1.7) = 4, and from time 8 on it is 1.
     */
    public int addScore(float time) {
        int score = (int) Math.max(SCORE_ADD - Math.floor(0.5 * time), 1);
        totalScore += score;
        return score;
    }

    /**
     * Stops both loops at their next check and turns later time-out calls into no-ops; the pool
     * stays alive for restart until release ends it.
     */
    public void destroy() {
        isRunning = false;
        AppLogger.debug(TAG, "GamePlayLogic : isRunning is false!");
    }

    /**
     * For the end of the screen that owns this round: the pool takes no more loops, and its threads
     * end once the running loops have.
     */
    public void release() {
        executor.shutdown();
    }

    /**
     * Matched by substring in gameType, with grammar checked first and vocab mapped to words;
     * anything else is spelling.
     */
    public String getCategory() {
        if (gameType.contains("grammar"))
            return "grammar";
        else if (gameType.contains("vocab"))
            return "words";
        return "spelling";
    }

    public String getGameTopic() {
        return gameTopic;
    }

    public String getGameType() {
        return gameType;
    }

    /**
     * Grammar topics get no suffix. Other topics get the first difficulty word found in gameType,
     * so topic Animals with medium in a vocab type yields animals_medium.
     */
    public String getTopicWithDifficulty() {
        if (getCategory().equals("grammar")) {
            return gameTopic.toLowerCase();
        } else if (gameType.contains("easy")) {
            return gameTopic.toLowerCase() + "_easy";
        } else if (gameType.contains("medium")) {
            return gameTopic.toLowerCase() + "_medium";
        } else if (gameType.contains("hard")) {
            return gameTopic.toLowerCase() + "_hard";
        }
        return gameTopic.toLowerCase();
    }

    public Question getQNode() {
        return this.qNode;
    }

    public int getTotalScore() {
        return this.totalScore;
    }

    public int getSkipAmount() {
        return this.skipAmount;
    }

    // Operations
    public void initListener() {
        // Paints the current question once the listener is set; the score and clocks are left to
        // later updates.
        gamePlayBasicListener.updateUIQText(qText);
        gamePlayBasicListener.updateUIQAns(qAns);
        gamePlayBasicListener.updateUIQNo(qNo);
    }

    /**
     * The total never drops below 0, yet the full -2 is still returned for display; a total of 1
     * becomes 0 and -2 is shown.
     */
    public int minusScore() {
        totalScore += SCORE_MINUS;
        totalScore = Math.max(0, totalScore);
        return SCORE_MINUS;
    }

    public void onClickAns(Button btnAns) {
        // The clock value at the moment of the tap sets the points, and the round moves on either
        // way.
        if (checkAns((String) btnAns.getText())) {
            gamePlayBasicListener.showScoreFeedback(true,
                    addScore(singleQesTime));
            nextQesOrEndGame();

        } else {
            gamePlayBasicListener.showScoreFeedback(false,
                    minusScore());
            nextQesOrEndGame();
        }
    }

    /**
     * Reached from a tap or from the question clock's time-out; each skip adds to skipAmount and
     * costs the same penalty as a wrong answer.
     */
    public void onClickSkip() {
        FirebaseAnalyticsTracker.obtainInstance().trackGameSkip(
                getCategory(),
                getTopicWithDifficulty());
        skipAmount++;

        gamePlayBasicListener.showScoreFeedback(false, minusScore());
        nextQesOrEndGame();
    }

    public void pause() {
        FirebaseAnalyticsTracker.obtainInstance().trackGamePaused(
                getCategory(),
                getTopicWithDifficulty());
        isPause = true;
    }

    /**
     * Starts the round over: every question is cleared and reshuffled, and the question number
     * goes back to 1 and the score to 0.
     */
    public void restart() {
        AppLogger.debug(TAG, "restart() , qNodes size is : " + qNodes.length);
        for (Question node : qNodes) {
            node.correct = false;
            node.flagged = false;
            node.selectedAnswer = "";
        }
        getRandomQues(true);
        if (qNode == null)
            AppLogger.debug(TAG, "qnode is null");
        qText = qNode.prompt;
        qAns = qNode.options;

        qNo = 1;
        qNode.flagged = true;
        // The question clock shows 10 until startSingleTimeCounting below sets it back to 0.
        singleQesTime = SINGLE_QES_TIME;
        totalQesTime = TIME_ALL_QUESTIONS;
        totalScore = 0;

        gamePlayBasicListener.updateUISingleQTiming(singleQesTime);
        gamePlayBasicListener.updateUITotalQTiming(totalQesTime);
        gamePlayBasicListener.updateUITotalScore(totalScore);
        gamePlayBasicListener.updateUIQNo(qNo);
        gamePlayBasicListener.updateUIQText(qText);
        gamePlayBasicListener.updateUIQAns(qAns);

        isRunning = true;
        isPause = false;
        timerRun++;

        startTotalTimeCounting();
        startSingleTimeCounting();
    }

    /**
     * A round that stopped without ending starts over through restart. Otherwise the round is
     * unpaused and every value is repainted, and if the round has ended, the end screen is raised
     * again.
     */
    public void resume(boolean isGameEnded) {
        AppLogger.debug(
                TAG,
                String.format("resume() # isRunning: %s, isGameEnding: %s",
                        isRunning, isGameEnded));
        if (!isRunning && !isGameEnded) {
            AppLogger.debug(TAG, "resume() !isRunning /else");
            restart();
        } else {
            AppLogger.debug(TAG, "resume() isRunning /if");
            this.isPause = false;

            gamePlayBasicListener.updateUISingleQTiming(singleQesTime);
            gamePlayBasicListener.updateUITotalQTiming(totalQesTime);
            gamePlayBasicListener.updateUITotalScore(totalScore);
            gamePlayBasicListener.updateUIQNo(qNo);
            gamePlayBasicListener.updateUIQText(qText);
            gamePlayBasicListener.updateUIQAns(qAns);
            if (!isRunning && isGameEnded) {
                endGame();
            }
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    private void endGame() {
        gamePlayBasicListener.endGamePlay();
    }

    public boolean isTotalTimeReached() {
        return totalQesTime <= 0;
    }

    public void setGamePlayUIListener(GamePlayUIListener gamePlayUIListener) {
        gamePlayBasicListener = gamePlayUIListener;
    }

    /**
     * UI Listener Interface
     */
    public interface GamePlayUIListener {
        void updateUIQText(String qText);

        void updateUIQAns(String[] qAns);

        void updateUIQNo(int qNo);

        void updateUITotalScore(int totalScore);

        void updateUISingleQTiming(float singleQTime);

        void updateUITotalQTiming(int totalQTime);

        void endGamePlay();

        void showScoreFeedback(boolean isCorrect, int score);

        void onButtonEnable();

        void onButtonDisable();
    }
}
