/*
 * Keeps the system AlarmManager in step with the stored pumping reminders for one baby. Callers
 * use reSync to cancel and reschedule everything on a new thread, or clearAll to only cancel.
 * Cancelling walks both trigger tables and cancels, for every id, a duration-style and a
 * time-of-day-style broadcast. Scheduling posts one wake-up alarm per stored time-of-day setting.
 * It also posts one per duration trigger that has a suitable reference pumping and whose time has
 * not passed yet. Every PendingIntent here is built with the same request code and the flag from
 * NotificationUtil.
 */
package au.com.melridex.android.babyfeeding.notifications.pumpings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.receivers.StartPumpingAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.receivers.StartPumpingTimeOfDayAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.notifications.TimeOfDayTriggerAtTimeCalculator;
import au.com.melridex.android.babyfeeding.notifications.timeofday.pumpings.TimeOfDayPumpingNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.pumpings.TimeOfDayPumpingsNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.utilities.AlarmManagerWrapper;
import au.com.melridex.android.babyfeeding.utilities.NotificationUtil;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.List;

public class PumpingAlarmSynchronizer {

    /**
     * Request code passed to every PendingIntent.getBroadcast call in this class.
     * AlarmManager.cancel only removes alarms whose PendingIntent matches on request code and
     * intent, so this value is shared by both scheduling and cancelling.
     */
    private static final int ALARM_BROADCAST_ALARM_ID = 52630;

    public static void reSync(final Context context) {
        // The baby is resolved on the calling thread before the worker starts, so the resync
        // applies to the baby current at call time.
        final BabyIdControl control = BabyIdControl.CURRENTLY(context);

        new Thread() {
            public void run() {
                bootstrap(context, control);
            }
        }.start();
    }

    /**
     * Unlike reSync, this resolves the current baby inside the background thread.
     */
    public static void clearAll(final Context context) {
        new Thread() {
            public void run() {
                clearAllWithinThread(context);
            }
        }.start();
    }

    public static void clearAllWithinThread(Context context) {
        BabyIdControl control = BabyIdControl.CURRENTLY(context);

        clearAllWithinThread(context, control);

    }

    /**
     * Cancels by id from both the duration table and the time-of-day table. Each id gets both
     * kinds of clear intent, because the two tables' ids are not kept apart here.
     */
    public static void clearAllWithinThread(Context context, BabyIdControl babyIdControl) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        PumpingNotificationTriggersDao dao = new PumpingNotificationTriggersDaoImpl(context, babyIdControl);
        List<PumpingNotificationTrigger> triggers = dao.getAll();
        for (PumpingNotificationTrigger trigger : triggers) {
            clearWithinThread(context, alarmManager, trigger.getId(), babyIdControl);
        }

        TimeOfDayPumpingsNotificationTriggerDao timeOfDayDao = new TimeOfDayPumpingsNotificationTriggerDao(context, babyIdControl);

        List<TimeOfDayPumpingNotification> timeOfDayTriggers = timeOfDayDao.getAll();
        for (TimeOfDayPumpingNotification trigger : timeOfDayTriggers) {
            clearWithinThread(context, alarmManager, trigger.getId(), babyIdControl);
        }

    }

    /**
     * Skips all scheduling when alarms are disabled locally. Duration alarms also need at least
     * one pumping record, while time-of-day alarms are scheduled whether or not any pumping
     * exists.
     */
    public static void scheduleAllWithinThread(Context context, BabyIdControl babyIdControl) {
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(context);
        if (registry.isAlarmsDisabledLocally()) {
            return;
        }

        PumpingsService pumpingsService = new PumpingsService(context, babyIdControl);

        PumpingRecord lastRecord = pumpingsService.getLatest();
        if (lastRecord != null) {
            scheduleDurationAlarms(context, pumpingsService, lastRecord, babyIdControl);
        }

        scheduleTimeOfDayAlarms(context, babyIdControl);

    }

    /**
     * Clearing before scheduling removes alarms for triggers that no longer exist or whose times
     * changed. Only then are the current ones posted.
     */
    private static void bootstrap(final Context context, BabyIdControl babyIdControl) {
        clearAllWithinThread(context, babyIdControl);
        scheduleAllWithinThread(context, babyIdControl);
    }

    private static void scheduleTimeOfDayAlarms(Context context, BabyIdControl control) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        TimeOfDayPumpingsNotificationTriggerDao dao = new TimeOfDayPumpingsNotificationTriggerDao(context, control);

        TimeOfDayTriggerAtTimeCalculator calculator = new TimeOfDayTriggerAtTimeCalculator();

        List<TimeOfDayPumpingNotification> notifications = dao.getAll();

        for (TimeOfDayPumpingNotification notification : notifications) {
            int minuteInHour = notification.getMinuteInHour();
            int hourInTwentyFourHourFormat = notification.getHourInTwentyFourHourFormat();

            // The calculator turns the stored hour and minute into an absolute epoch-millisecond
            // time that AlarmManager can use as an RTC_WAKEUP trigger.
            long triggerAtTime = calculator.calculate(hourInTwentyFourHourFormat, minuteInHour);

            Intent intent = StartPumpingTimeOfDayAlarmBroadcastReceiver.createTriggerIntent(context, 
                                                                                            notification.getId(), 
                                                                                            notification.isRepeating(),
                                                                                            notification.getType(),
                                                                                            control);

            // Built the same way as createBroadcastIntent, with the same request code and flag.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_BROADCAST_ALARM_ID, intent, NotificationUtil.getAlarmBroadcastFlag());

            AlarmManagerWrapper.set(alarmManager, AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
        }
    }

    private static void scheduleDurationAlarms(Context context, PumpingsService pumpingsService, PumpingRecord lastRecord, BabyIdControl control) {
        PumpingNotificationTriggersDao dao = new PumpingNotificationTriggersDaoImpl(context, control);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        PumpingRecord lastLeftRecord = pumpingsService.getLatestByType(PumpingSideTriggerType.LEFT.toPumpingSide());
        PumpingRecord lastRightRecord = pumpingsService.getLatestByType(PumpingSideTriggerType.RIGHT.toPumpingSide());

        List<PumpingNotificationTrigger> all = dao.getAll();

        for (PumpingNotificationTrigger trigger : all) {
            // Starts from the latest record of any side, which is what a LEFT_OR_RIGHT trigger
            // keeps. The switch has no case for it, so that reference is unchanged.
            Long durationOfRecord = lastRecord.getReferenceTimeForAlarm() != null ? lastRecord.getReferenceTimeForAlarm().getTime() : null;
            PumpingSideTriggerType type = trigger.getType();

            switch (type) {
                case LEFT:
                    // A single-side trigger is skipped when that side has never been pumped. If
                    // the side's record has no reference time, the latest record's time is kept.
                    if (lastLeftRecord == null) {
                        continue;
                    }
                    durationOfRecord = lastLeftRecord.getReferenceTimeForAlarm() != null ? Long.valueOf(lastLeftRecord.getReferenceTimeForAlarm().getTime()) : durationOfRecord;
                    break;
                case RIGHT:
                    if (lastRightRecord == null) {
                        continue;
                    }
                    durationOfRecord = lastRightRecord.getReferenceTimeForAlarm() != null ? Long.valueOf(lastRightRecord.getReferenceTimeForAlarm().getTime()) : durationOfRecord;
                    break;
            }

            // A trigger is skipped when no reference time can be found at all.
            if (durationOfRecord == null) {
                continue;
            }
            long age = System.currentTimeMillis() - durationOfRecord;
            // Example: a 3-hour trigger (10,800,000 ms) with a reference one hour ago (age
            // 3,600,000) gives 7,200,000 ms, so the alarm is posted two hours from now. A negative
            // or zero result means the time has passed, and no alarm is posted.
            long timeUntilAlarmTriggers = trigger.getDurationInMilliseconds() - age;

            if (timeUntilAlarmTriggers > 0) {
                postAlarmRequest(context, trigger, timeUntilAlarmTriggers, alarmManager, control);
            }
        }
    }

    private static void postAlarmRequest(Context context,
                                         PumpingNotificationTrigger trigger,
                                         long timeFromNowForAlarmTrigger,
                                         AlarmManager alarmManager,
                                         BabyIdControl babyIdControl) {
        Intent intent = StartPumpingAlarmBroadcastReceiver.createTriggerIntent(context, 
                                                                                trigger.getId(), 
                                                                                trigger.getDurationInMilliseconds(),
                                                                                trigger.isRepeating(),
                                                                                trigger.getType(),
                                                                                babyIdControl);

        PendingIntent pendingIntent = createBroadcastIntent(context, intent);

        // The relative delay is turned back into an absolute wall-clock time here, because
        // RTC_WAKEUP expects epoch milliseconds.
        AlarmManagerWrapper.set(alarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeFromNowForAlarmTrigger, pendingIntent);
    }

    /**
     * Cancels both kinds of broadcast for the id, since the caller does not say which table the id
     * came from.
     */
    private static void clearWithinThread(Context context, AlarmManager alarmManager, Long id, BabyIdControl babyIdControl) {
        alarmManager.cancel(createBroadcastIntent(context, StartPumpingAlarmBroadcastReceiver.createClearIntent(context, id, babyIdControl)));
        alarmManager.cancel(createBroadcastIntent(context, StartPumpingTimeOfDayAlarmBroadcastReceiver.createClearIntent(context, id, babyIdControl)));
    }

    public static PendingIntent createBroadcastIntent(Context context, Intent intent) {
        return PendingIntent.getBroadcast(context, ALARM_BROADCAST_ALARM_ID, intent, NotificationUtil.getAlarmBroadcastFlag());
    }

}
