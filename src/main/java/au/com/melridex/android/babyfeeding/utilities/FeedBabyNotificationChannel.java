/*
 * Defines the app's three notification channels, each with an id, a user-facing title and
 * description, and a private importance level that getImportance turns into a NotificationManager
 * constant.
 */
package au.com.melridex.android.babyfeeding.utilities;

import android.app.NotificationManager;
import android.os.Build;

public enum FeedBabyNotificationChannel {
    IN_PROGRESS("IN_PROGRESS", "Events in Progress", "Notifications related to events in progress", Importance.LOW),
    OPEN_SHORTCUT("OPEN_SHORTCUT", "FeedBaby Shortcut", "Open FeedBaby from your Status bar", Importance.LOW),
    REMINDERS("REMINDERS", "Reminders", "Notifications to remind you about certain milestones", Importance.HIGH);

    /**
     * In every entry the channel id string matches the constant's own name.
     */
    private final String channelId;
    private final String title;
    private final String description;
    private final Importance importance;

    FeedBabyNotificationChannel(String channelId, String title, String description, Importance importance) {

        this.channelId = channelId;
        this.title = title;
        this.description = description;
        this.importance = importance;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Below SDK 24, and for any level other than HIGH or LOW, this returns IMPORTANCE_DEFAULT; for
     * example, REMINDERS yields IMPORTANCE_HIGH only from SDK 24 up.
     */
    public int getImportance() {
        if (Build.VERSION.SDK_INT >= 24) {
            if (Importance.HIGH == importance) {
                return NotificationManager.IMPORTANCE_HIGH;
            } else if (Importance.LOW == importance) {
                return NotificationManager.IMPORTANCE_LOW;
            }
        }

        return NotificationManager.IMPORTANCE_DEFAULT;
    }

    /**
     * Being private, these levels reach callers only as the platform int from getImportance;
     * DEFAULT has no branch of its own there.
     */
    private enum Importance {
        LOW, DEFAULT, HIGH;
    }
}
