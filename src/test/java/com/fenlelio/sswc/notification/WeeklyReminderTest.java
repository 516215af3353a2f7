/*
 * Tests the weekly reminder chain. An alarm set when the app starts targets JohnnyAlarmReceiver,
 * which starts JohnnyAlarmService, which posts notification 403 and sets the alarm again.
 * Robolectric does not fire alarms, so fireWeeklyAlarm replays the broadcast, the service start
 * and the service's work by hand. Successive firings post successive reminder texts.
 */
package com.fenlelio.sswc.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fenlelio.sswc.activity.main.MainActivity;
import com.ubl.spellmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The weekly reminder: the alarm the app sets when it starts, what firing it posts, tapping it. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyReminderTest {

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;

    /**
     * Built per test instance against the Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void eachFiringPostsTheNextTextAndSetsTheAlarmAgain() {
        fireWeeklyAlarm();
        // 403 is the notification id the service posts under; the first firing uses the first
        // text.
        assertEquals(app.getString(R.string.noti_1), text(shadowOf(notificationManager).getNotification(403)));

        fireWeeklyAlarm();
        // The second firing replaces notification 403 with the next text.
        assertEquals(app.getString(R.string.noti_2), text(shadowOf(notificationManager).getNotification(403)));
        // The alarm set again repeats weekly.
        assertEquals(WEEK_MS, weeklyAlarm().getIntervalMs());
    }

    @Test
    public void tappingTheReminderOpensMainActivityWithItsId() throws PendingIntent.CanceledException {
        fireWeeklyAlarm();

        // Sending the content intent plays the part of tapping the notification.
        shadowOf(notificationManager).getNotification(403).contentIntent.send();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The notification's id is passed along as the notif_id extra.
        assertEquals(403, opened.getIntExtra("notif_id", 0));
        // Building MainActivity from this intent checks that it starts with that extra.
        Robolectric.buildActivity(MainActivity.class, opened).setup();
    }

    @Test
    public void rebootSetsTheAlarmAgain() {
        ComponentName bootReceiver = new ComponentName(app, JohnnyBootReceiver.class);
        // The boot receiver must be enabled for a boot broadcast to reach it.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(bootReceiver));
        // Cancelling removes the alarm, so only the receiver can set it again.
        alarmManager.cancel(weeklyAlarm().operation);
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());

        // The receiver is called directly with a boot broadcast.
        new JohnnyBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(WEEK_MS, weeklyAlarm().getIntervalMs());
    }

    /** Fires the alarm set at the app's start, as AlarmManager does, and runs the service it starts. */
    private void fireWeeklyAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = weeklyAlarm();
        // The intent the alarm would have broadcast.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        // Cancels before firing, so the alarm found afterwards is the one the service set again.
        alarmManager.cancel(alarm.operation);

        new JohnnyAlarmReceiver().onReceive(app, broadcast);

        // The receiver's job is to start the service; the class name confirms which one.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(JohnnyAlarmService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent is called directly after create, so the service's work runs synchronously
        // here.
        Robolectric.buildService(JohnnyAlarmService.class, started).create().get().onHandleIntent(started);
    }

    private ShadowAlarmManager.ScheduledAlarm weeklyAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        // A null alarm means nothing is scheduled.
        assertNotNull("no alarm set", alarm);
        // Confirms that the next alarm is the reminder's, aimed at JohnnyAlarmReceiver.
        assertEquals(JohnnyAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    private static String text(Notification notification) {
        // The reminder text is the notification's EXTRA_TEXT.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
