/*
 * Decides which notification, if any, to show next for one feeding history. It loads every trigger
 * of the requested type, sorts them by duration and loads the notifications already recorded for
 * that type and history. It returns a request for the shortest trigger whose duration has been
 * exceeded and that has not yet notified. Two DAOs are built from the context and kept for the
 * factory's lifetime, and the concrete request class is chosen by notification type.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding.triggers;

import android.content.Context;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotification;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationDao;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationDaoImpl;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationRequest;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingTimeNotificationRequest;
import au.com.melridex.android.babyfeeding.notifications.feeding.StopFeedingNotificationRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FeedingNotificationFactoryImpl implements FeedingNotificationFactory {

    private final Context context;
    private FeedingNotificationTriggerDao feedingNotificationTriggerDao;
    private FeedingNotificationDao feedingNotificationDao;

    public FeedingNotificationFactoryImpl(Context context) {
        this.context = context;
        feedingNotificationTriggerDao = new FeedingNotificationTriggerDaoImpl(context);
        feedingNotificationDao = new FeedingNotificationDaoImpl(context);
    }

    @Override
    public FeedingNotificationRequest getNextFor(FeedingHistory feedingHistory, FeedingNotificationType notificationType, long elapsedDuration) {
        // The list returned by the DAO is sorted in place.
        List<FeedingNotificationTrigger> triggers = feedingNotificationTriggerDao.findAllByType(notificationType);
        sortAscendingly(triggers);

        List<FeedingNotification> feedingNotifications = feedingNotificationDao.findAllByTypeAndFeedingHistory(notificationType, feedingHistory.getId());
        FeedingNotificationRequest request = null;

        // Example: triggers of 10, 20 and 30 minutes, 25 minutes elapsed, and a recorded
        // notification for the 10-minute trigger. The 10 is skipped as notified, the 20 is
        // returned, and the 30 is never checked. If nothing matches, null is returned.
        for (FeedingNotificationTrigger trigger: triggers) {
            // Expiry is tested first, so the lookups in hasNotified run only for expired triggers.
            if (hasTriggerExpired(elapsedDuration, trigger) && ! hasNotified(feedingNotifications, trigger) ) {
                request = createRequestFor(feedingHistory, notificationType, trigger);
                break;
            }
        }

        return request;
    }

    private FeedingNotificationRequest createRequestFor(FeedingHistory feedingHistory, FeedingNotificationType notificationType, FeedingNotificationTrigger trigger) {
        FeedingNotificationRequest request;
        switch (notificationType) {
            case FEEDING_TIME:
                request = new FeedingTimeNotificationRequest(feedingHistory, notificationType, trigger, context);
                break;
            case STOP_FEEDING:
                request = new StopFeedingNotificationRequest(feedingHistory, notificationType, trigger, context);
                break;
            // Any type other than the two handled throws, so a new notification type needs its own
            // case here.
            default: throw new UnsupportedOperationException("No request currnetly supported for type ["+notificationType+"]");
        }
        return request;
    }

    private boolean hasNotified(List<FeedingNotification> feedingNotifications, FeedingNotificationTrigger trigger) {
        boolean hasAlreadyNotified = false;
        for (FeedingNotification notification: feedingNotifications) {
            // Each recorded notification costs one trigger lookup, repeated for every expired
            // trigger checked. The match uses isSameEntityAs on the loaded trigger rather than
            // comparing stored ids directly.
            FeedingNotificationTrigger notificationTrigger = feedingNotificationTriggerDao.get(notification.getFeedingNotificationTriggerId());
            hasAlreadyNotified = notificationTrigger.isSameEntityAs(trigger);
            // Stopping at the first match keeps a later pass from overwriting a true result. An
            // empty list leaves the result false.
            if (hasAlreadyNotified) {
                break;
            }
        }
        return hasAlreadyNotified;
    }

    private boolean hasTriggerExpired(long elapsedDuration, FeedingNotificationTrigger trigger) {
        // Strictly greater: an elapsed time equal to the duration does not fire yet.
        return elapsedDuration > trigger.getNotificationDurationInMilliseconds();
    }

    private void sortAscendingly(List<FeedingNotificationTrigger> triggers) {
        // Ascending duration lets the loop pick the shortest expired trigger that has not yet
        // notified. Collections.sort is stable, so triggers with equal durations keep the DAO's
        // order.
        Collections.sort(triggers, new Comparator<FeedingNotificationTrigger>() {
            @Override
            public int compare(FeedingNotificationTrigger trigger, FeedingNotificationTrigger other) {
                return trigger.getNotificationDurationInMilliseconds().compareTo(other.getNotificationDurationInMilliseconds());
            }
        });
    }

}
