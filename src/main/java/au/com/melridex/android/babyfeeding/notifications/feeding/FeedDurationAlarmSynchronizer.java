/*
 * Keeps the stop-feeding alarms in AlarmManager matched to the current feed. reSync and clearAll
 * do their work on a new background thread, while the WithinThread methods run on the caller's
 * thread. A resync first cancels the alarm of every STOP_FEEDING trigger. Then, unless alarms are
 * disabled locally, and only while the latest feed is in progress, it sets one alarm for each
 * trigger whose duration the feed has not yet reached. Both cancelling and setting build their
 * PendingIntent through createBroadcastIntent, which is what lets a cancel match an alarm that was
 * set.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.receivers.FeedAlarmDurationBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTriggerDaoImpl;
import au.com.melridex.android.babyfeeding.utilities.AlarmManagerWrapper;
import au.com.melridex.android.babyfeeding.utilities.NotificationUtil;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

public class FeedDurationAlarmSynchronizer {

    public static void reSync(final Context context) {
        // The baby is resolved on the calling thread before the thread starts, so the resync acts
        // on the baby that was current at call time.
        final BabyIdControl babyIdControl = BabyIdControl.CURRENTLY(context);

        final Thread thread = new Thread() {
            @Override
            public void run() {
                bootstrap(context, babyIdControl);
            }
        };
        thread.start();
    }

    /**
     * Unlike reSync, this looks up the baby inside the new thread.
     */
    public static void clearAll(final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                clearAllWithinThread(context);
            }
        };
        thread.start();
    }

    private static void bootstrap(Context context, BabyIdControl babyIdControl) {
        FeedingServiceImpl feedingService = new FeedingServiceImpl(context, babyIdControl);
        FeedingHistory latestFeedingHistory = feedingService.getLatest();

        reSyncSynchronously(context, latestFeedingHistory, babyIdControl);
    }

    private static void reSyncSynchronously(Context context, FeedingHistory feedingHistory, BabyIdControl babyIdControl) {
        // Clearing runs before the disabled check, so turning alarms off locally still removes
        // alarms already set.
        clearAllWithinThread(context, babyIdControl);

        ApplicationPropertiesRegistryImpl applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);
        if (applicationPropertiesRegistry.isAlarmsDisabledLocally())  {
            return;
        }

        if (feedingHistory != null && feedingHistory.isInProgress()) {
            scheduleAllWithinThread(context, feedingHistory, babyIdControl);
        }
    }

    public static void clearAllWithinThread(Context context) {
        BabyIdControl babyIdControl = BabyIdControl.CURRENTLY(context);
        clearAllWithinThread(context, babyIdControl);
    }

    public static void clearAllWithinThread(Context context, BabyIdControl babyIdControl) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        FeedingNotificationTriggerDao feedingNotificationTriggerDao = new FeedingNotificationTriggerDaoImpl(context, babyIdControl);
        List<FeedingNotificationTrigger> notifications = feedingNotificationTriggerDao.findAllByType(FeedingNotificationType.STOP_FEEDING);
        for (FeedingNotificationTrigger notification : notifications) {
            clearWithinThread(context, alarmManager, notification.getId(), babyIdControl);
        }
    }

    /**
     * Does not cancel earlier alarms; a full resync clears first, as reSyncSynchronously does.
     */
    public static void scheduleAllWithinThread(Context context, BabyIdControl babyIdControl) {
        ApplicationPropertiesRegistryImpl applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);
        if (applicationPropertiesRegistry.isAlarmsDisabledLocally())  {
            return;
        }

        FeedingServiceImpl feedingService = new FeedingServiceImpl(context, babyIdControl);
        FeedingHistory latestFeedingHistory = feedingService.getLatest();

        scheduleAllWithinThread(context, latestFeedingHistory, babyIdControl);
    }

    private static void scheduleAllWithinThread(Context context, FeedingHistory feedingHistory, BabyIdControl babyIdControl) {
        FeedingNotificationTriggerDao feedingNotificationTriggerDao = new FeedingNotificationTriggerDaoImpl(context, babyIdControl);

        if (feedingHistory != null && feedingHistory.isInProgress()) {
            BabyDao babyDao = new BabyDao(context, babyIdControl);
            CachedBabyName cachedBabyName = babyDao.getCachedName();

            Long amountOfTimeThatHasPassedSinceTheStartOfTheFeed = feedingHistory.getDurationInMilliseconds();

            List<FeedingNotificationTrigger> notifications = feedingNotificationTriggerDao.findAllByType(FeedingNotificationType.STOP_FEEDING);

            for (FeedingNotificationTrigger notification : notifications) {
                // The delay is the trigger duration minus how long the feed has run. Example: a
                // 20-minute trigger (1,200,000 ms) on a feed running 15 minutes (900,000 ms) gives
                // 300,000 ms, an alarm 5 minutes from now. Zero or negative means the trigger has
                // passed, so it is skipped rather than fired at once.
                long magicMillisecondsDelay = notification.getNotificationDurationInMilliseconds() - amountOfTimeThatHasPassedSinceTheStartOfTheFeed;
                if (magicMillisecondsDelay > 0) {
                    postAlarmRequest(context, notification, magicMillisecondsDelay, cachedBabyName, babyIdControl);
                }
            }
        }
    }

    private static void clearWithinThread(Context context, AlarmManager alarmManager, Long id, BabyIdControl babyIdControl) {
        // AlarmManager.cancel removes alarms whose PendingIntent has the same request code and an
        // Intent equal under Intent.filterEquals (action, data, type, component, categories;
        // extras are ignored). So the clear intent for an id must agree with that id's trigger
        // intent on those fields.
        alarmManager.cancel(createBroadcastIntent(context, FeedAlarmDurationBroadcastReceiver.createClearIntent(context, id, babyIdControl)));
    }

    public static PendingIntent createBroadcastIntent(Context context, Intent intent) {
        // Every alarm here uses the same fixed request code, so separate triggers are told apart
        // only by their Intents' filter fields.
        return PendingIntent.getBroadcast(context, 3247, intent, NotificationUtil.getAlarmBroadcastFlag());
    }

    private static void postAlarmRequest(Context context, FeedingNotificationTrigger notification, long magicMillisecondsDelay, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP takes wall-clock epoch milliseconds and wakes the device, so the relative
        // delay is made absolute here.
        long nextAlarm = System.currentTimeMillis() + magicMillisecondsDelay;

        Intent intent = FeedAlarmDurationBroadcastReceiver.createTriggerIntent(context, notification.getId(),
                notification.getNotificationDurationInMilliseconds(), notification.isRepeatingAlarm(),
                cachedBabyName, babyIdControl);
        AlarmManagerWrapper.set(alarmManager, AlarmManager.RTC_WAKEUP, nextAlarm, createBroadcastIntent(context, intent));
    }
}
