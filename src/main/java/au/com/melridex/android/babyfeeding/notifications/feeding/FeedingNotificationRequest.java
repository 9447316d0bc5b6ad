/*
 * One notification ready to show: an int id, display title and message, plus the feeding history,
 * type and trigger that produced it.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;

public interface FeedingNotificationRequest {

    public int getNotificationId();

    public String getTitle();

    public String getMessage();

    public FeedingHistory getFeedingHistory();

    public FeedingNotificationType getType();

    public FeedingNotificationTrigger getTrigger();

}
