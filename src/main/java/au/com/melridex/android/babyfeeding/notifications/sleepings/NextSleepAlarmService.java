/*
 * Works out when the next sleep reminder is due, without scheduling anything. getTimeOfNextAlarm
 * asks two private helpers for candidate times. One measures the stored duration triggers from the
 * end of the latest sleep. The other turns each stored time-of-day trigger into a millisecond time
 * through the calculator. Both read through registry and DAO objects built once in the constructor
 * from the same context, and the public method returns the earlier of the two candidates.
 */
package au.com.melridex.android.babyfeeding.notifications.sleepings;

import android.content.Context;

import au.com.melridex.android.babyfeeding.notifications.TimeOfDayTriggerAtTimeCalculator;
import au.com.melridex.android.babyfeeding.notifications.timeofday.sleepings.TimeOfDaySleepingNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.sleepings.TimeOfDaySleepingNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NextSleepAlarmService {

    private final SleepingsRegistry sleepingsRegistry;

    private SleepingNotificationTriggerDao triggerDao;

    private final TimeOfDaySleepingNotificationTriggerDao timeOfDaySleepingNotificationTriggerDao;

    private TimeOfDayTriggerAtTimeCalculator timeCalculator = new TimeOfDayTriggerAtTimeCalculator();

    public NextSleepAlarmService(Context context) {
        this.sleepingsRegistry = new SleepingsRegistry(context);
        this.triggerDao = new SleepingNotificationTriggerDao(context);
        this.timeOfDaySleepingNotificationTriggerDao = new TimeOfDaySleepingNotificationTriggerDao(context);
    }

    /**
     * Returns null when neither kind yields a time, and the single non-null candidate when only
     * one does. Otherwise it returns the earlier one; on an exact tie the time-of-day alarm wins,
     * because before() is false for equal dates.
     */
    public Date getTimeOfNextAlarm() {
        Date timeOfNextDurationAlarm  = getTimeOfNextDurationAlarm();
        Date timeOfNextTimeOfDayAlarm = getTimeOfNextTimeOfDayAlarm();

        if (timeOfNextDurationAlarm == null && timeOfNextTimeOfDayAlarm == null) {
            return null;
        }

        if (timeOfNextDurationAlarm != null && timeOfNextTimeOfDayAlarm == null) {
            return timeOfNextDurationAlarm;
        }

        if (timeOfNextDurationAlarm == null && timeOfNextTimeOfDayAlarm != null) {
            return timeOfNextTimeOfDayAlarm;
        }

        return timeOfNextDurationAlarm.before(timeOfNextTimeOfDayAlarm)
                ? timeOfNextDurationAlarm
                : timeOfNextTimeOfDayAlarm;
    }

    /**
     * Keeps the smallest calculated time over all stored time-of-day triggers; an empty list
     * leaves the result null.
     */
    private Date getTimeOfNextTimeOfDayAlarm() {
        List<TimeOfDaySleepingNotification> availableAlarms = timeOfDaySleepingNotificationTriggerDao.getAll();

        Date earliestAlarmTime = null;

        for (TimeOfDaySleepingNotification alarm : availableAlarms) {
            long millis = timeCalculator.calculate(alarm.getHourInTwentyFourHourFormat(), alarm.getMinuteInHour());

            Date alarmTimeDate = new Date(millis);

            if (earliestAlarmTime == null || alarmTimeDate.before(earliestAlarmTime)) {
                earliestAlarmTime = alarmTimeDate;
            }
        }

        return earliestAlarmTime;
    }

    private Date getTimeOfNextDurationAlarm() {
        Sleeping latestSleeping = sleepingsRegistry.getLatest();

        List<SleepingNotificationTrigger> triggers = triggerDao.getAll();

        Date nextAlarmTime = null;

        // Sorting by ascending duration lets the loop return the first trigger still ahead, which
        // is the soonest one.
        Collections.sort(triggers, new Comparator<SleepingNotificationTrigger>() {
            @Override
            public int compare(SleepingNotificationTrigger s1, SleepingNotificationTrigger s2) {
                return s1.getDurationInMilliseconds().compareTo(s2.getDurationInMilliseconds());
            }
        });

        for (SleepingNotificationTrigger trigger : triggers) {
            // No finished sleeping to measure the duration from
            if (latestSleeping == null || latestSleeping.getEndTime() == null) {
                continue;
            }

            Long sleepingEndTimeMilliseconds = latestSleeping.getEndTime().getTime();

            if (sleepingEndTimeMilliseconds == null) {
                continue;
            }

            // Time elapsed since the sleep ended; a trigger is due once this reaches its duration.
            long milliseconds = System.currentTimeMillis() - sleepingEndTimeMilliseconds;

            long alarmTriggerTimeInMilliseconds = trigger.getDurationInMilliseconds() - milliseconds;

            // Triggers whose duration has already passed give zero or less and are skipped.
            // Example: a sleep ended 30 minutes ago with triggers of 20 and 90 minutes gives -10
            // and +60 minutes, so the alarm is now plus 60 minutes.
            if (alarmTriggerTimeInMilliseconds > 0) {
                long timeOfAlarmInMilliseconds = System.currentTimeMillis() + alarmTriggerTimeInMilliseconds;

                nextAlarmTime = new Date(timeOfAlarmInMilliseconds);

                return nextAlarmTime;
            }
        }

        // Null when there is no finished sleep or every trigger has already passed.
        return null;
    }
}
