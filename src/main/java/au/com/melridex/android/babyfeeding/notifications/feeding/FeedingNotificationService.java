/*
 * Declares the single call that records a shown feeding reminder, given its kind, the feed it
 * belongs to and the trigger that fired it.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;

/**
 * Records the reminders shown; implemented by FeedingNotificationServiceImpl.
 */
public interface FeedingNotificationService {

    void registerNotification(FeedingNotificationType type, FeedingHistory feedingHistory, FeedingNotificationTrigger trigger);
}
