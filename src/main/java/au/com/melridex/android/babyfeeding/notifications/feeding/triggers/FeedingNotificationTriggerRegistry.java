package au.com.melridex.android.babyfeeding.notifications.feeding.triggers;

import java.util.List;

/**
 * The user's start and stop feeding reminders; implemented by FeedingNotificationTriggerRegistryImpl.
 */
public interface FeedingNotificationTriggerRegistry {

    void register(FeedingNotificationTrigger completedNotification);

    List<FeedingNotificationTrigger> getAllStartFeedingNotifications();

    List<FeedingNotificationTrigger> getAllStopFeedingNotifications();

    void delete(Long id);
}
