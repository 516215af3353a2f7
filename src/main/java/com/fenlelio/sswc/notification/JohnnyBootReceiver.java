package com.fenlelio.sswc.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the weekly reminder again after a reboot (alarms do not survive one). Enabled by
 * JohnnyAlarmReceiver.scheduleWeeklyAlarm and disabled by cancelWeeklyAlarm.
 */
public class JohnnyBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered here is ignored, so only the boot broadcast sets the alarm
        // again.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            JohnnyAlarmReceiver.scheduleWeeklyAlarm(context);
        }
    }
}
