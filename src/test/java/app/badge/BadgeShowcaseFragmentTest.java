/*
 * Opens the badge case in two ways: through the intent its launch helper starts, and from the main
 * menu. It then reads each grid page of the pager's child fragments. A badge counts as unlocked
 * only when its slot shows the badge's own icon. Any other visible slot must show the locked
 * image. Arrow navigation, the rule shown on a tap and survival of a recreation are checked too.
 */
package app.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenlelio.sswc.activity.BadgeCaseActivity;
import com.fenlelio.sswc.activity.main.MainActivity;
import com.fenlelio.sswc.models.BadgeData;
import com.ubl.spellmaster.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import app.badge.ui.NewBadgeDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class BadgeShowcaseFragmentTest {

    /** ButterKnife enables clicks again from a task on the main looper: run it before the next test. */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Another player's badges: grammar easy 15 (Novice, Acer), grammar hard 7 (Guru), words medium 14
     * (Pro, Wonder) and a spelling best of 10 (Speller) make 6 points, Johnny Bronze. Exactly those
     * show their icons over the phone's two pages; the others show the locked image; a tap shows the rule.
     */
    @Test
    public void showsExactlyTheUnlockedBadges() {
        // A plain Activity launches the badge case, so the test can capture the started intent and
        // build BadgeCaseActivity from those exact extras.
        Activity leaderboard = Robolectric.buildActivity(Activity.class).setup().get();
        // The BadgeData order is grammar easy, medium, hard, vocab easy, medium, hard, spelling.
        // So 15, 7, 14 and 10 land in grammar easy, grammar hard, vocab medium and spelling.
        BadgeCaseActivity.Companion.launch(leaderboard, new BadgeData(15, 0, 7, 0, 14, 0, 10), "Ann's badges", true);
        Intent intent = shadowOf(leaderboard).getNextStartedActivity();
        BadgeCaseActivity activity = Robolectric.buildActivity(BadgeCaseActivity.class, intent).setup().get();
        // Lets work posted to the main looper, such as fragment transactions, finish before any
        // view is read.
        ShadowLooper.idleMainLooper();

        assertEquals("Ann's badges", ((TextView) activity.findViewById(R.id.title_view)).getText().toString());
        // The counter pads the collected number to two digits: seven unlocked badges give "07". It
        // matches the seven indices asserted below.
        assertEquals("07 / 21", ((TextView) activity.findViewById(R.id.badge_showcase_collected_num)).getText().toString());

        List<String> names = Arrays.asList(activity.getResources().getStringArray(R.array.badges));
        // The test relies on BADGE_IMAGES being indexed like R.array.badges, so a name's index
        // picks its own icon.
        int[] icons = NewBadgeDialogFragment.Companion.getBADGE_IMAGES();
        TreeSet<Integer> unlocked = new TreeSet<>();
        int shown = 0;
        Fragment showcase = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment page : showcase.getChildFragmentManager().getFragments()) {
            GridView grid = (GridView) page.getView();
            for (int slot = 0; slot < grid.getAdapter().getCount(); slot++) {
                View item = grid.getAdapter().getView(slot, null, grid);
                TextView name = item.findViewById(R.id.badge_item_text);
                // Slots whose name is not visible are skipped and do not count toward the 21.
                if (name.getVisibility() != View.VISIBLE) continue;
                // Grid labels may wrap onto two lines. The newline is replaced with a space so the
                // text matches the array entry.
                int badge = names.indexOf(name.getText().toString().replace("\n", " "));
                // Robolectric's drawable shadow gives the resource id the image was created from.
                int image = shadowOf(((ImageView) item.findViewById(R.id.badge_item_img)).getDrawable()).getCreatedFromResId();
                // A slot that shows anything other than its own icon must show the locked image,
                // so a wrong badge's icon fails the test.
                if (image == icons[badge]) unlocked.add(badge);
                else assertEquals(R.drawable.ic_badge_locked, image);
                shown++;
            }
        }
        // 21 visible slots across both pages, matching the "/ 21" in the counter.
        assertEquals(21, shown);
        // The TreeSet sorts the indices, so the check does not depend on page or slot order.
        assertEquals("[0, 1, 4, 9, 10, 15, 18]", unlocked.toString());

        ViewPager pager = activity.findViewById(R.id.badge_viewpager);
        // The right arrow moves the pager from page 0 to page 1 and must reveal the left arrow.
        activity.findViewById(R.id.badge_showcase_right_arrow).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.badge_showcase_left_arrow).getVisibility());

        GridView secondPage = (GridView) showcase.getChildFragmentManager().getFragments().get(1).getView();
        // The fourth slot of the second page is expected to hold badge 15, so the dialog must show
        // entry 15 of badge_rules.
        secondPage.performItemClick(secondPage.getChildAt(3), 3, 3);
        assertEquals(activity.getResources().getStringArray(R.array.badge_rules)[15],
                ((TextView) activity.findViewById(R.id.badge_showcase_dialog)).getText().toString());
    }

    /** After the system recreates the screen (a rotation, say), both pages still show their badges. */
    @Test
    public void recreatedShowcaseStillShowsTheBadges() {
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("no splash screen", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, menu).setup();
        // Uses the same badge data as the first test, but opens the case from the menu activity
        // instead of by intent.
        controller.get().showBadgeCase(new BadgeData(15, 0, 7, 0, 14, 0, 10));
        ShadowLooper.idleMainLooper();
        // Destroys and rebuilds the activity as the system does on a configuration change,
        // restoring fragments from saved state.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        Fragment showcase = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        List<Fragment> pages = showcase.getChildFragmentManager().getFragments();
        // Exactly two pages after restoring: neither lost nor duplicated.
        assertEquals(2, pages.size());
        for (Fragment page : pages) {
            // A restored page whose grid never got its adapter again would fail here.
            assertNotNull("a page without its badges", ((GridView) page.getView()).getAdapter());
        }
    }
}
