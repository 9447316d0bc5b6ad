/*
 * Persistence contract for feeding notifications: store one, and list those matching a type and
 * one feeding history.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding;

import java.util.List;

public interface FeedingNotificationDao {

    void create(FeedingNotification feedingNotification);

    List<FeedingNotification> findAllByTypeAndFeedingHistory(FeedingNotificationType type, Long feedingHistoryId);

}
