/*
 * Reaches TutorialActivity the way a user does: PreSplashActivity starts MainActivity, whose
 * menu's tutorial image opens the tutorial. The test then checks that Next and Previous step
 * through the five pages and that Close finishes the activity. The launcher extras skip the splash
 * and open straight on the menu. Each click idles the main looper so page changes are applied
 * before the assertions, and the after-test drain runs any tasks still queued.
 */
package com.fenlelio.sswc.activity.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenlelio.sswc.activity.PreSplashActivity;
import com.fenlelio.sswc.activity.main.MainActivity;
import com.ubl.spellmaster.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tutorial, opened from the main menu's tutorial image. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @After
    public void drainMainLooper() {
        // Runs tasks still queued on the main looper so they do not carry over into another test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextThroughFivePagesThenPreviousThenClose() {
        TutorialActivity tutorial = openFromMenu();
        Button previous = tutorial.findViewById(R.id.tutorial_previous_btn);
        Button next = tutorial.findViewById(R.id.tutorial_next_btn);
        // On the first page Previous is hidden and Next reads Next.
        assertEquals(View.INVISIBLE, previous.getVisibility());
        assertEquals(tutorial.getString(R.string.next), next.getText().toString());

        // Four clicks move from page 1 to page 5.
        for (int page = 2; page <= 5; page++) click(next);

        // On the last page Next becomes Play and Previous is visible. The background's resource id
        // shows which page is displayed.
        assertEquals(tutorial.getString(R.string.play), next.getText().toString());
        assertEquals(View.VISIBLE, previous.getVisibility());
        ImageView background = tutorial.findViewById(R.id.tutorial_img_bg);
        assertEquals(R.drawable.bground_tut5_uv, shadowOf(background.getDrawable()).getCreatedFromResId());

        // One step back, to page 4, brings back the Next label and the page 4 background.
        click(previous);
        assertEquals(tutorial.getString(R.string.next), next.getText().toString());
        assertEquals(R.drawable.bground_tut4_uv, shadowOf(background.getDrawable()).getCreatedFromResId());

        click(tutorial.findViewById(R.id.tutorial_close_btn));
        assertTrue(tutorial.isFinishing());
    }

    private static TutorialActivity openFromMenu() {
        Intent launcher = new Intent().putExtra("no splash screen", true).putExtra("menu start", true);
        PreSplashActivity preSplash = Robolectric.buildActivity(PreSplashActivity.class, launcher).setup().get();
        // MainActivity is built from the intent that PreSplashActivity recorded as started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(preSplash).getNextStartedActivity()).setup().get();
        click(main.findViewById(R.id.menu_tutorial_imageview));
        // Each getNextStartedActivity call consumes one recorded start, so this reads the tutorial
        // intent from the image click.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(TutorialActivity.class, opened).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
