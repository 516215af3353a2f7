/*
 * Runs a weekly notification cycle: scheduleWeeklyAlarm registers a repeating wake-up alarm that
 * broadcasts to this receiver, and onReceive hands the work to JohnnyAlarmService under a wake
 * lock. Scheduling also enables JohnnyBootReceiver, and cancelWeeklyAlarm removes the alarm and
 * disables that receiver, which keeps the boot behaviour in step with whether the alarm is set.
 */
package com.fenlelio.sswc.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import androidx.legacy.content.WakefulBroadcastReceiver;

public class JohnnyAlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentService = new Intent(context, JohnnyAlarmService.class);
        // startWakefulService holds a wake lock until the service calls completeWakefulIntent, so
        // the device cannot sleep between this broadcast and the service's work.
        startWakefulService(context, intentService);
    }

    public static void scheduleWeeklyAlarm(Context context) {
        // ALARM MANAGER
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, JohnnyAlarmReceiver.class);
        // Request code 0 and FLAG_IMMUTABLE must stay identical to cancelWeeklyAlarm, or cancel will not
        // match this PendingIntent.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Both the first delay and the interval are 1000*60*60*24*7 = 604,800,000 ms (one week),
        // which still fits in an int. Setting an alarm again with a matching PendingIntent
        // replaces the earlier one, so each call restarts the week from now.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000 * 60 * 60 * 24 * 7, 1000 * 60 * 60 * 24 * 7, pi);

        // Enable {@code JohnnyBootReceiver} to automatically restart the alarm when the
        // device is rebooted.
        ComponentName receiver = new ComponentName(context, JohnnyBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void cancelWeeklyAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // When no alarm service is returned, only the cancel is skipped; the boot receiver is
        // still disabled below.
        if (alarmManager != null) {
            Intent intent = new Intent(context, JohnnyAlarmReceiver.class);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(alarmIntent);
        }

        // Disable {@code JohnnyBootReceiver} so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, JohnnyBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
