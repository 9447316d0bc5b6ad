/*
 * Keeps the "time to feed" alarms in AlarmManager matched to the feeding history. There are two
 * kinds: interval alarms from FEEDING_TIME triggers, due a set time after the last feed, and
 * time-of-day alarms at a fixed hour and minute. reSync clears and then schedules on one
 * background thread. clearAll and clear also start their own thread, while the WithinThread
 * methods run on the caller's thread. Nothing is scheduled when alarms are disabled locally, or
 * while the latest feed is not complete.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.receivers.StartFeedAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.receivers.StartFeedTimeOfDayAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.aggregation.session.FeedingSessionsServiceImpl;
import au.com.melridex.android.babyfeeding.notifications.TimeOfDayTriggerAtTimeCalculator;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTriggerDaoImpl;
import au.com.melridex.android.babyfeeding.notifications.timeofday.feeding.TimeOfDayFeedingNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.feeding.TimeOfDayFeedingNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.utilities.AlarmManagerWrapper;
import au.com.melridex.android.babyfeeding.utilities.NotificationUtil;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

public class StartFeedAlarmSynchronizer {

    public static void reSync(final Context context) {
        // Resolved before the thread starts, so clearing and scheduling both act on the baby that
        // was current at call time.
        final BabyIdControl babyIdControl = BabyIdControl.CURRENTLY(context);

        Thread thread = new Thread() {
            @Override
            public void run() {
                // Clearing runs first so each current trigger's alarm is replaced rather than kept
                // from an earlier pass.
                clearAllWithinThread(context, babyIdControl);

                scheduleAllWithinThread(context, babyIdControl);
            }
        };
        thread.start();
    }

    public static void clearAll(final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                clearAllWithinThread(context);
            }
        };
        thread.start();
    }

    /**
     * Cancels one id on a background thread, with the baby captured on the calling thread.
     * clearWithinThread cancels both alarm kinds for that id.
     */
    public static void clear(final Context context, final Long id) {
        final BabyIdControl babyIdControl = BabyIdControl.CURRENTLY(context);

        Thread thread = new Thread() {
            @Override
            public void run() {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                clearWithinThread(context, alarmManager, id, babyIdControl);
            }
        };
        thread.start();
    }

    public static void clearAllWithinThread(Context context) {
        BabyIdControl babyIdControl = BabyIdControl.CURRENTLY(context);
        clearAllWithinThread(context, babyIdControl);
    }

    public static void clearAllWithinThread(Context context, BabyIdControl babyIdControl) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        FeedingNotificationTriggerDao feedingNotificationTriggerDao = new FeedingNotificationTriggerDaoImpl(context, babyIdControl);
        // Every id, whether from an interval trigger or a time-of-day notification, goes through
        // clearWithinThread, which cancels both kinds of intent for it.
        List<FeedingNotificationTrigger> notifications = feedingNotificationTriggerDao.findAllByType(FeedingNotificationType.FEEDING_TIME);
        for (FeedingNotificationTrigger notification : notifications) {
            clearWithinThread(context, alarmManager, notification.getId(), babyIdControl);
        }

        TimeOfDayFeedingNotificationTriggerDao timeOfDayFeedingNotificationTriggerDao = new TimeOfDayFeedingNotificationTriggerDao(context, babyIdControl);
        List<TimeOfDayFeedingNotification> timeOfDayNotifications = timeOfDayFeedingNotificationTriggerDao.getAll();
        for (TimeOfDayFeedingNotification timeOfDayNotification : timeOfDayNotifications) {
            clearWithinThread(context, alarmManager, timeOfDayNotification.getId(), babyIdControl);
        }
    }

    public static void scheduleAllWithinThread(Context context, BabyIdControl babyIdControl) {
        ApplicationPropertiesRegistry applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);
        if (applicationPropertiesRegistry.isAlarmsDisabledLocally())  {
            return;
        }

        FeedingService feedingService = new FeedingServiceImpl(context, babyIdControl);
        FeedingSessionsServiceImpl feedingSessionsService = new FeedingSessionsServiceImpl(context, babyIdControl);
        BabyDao babyDao = new BabyDao(context, babyIdControl);
        CachedBabyName cachedBabyName = babyDao.getCachedName();
        FeedingNotificationTriggerDao feedingNotificationTriggerDao = new FeedingNotificationTriggerDaoImpl(context, babyIdControl);

        FeedingHistory latestFeedingHistory = feedingService.getLatest();

        // Interval alarms need a completed latest feed; with no history at all, only the
        // time-of-day alarms below are set.
        if (latestFeedingHistory != null && latestFeedingHistory.isComplete()) {
            Long amountOfTimeThatHasPassedSinceThePreviousFeed;

            // Chooses where elapsed time counts from. The end-of-feed setting is checked first, so
            // it wins if both settings are on. Next comes the start of the earliest feed in the
            // session found from the last feed's start time. Otherwise it is the start of the last
            // feed.
            if (applicationPropertiesRegistry.isStartFeedingNotificationCountsFromEndOfLastFeed()) {
                amountOfTimeThatHasPassedSinceThePreviousFeed = System.currentTimeMillis() - latestFeedingHistory.getEndTime().getTime();
            } else if(applicationPropertiesRegistry.isStartFeedingNotificationCountsFromStartOfLastFeedingSession()) {
                amountOfTimeThatHasPassedSinceThePreviousFeed = System.currentTimeMillis() - feedingSessionsService.getLatestWithFeedOnDate(latestFeedingHistory.getStartTime()).getEarliestFeedingHistory().getStartTime().getTime();
            } else {
                amountOfTimeThatHasPassedSinceThePreviousFeed = System.currentTimeMillis() - latestFeedingHistory.getStartTime().getTime();
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            List<FeedingNotificationTrigger> notifications = feedingNotificationTriggerDao.findAllByType(FeedingNotificationType.FEEDING_TIME);

            for (FeedingNotificationTrigger notification : notifications) {
                // Example: a 3-hour trigger (10,800,000 ms) with 2 hours (7,200,000 ms) elapsed
                // gives 3,600,000 ms, an alarm in 1 hour. Zero or negative means the interval has
                // passed, so the trigger is skipped rather than fired at once.
                long magicMillisecondsDelay = notification.getNotificationDurationInMilliseconds() - amountOfTimeThatHasPassedSinceThePreviousFeed;
                if (magicMillisecondsDelay > 0) {
                    postAlarmRequest(context, notification, magicMillisecondsDelay, alarmManager, cachedBabyName, babyIdControl);
                }
            }
        }

        // Time-of-day alarms are set only when there is no history or the latest feed is complete,
        // so a feed that is not complete suppresses both kinds.
        if (latestFeedingHistory == null || latestFeedingHistory.isComplete()) {
            scheduleTimeOfDayAlarms(context, cachedBabyName, babyIdControl);
        }
    }

    /**
     * Each notification gets one alarm at the epoch time the calculator returns for its hour and
     * minute, with the repeating flag and feed type carried in the intent.
     */
    private static void scheduleTimeOfDayAlarms(Context context, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        TimeOfDayTriggerAtTimeCalculator timeOfDayTriggerAtTimeCalculator = new TimeOfDayTriggerAtTimeCalculator();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        TimeOfDayFeedingNotificationTriggerDao timeOfDayFeedingNotificationTriggerDao = new TimeOfDayFeedingNotificationTriggerDao(context, babyIdControl);
        List<TimeOfDayFeedingNotification> notifications = timeOfDayFeedingNotificationTriggerDao.getAll();
        for (TimeOfDayFeedingNotification notification : notifications) {
            Intent intent = StartFeedTimeOfDayAlarmBroadcastReceiver.createTriggerIntent(context, notification.getId(), notification.isRepeating(), notification.getFeedType(), cachedBabyName, babyIdControl);
            AlarmManagerWrapper.set(alarmManager, AlarmManager.RTC_WAKEUP, timeOfDayTriggerAtTimeCalculator.calculate(notification.getHourInTwentyFourHourFormat(), notification.getMinuteInHour()),
                    createBroadcastIntent(context, intent));
        }
    }

    /**
     * The id is cancelled both as an interval alarm and as a time-of-day alarm, so one clear path
     * serves ids of either kind. A cancel that matches no alarm does nothing.
     */
    private static void clearWithinThread(Context context, AlarmManager alarmManager, Long id, BabyIdControl babyIdControl) {
        alarmManager.cancel(createBroadcastIntent(context, StartFeedAlarmBroadcastReceiver.createClearIntent(context, id, babyIdControl)));
        alarmManager.cancel(createBroadcastIntent(context, StartFeedTimeOfDayAlarmBroadcastReceiver.createClearIntent(context, id, babyIdControl)));
    }

    private static void postAlarmRequest(Context context, FeedingNotificationTrigger notification, long magicMillisecondsDelay, AlarmManager alarmManager, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        // RTC_WAKEUP uses wall-clock epoch milliseconds and wakes the device, so the delay is made
        // absolute here.
        long nextAlarm = System.currentTimeMillis() + magicMillisecondsDelay;

        Intent intent = StartFeedAlarmBroadcastReceiver.createTriggerIntent(context,
                notification.getId(),
                notification.getNotificationDurationInMilliseconds(),
                notification.isRepeatingAlarm(),
                cachedBabyName, babyIdControl);
        AlarmManagerWrapper.set(alarmManager, AlarmManager.RTC_WAKEUP, nextAlarm, createBroadcastIntent(context, intent));
    }

    public static PendingIntent createBroadcastIntent(Context context, Intent intent) {
        // Uses the same fixed request code as FeedDurationAlarmSynchronizer. Alarms from both
        // classes are told apart only by their Intents as compared by Intent.filterEquals (action,
        // data, type, component, categories, not extras).
        return PendingIntent.getBroadcast(context, 3247, intent, NotificationUtil.getAlarmBroadcastFlag());
    }

}
