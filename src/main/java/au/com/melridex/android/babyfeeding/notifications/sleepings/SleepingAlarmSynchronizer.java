/*
 * Keeps the system AlarmManager in step with the stored sleep reminders for one baby. reSync runs
 * on a background thread and always clears before it schedules. Clearing walks both trigger tables
 * and, for each id, cancels a pending broadcast for each of the two receivers. Scheduling checks
 * the alarms-disabled property and the latest sleep to decide which kinds to arm: duration alarms
 * are set relative to the end of the latest completed sleep, and time-of-day alarms at the
 * calculator's time. Every pending intent comes from createBroadcastIntent, so set and cancel
 * calls are built the same way.
 */
package au.com.melridex.android.babyfeeding.notifications.sleepings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.receivers.StartSleepingAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.receivers.StartSleepingTimeOfTheDayAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.notifications.TimeOfDayTriggerAtTimeCalculator;
import au.com.melridex.android.babyfeeding.notifications.timeofday.sleepings.TimeOfDaySleepingNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.sleepings.TimeOfDaySleepingNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.utilities.AlarmManagerWrapper;
import au.com.melridex.android.babyfeeding.utilities.NotificationUtil;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.List;

public class SleepingAlarmSynchronizer {

    public static void reSync(final Context context) {
        // The baby is resolved on the caller's thread before the worker starts, so the sync
        // targets the baby selected at call time.
        final BabyIdControl bi = BabyIdControl.CURRENTLY(context);

        new Thread() {
            @Override
            public void run() {
                bootstrap(context, bi);
            }
        }.start();
    }

    public static void clearAll(final Context context) {
        // Unlike reSync, this resolves the current baby inside the worker, at the moment it runs.
        new Thread() {
            @Override
            public void run() {
                clearAllWithinThread(context);
            }
        }.start();
    }

    public static void clearAllWithinThread(Context context) {
        clearAllWithinThread(context, BabyIdControl.CURRENTLY(context));
    }

    /**
     * Does its database reads on the calling thread; reSync and clearAll are the wrappers that
     * move this work onto a worker thread.
     */
    public static void clearAllWithinThread(Context context, BabyIdControl bid) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        SleepingNotificationTriggerDao sleepingNotificationTriggerDao = new SleepingNotificationTriggerDao(context, bid);

        List<SleepingNotificationTrigger> alarms = sleepingNotificationTriggerDao.getAll();

        for (SleepingNotificationTrigger alarm : alarms) {
            // Each id is cancelled for both receivers, so an id taken from either table reaches
            // whichever kind of alarm it was armed as.
            clearWithinThread(context, alarmManager, alarm.getId(), bid);
        }

        TimeOfDaySleepingNotificationTriggerDao timeOfDaySleepingNotificationTriggerDao = new TimeOfDaySleepingNotificationTriggerDao(context, bid);

        List<TimeOfDaySleepingNotification> timeOfDayAlarms = timeOfDaySleepingNotificationTriggerDao.getAll();

        for (TimeOfDaySleepingNotification alarm : timeOfDayAlarms) {
            clearWithinThread(context, alarmManager, alarm.getId(), bid);
        }
    }

    public static void scheduleAllWithinThread(Context context, BabyIdControl bid) {
        ApplicationPropertiesRegistryImpl applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);

        // With alarms disabled locally nothing is armed, so after the clear in bootstrap the baby
        // is left with no sleep alarms.
        if (applicationPropertiesRegistry.isAlarmsDisabledLocally()) {
            return;
        }

        SleepingsRegistry sleepingsRegistry = new SleepingsRegistry(context, bid);
        Sleeping latestSleeping = sleepingsRegistry.getLatest();

        // A sleep still in progress fails both checks, so no alarms are armed while the baby
        // sleeps. With no recorded sleep, only time-of-day alarms are armed; after a completed
        // sleep, both kinds are.
        if (latestSleeping != null && latestSleeping.isComplete()) {
            scheduleAllDurationAlarms(context, latestSleeping, bid);
        }

        if (latestSleeping == null || latestSleeping.isComplete()) {
            scheduleAllTimeOfTheDayAlarms(context, bid);
        }
    }

    private static void bootstrap(Context context, BabyIdControl bid) {
        // Clearing first keeps changed triggers from leaving stale alarms behind. Only stored
        // triggers are reached: the reminders screen clears before it deletes one.
        clearAllWithinThread(context, bid);
        scheduleAllWithinThread(context, bid);
    }

    /**
     * Arms one RTC_WAKEUP alarm per stored time-of-day trigger. The cached name is read once and
     * placed in every intent along with the trigger's id and repeat flag.
     */
    private static void scheduleAllTimeOfTheDayAlarms(Context context, BabyIdControl babyIdControl) {
        TimeOfDaySleepingNotificationTriggerDao timeOfDaySleepingNotificationTriggerDao = new TimeOfDaySleepingNotificationTriggerDao(context, babyIdControl);

        List<TimeOfDaySleepingNotification> availableAlarms = timeOfDaySleepingNotificationTriggerDao.getAll();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        TimeOfDayTriggerAtTimeCalculator timeCalculator = new TimeOfDayTriggerAtTimeCalculator();
        BabyDao babyDao = new BabyDao(context, babyIdControl);
        CachedBabyName cn = babyDao.getCachedName();

        for (TimeOfDaySleepingNotification trigger : availableAlarms) {
            PendingIntent pendingIntent = createBroadcastIntent(context, StartSleepingTimeOfTheDayAlarmBroadcastReceiver
                    .createTriggerIntent(context, trigger.getId(), trigger.isRepeating(), cn, babyIdControl));

            long millis = timeCalculator.calculate(trigger.getHourInTwentyFourHourFormat(), trigger.getMinuteInHour());

            AlarmManagerWrapper.set(alarmManager,
                                    AlarmManager.RTC_WAKEUP,
                                    millis,
                                    pendingIntent);

        }
    }

    /**
     * Called only when the latest sleep is complete, and its end time is what each trigger's delay
     * is measured from.
     */
    private static void scheduleAllDurationAlarms(Context context, Sleeping latestSleeping, BabyIdControl babyIdControl) {
        SleepingNotificationTriggerDao sleepingNotificationTriggerDao = new SleepingNotificationTriggerDao(context, babyIdControl);

        List<SleepingNotificationTrigger> availableAlarms = sleepingNotificationTriggerDao.getAll();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        BabyDao babyDao = new BabyDao(context, babyIdControl);
        CachedBabyName cn = babyDao.getCachedName();

        for (SleepingNotificationTrigger trigger : availableAlarms) {

            Long sleepingEndTimeMilliseconds = latestSleeping.getEndTime().getTime();

            if (sleepingEndTimeMilliseconds == null) {
                continue;
            }

            // Example: a sleep that ended 45 minutes ago and a 2 hour trigger leave 75 minutes to
            // wait. A 30 minute trigger gives a negative value and is not armed.
            long milliseconds = System.currentTimeMillis() - sleepingEndTimeMilliseconds;

            long alarmTriggerTimeInMilliseconds = trigger.getDurationInMilliseconds() - milliseconds;

            if (alarmTriggerTimeInMilliseconds > 0) {
                postAlarmRequest(context, trigger, alarmTriggerTimeInMilliseconds, alarmManager, cn, babyIdControl);
            }
        }
    }

    /**
     * The alarm time is rebuilt from a fresh clock read plus the remaining delay. It therefore
     * lands at sleep end plus duration, shifted by the milliseconds between the two clock reads.
     */
    private static void postAlarmRequest(Context context, SleepingNotificationTrigger trigger, long alarmTriggerTimeInMilliseconds, AlarmManager alarmManager,
                                  CachedBabyName cn, BabyIdControl bic) {
        Intent intent = StartSleepingAlarmBroadcastReceiver.createTriggerIntent(context, trigger.getId(),
                                                                                trigger.getDurationInMilliseconds(), trigger.isRepeatingAlarm(), cn, bic);
        AlarmManagerWrapper.set(alarmManager,
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + alarmTriggerTimeInMilliseconds,
                createBroadcastIntent(context, intent));
    }

    /**
     * AlarmManager.cancel removes an alarm whose PendingIntent equals the one built here. The
     * receivers' clear intents for this id and baby therefore have to match the trigger intents
     * the alarm was armed with.
     */
    private static void clearWithinThread(Context context, AlarmManager alarmManager, Long id, BabyIdControl bid) {
        Intent intent = StartSleepingAlarmBroadcastReceiver
                .createClearIntent(context, id, bid);
        alarmManager.cancel(createBroadcastIntent(context, intent));

        Intent timeOfDayIntent = StartSleepingTimeOfTheDayAlarmBroadcastReceiver
                .createClearIntent(context, id, bid);
        alarmManager.cancel(createBroadcastIntent(context, timeOfDayIntent));
    }

    public static PendingIntent createBroadcastIntent(Context context, Intent intent) {
        // All alarms share one request code, so alarms are told apart only by their intents under
        // Intent.filterEquals. Intents that compare equal there map to the same PendingIntent.
        return PendingIntent.getBroadcast(context, 75692387, intent, NotificationUtil.getAlarmBroadcastFlag());
    }
}
