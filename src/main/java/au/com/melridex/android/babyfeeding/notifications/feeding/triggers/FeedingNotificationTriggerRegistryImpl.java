/*
 * Gives the app a small feeding-trigger API on top of FeedingNotificationTriggerDaoImpl. register
 * inserts a trigger, the two getters list active triggers of type FEEDING_TIME or STOP_FEEDING,
 * and delete deactivates a trigger instead of removing its row.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding.triggers;

import android.content.Context;

import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;

import java.util.List;

public class FeedingNotificationTriggerRegistryImpl implements FeedingNotificationTriggerRegistry {

    private final FeedingNotificationTriggerDao feedingNotificationTriggerDao;

    public FeedingNotificationTriggerRegistryImpl(Context context) {
        // The DAO is built without a BabyIdControl, so it uses its single-argument executor.
        this.feedingNotificationTriggerDao = new FeedingNotificationTriggerDaoImpl(context);
    }

    @Override
    public void register(FeedingNotificationTrigger completedNotification) {
        this.feedingNotificationTriggerDao.create(completedNotification);
    }

    @Override
    public List<FeedingNotificationTrigger> getAllStartFeedingNotifications() {
        return feedingNotificationTriggerDao.findAllByType(FeedingNotificationType.FEEDING_TIME);
    }

    @Override
    public List<FeedingNotificationTrigger> getAllStopFeedingNotifications() {
        return feedingNotificationTriggerDao.findAllByType(FeedingNotificationType.STOP_FEEDING);
    }

    @Override
    public void delete(Long id) {
        // The row stays stored with active = 0, so the DAO's get by id still finds it.
        this.feedingNotificationTriggerDao.deActivate(id);
    }
}
