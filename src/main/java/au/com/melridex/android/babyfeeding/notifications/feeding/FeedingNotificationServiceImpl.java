/*
 * Records that a notification was sent. It builds a FeedingNotification stamped with the current
 * time and saves it through its own FeedingNotificationDaoImpl. Only the trigger's id is stored,
 * and later already-notified checks match against it.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding;

import android.content.Context;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;

import java.util.Date;

public class FeedingNotificationServiceImpl implements FeedingNotificationService {

    private final FeedingNotificationDao feedingNotificationDao;

    public FeedingNotificationServiceImpl(Context context) {
        feedingNotificationDao = new FeedingNotificationDaoImpl(context);
    }


    @Override
    public void registerNotification(FeedingNotificationType type, FeedingHistory feedingHistory, FeedingNotificationTrigger trigger) {
        FeedingNotification feedingNotification = new FeedingNotification(new Date(), type, feedingHistory, trigger.getId());
        feedingNotificationDao.create(feedingNotification);
    }

}
