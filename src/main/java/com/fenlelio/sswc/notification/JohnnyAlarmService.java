/*
 * Shows one of four rotating notification messages each time the weekly alarm fires, then advances
 * the stored rotation count and schedules the next alarm.
 */
package com.fenlelio.sswc.notification;

import android.app.IntentService;
import android.content.Intent;

import com.fenlelio.sswc.g.RotationCounter;
import com.ubl.spellmaster.R;

public class JohnnyAlarmService extends IntentService {

    private static final int[] messageIds = {
            R.string.noti_1,
            R.string.noti_2,
            R.string.noti_3,
            R.string.noti_4
    };

    public JohnnyAlarmService() {
        super("AlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        RotationCounter rotationCounter = new RotationCounter(this);

        // The count modulo 4 picks the message; for example, a count of 5 gives index 1, which is
        // noti_2.
        NotificationHelper.showNotification(this, 403, getString(messageIds[rotationCounter.getNotificationCount() % 4]));

        rotationCounter.incrementNotificationCount();

        JohnnyAlarmReceiver.scheduleWeeklyAlarm(this);
        JohnnyAlarmReceiver.completeWakefulIntent(intent);
    }
}
