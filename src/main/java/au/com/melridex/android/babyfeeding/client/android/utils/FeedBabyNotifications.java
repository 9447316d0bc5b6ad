/*
 * Builds and posts one notification per call. The channel decides whether it alerts or stays
 * ongoing, and the call can add a count-up timer, the baby's name, a tap intent that opens the
 * app, and wearable options. Posting again with the same id replaces the earlier notification.
 */
package au.com.melridex.android.babyfeeding.client.android.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.client.android.wearable.notifications.WearableNotificationUtil;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyNotificationChannel;
import au.com.melridex.android.babyfeeding.utilities.NotificationUtil;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Posts the app's reminders and in-progress (sticky) notifications; a tap opens the app.
 */
public class FeedBabyNotifications {

    /**
     * Reminders alert and go when tapped; the other channels' notifications are ongoing.
     *
     * @param runningSince when not null the notification counts up from this time
     */
    public static void post(Context context, int id, FeedBabyNotificationChannel channel, CharSequence title, CharSequence text,
                            String babyName, Long runningSince, BabyIdControl babyIdControl) {
        // The channel is created before building, since on Android 8 and later a notification
        // posted to a channel that does not exist is not shown.
        NotificationUtil.createNotificationChannel(context, channel);
        boolean reminder = channel == FeedBabyNotificationChannel.REMINDERS;
        // For example, REMINDERS gives an auto-cancelling, high-priority notification, while any
        // other channel gives an ongoing, low-priority one that the user cannot swipe away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.getChannelId())
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(!reminder)
                .setAutoCancel(reminder)
                .setPriority(reminder ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_LOW);
        if (reminder) {
            // Only reminders get the default sound, vibration and lights.
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        if (runningSince != null) {
            // setWhen takes epoch milliseconds; with the chronometer on, the notification shows
            // the time elapsed since then instead of a timestamp.
            builder.setWhen(runningSince).setUsesChronometer(true);
        }
        // A null, empty or whitespace-only name adds no subtext.
        if (babyName != null && babyName.trim().length() > 0) {
            builder.setSubText(babyName);
        }
        // The launcher intent is null when the package has no launcher activity; the notification
        // is then posted without a tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // Using id as the request code keeps each notification's PendingIntent separate, so
            // FLAG_UPDATE_CURRENT does not rewrite another notification's intent. A mutability
            // flag such as FLAG_IMMUTABLE is required on Android 12 and later.
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Applied before build so the wearable settings are part of the posted notification.
        WearableNotificationUtil.createDefaultExtender(context, builder, id, babyIdControl);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }
}
