/*
 * Picks the next notification due for a feeding history, given its type and the elapsed time in
 * milliseconds, which is compared against trigger durations.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding.triggers;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationRequest;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;

public interface FeedingNotificationFactory {

    FeedingNotificationRequest getNextFor(FeedingHistory feedingHistory, FeedingNotificationType notificationType, long elapsedDuration);

}
