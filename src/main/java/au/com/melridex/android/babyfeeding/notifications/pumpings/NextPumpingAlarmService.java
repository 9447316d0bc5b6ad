/*
 * Works out when the next pumping reminder for the current context will fire, without scheduling
 * anything. getTimeOfNextAlarm asks two private helpers for candidates and returns the earlier
 * one. One helper reads the stored time-of-day settings and turns each hour and minute into a time
 * through the shared calculator. The other combines the stored duration triggers with the latest
 * pumping records, overall and per side. The three data sources are built once in the constructor
 * and read fresh on every call, so each call reflects the current database and clock.
 */
package au.com.melridex.android.babyfeeding.notifications.pumpings;

import android.content.Context;

import au.com.melridex.android.babyfeeding.notifications.TimeOfDayTriggerAtTimeCalculator;
import au.com.melridex.android.babyfeeding.notifications.timeofday.pumpings.TimeOfDayPumpingNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.pumpings.TimeOfDayPumpingsNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NextPumpingAlarmService {

    private final PumpingsService pumpingsService;
    private final PumpingNotificationTriggersDao triggerDao;
    private TimeOfDayPumpingsNotificationTriggerDao timeOfDayPumpingsNotificationTriggerDao;
    private final TimeOfDayTriggerAtTimeCalculator calculator;

    /**
     * Uses the constructors that take only a context, so the data read is whatever those classes
     * pick by default, not a baby passed in by the caller.
     */
    public NextPumpingAlarmService(Context context) {
        pumpingsService = new PumpingsService(context);
        triggerDao = new PumpingNotificationTriggersDaoImpl(context);
        timeOfDayPumpingsNotificationTriggerDao = new TimeOfDayPumpingsNotificationTriggerDao(context);
        calculator = new TimeOfDayTriggerAtTimeCalculator();
    }

    /**
     * Returns null only when neither kind of alarm has a future time. Otherwise it returns the
     * earlier of the two candidates.
     */
    public Date getTimeOfNextAlarm() {
        Date durationAlarm = getNextDurationAlarm();
        Date timeOfDayAlarm = getNextTimeOfDayAlarm();
        if (durationAlarm == null && timeOfDayAlarm == null) {
            return null;
        } else if (durationAlarm != null && timeOfDayAlarm == null) {
            return durationAlarm;
        } else if (durationAlarm == null && timeOfDayAlarm != null) {
            return timeOfDayAlarm;
        } else if (durationAlarm.before(timeOfDayAlarm)) {
            return durationAlarm;
        } else {
            return timeOfDayAlarm;
        }
    }

    /**
     * Returns the earliest time the calculator gives across all stored time-of-day settings, or
     * null when there are none.
     */
    private Date getNextTimeOfDayAlarm() {
        Date nextAlarmTime = null;

        List<TimeOfDayPumpingNotification> notifications = timeOfDayPumpingsNotificationTriggerDao.getAll();

        for (TimeOfDayPumpingNotification notification : notifications) {
            int minuteInHour = notification.getMinuteInHour();
            int hourInTwentyFourHourFormat = notification.getHourInTwentyFourHourFormat();

            long triggerAtTime = calculator.calculate(hourInTwentyFourHourFormat, minuteInHour);

            Date alarmTime = new Date(triggerAtTime);

            // The first setting seeds the minimum, and later ones replace it only when strictly
            // earlier.
            if (nextAlarmTime == null || alarmTime.before(nextAlarmTime)) {
                nextAlarmTime = alarmTime;
            }
        }

        return nextAlarmTime;
    }

    /**
     * Gives a separate candidate for each side and returns the earlier one. Nothing is computed
     * unless at least one pumping record exists.
     */
    private Date getNextDurationAlarm() {

        Date nextAlarmTimeLeft = null;
        Date nextAlarmTimeRight = null;

        PumpingRecord lastRecord = pumpingsService.getLatest();

        if (lastRecord != null) {
            PumpingRecord lastLeftRecord = pumpingsService.getLatestByType(PumpingSideTriggerType.LEFT.toPumpingSide());
            PumpingRecord lastRightRecord = pumpingsService.getLatestByType(PumpingSideTriggerType.RIGHT.toPumpingSide());

            List<PumpingNotificationTrigger> all = triggerDao.getAll();
            // Sorting by duration, shortest first, means the first trigger that lands in the
            // future for a side is that side's earliest alarm. Later triggers for that side are
            // then skipped.
            Collections.sort(all, new Comparator<PumpingNotificationTrigger>() {
                @Override
                public int compare(PumpingNotificationTrigger lhs, PumpingNotificationTrigger rhs) {
                    return lhs.getDurationInMilliseconds().compareTo(rhs.getDurationInMilliseconds());
                }
            });

            // The latest record of any side is the reference for LEFT_OR_RIGHT triggers. Each
            // single-side case uses its own side's latest record instead.
            Long durationOfLastRecord = lastRecord.getPumpingTime().getTime();
            for (PumpingNotificationTrigger trigger : all) {
                PumpingSideTriggerType type = trigger.getType();

                switch (type) {
                    case LEFT:
                        if (nextAlarmTimeLeft != null) {
                            continue;
                        }

                        if (lastLeftRecord != null) {
                            Long durationOfRecord = lastLeftRecord.getPumpingTime().getTime();
                            // Example: a 2-hour LEFT trigger with the last left pumping 30 minutes
                            // ago gives age 1,800,000 and 7,200,000 − 1,800,000 = 5,400,000 ms, so
                            // the alarm is set 90 minutes from now.
                            long age = System.currentTimeMillis() - durationOfRecord;

                            long timeUntilAlarmTriggers = trigger.getDurationInMilliseconds() - age;

                            // A trigger whose duration has already passed since the reference
                            // pumping yields no alarm, and a longer trigger for the same side may
                            // still apply.
                            if (timeUntilAlarmTriggers > 0) {
                                long time = System.currentTimeMillis() + timeUntilAlarmTriggers;
                                nextAlarmTimeLeft = new Date(time);
                            }
                        }
                        break;
                    case RIGHT:
                        if (nextAlarmTimeRight != null) {
                            continue;
                        }

                        if (lastRightRecord != null) {
                            Long durationOfRecord = lastRightRecord.getPumpingTime().getTime();
                            long age = System.currentTimeMillis() - durationOfRecord;

                            long timeUntilAlarmTriggers = trigger.getDurationInMilliseconds() - age;

                            if (timeUntilAlarmTriggers > 0) {
                                long time = System.currentTimeMillis() + timeUntilAlarmTriggers;
                                nextAlarmTimeRight = new Date(time);
                            }
                        }
                        break;
                    case LEFT_OR_RIGHT:
                        // A LEFT_OR_RIGHT trigger only matters while at least one side still lacks
                        // a candidate. It fills whichever side is empty with the same time.
                        if (nextAlarmTimeLeft != null && nextAlarmTimeRight != null) {
                            continue;
                        }

                        long age = System.currentTimeMillis() - durationOfLastRecord;
                        long timeUntilAlarmTriggers = trigger.getDurationInMilliseconds() - age;

                        if (timeUntilAlarmTriggers > 0) {
                            long time = System.currentTimeMillis() + timeUntilAlarmTriggers;
                            Date dateOfNextAlarm = new Date(time);

                            if (nextAlarmTimeRight == null) {
                                nextAlarmTimeRight = dateOfNextAlarm;
                            }

                            if (nextAlarmTimeLeft == null) {
                                nextAlarmTimeLeft = dateOfNextAlarm;
                            }

                        }
                        break;
                }

                // Once both sides have a candidate, no later trigger in the sorted list can be
                // earlier, so the loop stops.
                if (nextAlarmTimeLeft != null && nextAlarmTimeRight != null) {
                    break;
                }

            }
        }

        if (nextAlarmTimeLeft == null && nextAlarmTimeRight == null) {
            return null;
        } else if (nextAlarmTimeLeft != null && nextAlarmTimeRight == null) {
            return nextAlarmTimeLeft;
        } else if (nextAlarmTimeLeft == null && nextAlarmTimeRight != null) {
            return nextAlarmTimeRight;
        } else if (nextAlarmTimeLeft.before(nextAlarmTimeRight)) {
            return nextAlarmTimeLeft;
        } else {
            return nextAlarmTimeRight;
        }
    }
}
