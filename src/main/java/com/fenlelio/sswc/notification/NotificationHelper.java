/*
 * Builds and posts a notification on the single weekly_reminder channel, first creating that
 * channel on Android 8 and later, where a notification without a channel is not shown.
 */
package com.fenlelio.sswc.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.fenlelio.sswc.activity.main.MainActivity;
import com.ubl.spellmaster.R;

/**
 * Posts the app's notifications. Tapping one opens MainActivity with the notification's id as
 * "notif_id".
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "weekly_reminder";

    public static void showNotification(Context context, int id, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This runs on every post; creating a channel that already exists only updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.noti_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("notif_id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The id is also the request code, so each id gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras when an id is reused.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Posting with an id already in use replaces the earlier notification that has that id.
        manager.notify(id, builder.build());
    }
}
