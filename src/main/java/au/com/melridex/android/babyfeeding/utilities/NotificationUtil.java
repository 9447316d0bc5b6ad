package au.com.melridex.android.babyfeeding.utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Notification channels and the PendingIntent flags of the app's alarms.
 */
public class NotificationUtil {

    /**
     * Creates the channel (API 26+; earlier versions have none). Creating an existing channel
     * again only updates its title and description.
     */
    public static void createNotificationChannel(Context context, FeedBabyNotificationChannel channel) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationChannel notificationChannel = new NotificationChannel(channel.getChannelId(), channel.getTitle(), channel.getImportance());
        notificationChannel.setDescription(channel.getDescription());
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Replaces the extras of a matching pending alarm; immutable where the platform requires a
     * mutability flag.
     */
    public static int getAlarmBroadcastFlag() {
        if (Build.VERSION.SDK_INT >= 23) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
