package com.fenlelio.sswc.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppVersionHelperTest {

    /** The result screen asks for a rating on every third eligible game, then not again that day. */
    @Test
    public void ratingPromptOnThirdEligibleCallThenWaitsADay() {
        Context context = RuntimeEnvironment.getApplication();
        // Four calls in a row: the third should prompt, and the fourth falls on the same day, so
        // it should not.
        boolean[] answers = new boolean[4];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = AppVersionHelper.shouldPromptRating(context);
        }
        assertEquals("[false, false, true, false]", java.util.Arrays.toString(answers));
    }
}
