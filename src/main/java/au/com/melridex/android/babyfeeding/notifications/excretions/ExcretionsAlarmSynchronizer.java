/*
 * Keeps AlarmManager alarms in step with the stored excretion reminders of one baby control.
 * Duration triggers fire a set time after the latest matching excretion, and time-of-day triggers
 * fire at their next clock time; both kinds are set as RTC_WAKEUP broadcasts. Clearing walks the
 * ids of both trigger tables and cancels the matching intents. reSync runs clear and then schedule
 * on a new thread.
 */
package au.com.melridex.android.babyfeeding.notifications.excretions;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.receivers.StartExcretionAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.receivers.StartExcretionTimeOfDayAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.notifications.TimeOfDayTriggerAtTimeCalculator;
import au.com.melridex.android.babyfeeding.notifications.timeofday.excretions.TimeOfDayExcretionNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.excretions.TimeOfDayExcretionNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.utilities.AlarmManagerWrapper;
import au.com.melridex.android.babyfeeding.utilities.NotificationUtil;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.List;

public class ExcretionsAlarmSynchronizer {

    /**
     * The current control is resolved on the calling thread before the worker starts, so the
     * resync targets the baby selected at call time. The thread is not joined, so this method
     * returns before any alarm changes.
     */
    public static void reSync(final Context context) {
        final BabyIdControl babyIdControl = BabyIdControl.CURRENTLY(context);
        new Thread() {
            @Override
            public void run() {
                bootstrap(context, babyIdControl);
            }
        }.start();
    }

    public static void clearAllWithinThread(Context context) {
        BabyIdControl babyIdControl = BabyIdControl.CURRENTLY(context);

        clearAllWithinThread(context, babyIdControl);
    }

    /**
     * Ids from both tables go through the same clearWithinThread. Cancelling works only when the
     * clear intent built there matches the earlier trigger intent under Intent.filterEquals.
     */
    public static void clearAllWithinThread(Context context, BabyIdControl babyIdControl) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ExcretionNotificationTriggersDaoImpl dao = new ExcretionNotificationTriggersDaoImpl(context, babyIdControl);

        for (ExcretionsNotificationTrigger trigger : dao.getAll()) {
            clearWithinThread(context, alarmManager, trigger.getId(), babyIdControl);
        }

        TimeOfDayExcretionNotificationTriggerDao timeOfDayExcretionNotificationTriggerDao = new TimeOfDayExcretionNotificationTriggerDao(context, babyIdControl);
        for (TimeOfDayExcretionNotification timeOfDayExcretionNotification : timeOfDayExcretionNotificationTriggerDao.getAll()) {
            clearWithinThread(context, alarmManager, timeOfDayExcretionNotification.getId(), babyIdControl);
        }
    }

    /**
     * The locally-disabled flag is checked before any database read. Clearing is not gated by it,
     * so clear still removes alarms while they are disabled.
     */
    public static void scheduleAllWithinThread(Context context, BabyIdControl babyIdControl) {
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(context);
        if (registry.isAlarmsDisabledLocally())
            return;

        scheduleDurationAlarms(context, babyIdControl);
        scheduleTimeOfDayAlarms(context, babyIdControl);
    }

    /**
     * Clear runs before schedule so that alarms for triggers changed since the last sync do not
     * remain. Only stored triggers are reached: the reminders screen clears before it deletes one.
     */
    private static void bootstrap(Context context, BabyIdControl babyIdControl) {
        clearAllWithinThread(context, babyIdControl);
        scheduleAllWithinThread(context, babyIdControl);
    }

    private static void scheduleTimeOfDayAlarms(Context context, BabyIdControl babyIdControl) {
        TimeOfDayExcretionNotificationTriggerDao dao = new TimeOfDayExcretionNotificationTriggerDao(context, babyIdControl);
        TimeOfDayTriggerAtTimeCalculator triggerAtTimeCalculator = new TimeOfDayTriggerAtTimeCalculator();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        BabyDao babyDao = new BabyDao(context, babyIdControl);
        CachedBabyName cachedName = babyDao.getCachedName();

        // Each time comes from TimeOfDayTriggerAtTimeCalculator, so it always lies in a later
        // minute than now; the cached baby name read once above goes into every intent.
        for (TimeOfDayExcretionNotification notification : dao.getAll()) {
            AlarmManagerWrapper.set(
                    alarmManager,
                    AlarmManager.RTC_WAKEUP,
                    triggerAtTimeCalculator.calculate(notification.getHourInTwentyFourHourFormat(), notification.getMinuteInHour()),
                    createBroadcastIntent(context, StartExcretionTimeOfDayAlarmBroadcastReceiver.createTriggerIntent(
                            context,
                            notification.getId(),
                            notification.isRepeating(),
                            notification.getType(),
                            cachedName,
                            babyIdControl
                    ))
            );
        }
    }

    private static void scheduleDurationAlarms(Context context, BabyIdControl babyIdControl) {
        ExcretionService excretionService = new ExcretionService(context, babyIdControl);
        ExcretionNotificationTriggersDao triggersDao = new ExcretionNotificationTriggersDaoImpl(context, babyIdControl);

        // The latest excretions are fetched once before the loop, so every trigger of the same
        // type measures from the same moment; null means none is recorded.
        Excretion latestPee = excretionService.getLatestByType(ExcretionsTriggerType.PEE.toExcretionType());
        Excretion latestPoo = excretionService.getLatestByType(ExcretionsTriggerType.POO.toExcretionType());
        Excretion latestAny = excretionService.getLatestChangeOfAnySort();

        BabyDao babyDao = new BabyDao(context, babyIdControl);
        CachedBabyName cachedName = babyDao.getCachedName();

        List<ExcretionsNotificationTrigger> all = triggersDao.getAll();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ExcretionsNotificationTrigger trigger : all) {
            ExcretionsTriggerType type = trigger.getType();
            // Stays null when no excretion of the trigger's type exists, and such a trigger gets
            // no alarm.
            Long excretionTriggerInMillisecondsOfTheEpoch = null;

            switch (type) {
                case PEE: if (latestPee != null) excretionTriggerInMillisecondsOfTheEpoch = latestPee.getExcretionTime().getTime(); break;
                case POO: if (latestPoo != null) excretionTriggerInMillisecondsOfTheEpoch = latestPoo.getExcretionTime().getTime(); break;
                case ANY: if (latestAny != null) excretionTriggerInMillisecondsOfTheEpoch = latestAny.getExcretionTime().getTime(); break;
            }

            if (excretionTriggerInMillisecondsOfTheEpoch != null) {
                long nowAsMillisecondsSinceTheEpoch = System.currentTimeMillis();
                long differenceBetweenNowAndLatestExcretionInMilliseconds = nowAsMillisecondsSinceTheEpoch - excretionTriggerInMillisecondsOfTheEpoch;
                // Remaining time is the duration minus the time elapsed since the excretion. For
                // example, a 3-hour trigger (10,800,000 ms) after a pee 1 hour ago (3,600,000 ms)
                // leaves 7,200,000 ms, so the alarm lands in 2 hours.
                long timeUntilIntendedTimeInMilliseconds = trigger.getDurationInMilliseconds() - differenceBetweenNowAndLatestExcretionInMilliseconds;

                // Zero or negative means the moment has already passed, so no alarm is set for it.
                if (timeUntilIntendedTimeInMilliseconds > 0) {
                    postAlarmRequest(context, trigger, timeUntilIntendedTimeInMilliseconds, alarmManager, cachedName, babyIdControl);
                }
            }
        }
    }

    private static void postAlarmRequest(Context context, ExcretionsNotificationTrigger trigger, long timeUntilIntendedTimeInMilliseconds, AlarmManager alarmManager, CachedBabyName cachedName, BabyIdControl babyIdControl) {
        Intent broadcastIntent = StartExcretionAlarmBroadcastReceiver.createTriggerIntent(
                context,
                trigger.getId(),
                trigger.getDurationInMilliseconds(),
                trigger.isRepeating(),
                trigger.getType(),
                cachedName,
                babyIdControl
        );
        // The clock is read again here, so the absolute time ends up past excretion time plus
        // duration by however long passed since the caller's reading.
        long nowAsMillisecondsSinceTheEpoch = System.currentTimeMillis();
        long intendedTimeAsMillisecondsSinceTheEpoch = nowAsMillisecondsSinceTheEpoch + timeUntilIntendedTimeInMilliseconds;
        AlarmManagerWrapper.set(alarmManager, AlarmManager.RTC_WAKEUP, intendedTimeAsMillisecondsSinceTheEpoch, createBroadcastIntent(context, broadcastIntent));
    }


    /**
     * Cancels both the duration and the time-of-day broadcast for one id, since
     * clearAllWithinThread feeds ids from both trigger tables through here.
     */
    private static void clearWithinThread(Context context, AlarmManager alarmManager, Long triggerId, BabyIdControl babyIdControl) {
        alarmManager.cancel(createBroadcastIntent(context, StartExcretionAlarmBroadcastReceiver.createClearIntent(context, triggerId, babyIdControl)));
        alarmManager.cancel(createBroadcastIntent(context, StartExcretionTimeOfDayAlarmBroadcastReceiver.createClearIntent(context, triggerId, babyIdControl)));
    }

    /**
     * Every alarm here shares this fixed request code, with flags from NotificationUtil.
     * PendingIntent matching ignores extras, so whatever keeps two alarms apart has to sit in the
     * intent's action, data, type, component or categories.
     */
    public static PendingIntent createBroadcastIntent(Context context, Intent broadcastIntent) {
        return PendingIntent.getBroadcast(context, 882323, broadcastIntent, NotificationUtil.getAlarmBroadcastFlag());
    }

}
