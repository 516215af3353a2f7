/*
 * Drives the app screen by screen inside Robolectric: start() builds each activity from the intent
 * the previous one started, and show() idles the main looper, names the activity and its topmost
 * fragment, walks the view tree for texts and hands the decor view to screenshot(). The screens
 * counter is shared across show() calls, so PNG names follow visiting order. The walk ends once
 * the current activity starts nothing further.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlelio.sswc.activity.PreSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

/**
 * Not a test: the README's start command. It starts the launcher activity in Robolectric with the
 * replacement server up, follows the activities the app opens, answers the notification question
 * with "allow" as a user would, and prints each screen reached with its visible texts. It saves a
 * PNG of each screen when Robolectric's native graphics render here. Its name keeps it out of the
 * normal test run; run it with
 *     mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (-Dstart.out=DIR sets where the PNGs go, default target/start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final File outDir = new File(System.getProperty("start.out", "target/start"));
    /**
     * Incremented in show() before screenshot() decides whether to write, so a skipped screenshot
     * still uses up a number and saved files can go 1, 3, 4.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // Started before the first activity is built, so that activity's setup already finds the
        // server up.
        ReplacementServer.start();
        // setup() drives create, start and resume; the launcher itself is never passed to show(),
        // so only the activities it opens are printed.
        Activity activity = Robolectric.buildActivity(PreSplashActivity.class).setup().get();
        Intent next;
        // Only the current activity's queue is read; once activity is reassigned below, any
        // further intents the previous activity started are not followed.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                // a permission question is answered where it is asked, below
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    System.out.println("-> opens outside the app: " + next);
                }
                continue;
            }
            // Passing the intent gives the new activity its extras; asSubclass throws if the named
            // class is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            show(activity);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // Only the first requested permission is compared, so a request for POST_NOTIFICATIONS
            // plus CAMERA still matches, and all of its permissions are granted.
            if (request != null && request.requestedPermissions[0].equals(Manifest.permission.POST_NOTIFICATIONS)) {
                System.out.println("-> asks to post notifications; the user allows it");
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[] {PackageManager.PERMISSION_GRANTED});
                shadowOf(Looper.getMainLooper()).idle();
                show(activity);
            }
        }
    }

    private void show(Activity activity) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        String name = activity.getClass().getSimpleName();
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            // The last fragment in the manager's list is taken as the one on screen.
            if (!fragments.isEmpty()) name += " showing " + fragments.get(fragments.size() - 1).getClass().getSimpleName();
        }
        System.out.println("== " + name);
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        for (String text : texts) System.out.println("   " + text);
        screenshot(decor, (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown() also checks every ancestor, so a hidden container prunes its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    private void screenshot(View view, String fileName) throws IOException {
        // A view not yet laid out has zero size, and Bitmap.createBitmap rejects zero dimensions.
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (isBlank(bitmap)) {
            System.out.println("   (no screenshot: Robolectric's graphics do not render here)");
            return;
        }
        outDir.mkdirs();
        File file = new File(outDir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static boolean isBlank(Bitmap bitmap) {
        // Samples every fourth pixel in both directions, so a 1080x1920 view takes 270 x 480
        // reads; a screen drawn in one solid colour also counts as blank.
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (bitmap.getPixel(x, y) != first) return false;
            }
        }
        return true;
    }
}
