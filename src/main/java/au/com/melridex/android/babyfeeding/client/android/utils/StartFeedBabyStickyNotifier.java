/*
 * Brings the shortcut notification in line with the stored setting, either posting it on the
 * open-shortcut channel or cancelling it, so calling it repeatedly is harmless.
 */
package au.com.melridex.android.babyfeeding.client.android.utils;

import android.app.NotificationManager;
import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyNotificationChannel;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The status-bar shortcut that opens the app: shown or removed as the setting says.
 */
public class StartFeedBabyStickyNotifier {

    /**
     * A fixed id lets each post replace the existing shortcut rather than add another, and lets
     * cancel remove that same one.
     */
    private static final int NOTIFICATION_ID = 7200000;

    public static void sync(Context context) {
        if (new ApplicationPropertiesRegistryImpl(context).showStickyFeedBabyShortcutNotification()) {
            // No baby name and no start time are passed, so there is no subtext or timer. As a
            // non-reminder channel, the notification is ongoing and low priority.
            FeedBabyNotifications.post(context, NOTIFICATION_ID, FeedBabyNotificationChannel.OPEN_SHORTCUT, context.getString(R.string.app_name),
                    context.getString(R.string.sticky_shortcut_text), null, null, BabyIdControl.CURRENTLY(context));
        } else {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }
}
