/*
 * Declares storage for feeding reminder triggers: look them up by type or id, create, deactivate,
 * and count them overall or per type.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding.triggers;

import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;

import java.util.List;

/**
 * Storage of feeding_notification_triggers rows; implemented by FeedingNotificationTriggerDaoImpl.
 */
public interface FeedingNotificationTriggerDao {

    List<FeedingNotificationTrigger> findAllByType(FeedingNotificationType type);

    FeedingNotificationTrigger findNextByType(FeedingNotificationType type, long milliseconds);

    FeedingNotificationTrigger get(Long id);

    /**
     * Deactivation is separate from deletion, and no delete method is declared here.
     */
    void deActivate(Long id);

    void create(FeedingNotificationTrigger completedNotification);

    int getCount();

    int getCountByType(FeedingNotificationType type);
}
