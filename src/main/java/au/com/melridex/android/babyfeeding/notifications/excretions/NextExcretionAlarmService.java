/*
 * Works out when the next excretion reminder is due by combining two sources: fixed time-of-day
 * reminders, and duration triggers that count from the latest excretion. getTimeOfNextAlarm asks
 * each private helper for its earliest candidate and returns the sooner of the two, or null when
 * neither gives a date. The time-of-day side turns each stored hour and minute into epoch
 * milliseconds through TimeOfDayTriggerAtTimeCalculator. The duration side reads excretions from
 * ExcretionService and triggers from the trigger DAO. Nothing is cached, so every call reads the
 * stored data again.
 */
package au.com.melridex.android.babyfeeding.notifications.excretions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.notifications.TimeOfDayTriggerAtTimeCalculator;
import au.com.melridex.android.babyfeeding.notifications.timeofday.excretions.TimeOfDayExcretionNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.excretions.TimeOfDayExcretionNotificationTriggerDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class NextExcretionAlarmService {

    private final ExcretionNotificationTriggersDao triggerDao;
    private final ExcretionService excretionService;
    private final TimeOfDayExcretionNotificationTriggerDao timeOfDayExcretionNotificationTriggerDao;
    private TimeOfDayTriggerAtTimeCalculator timeCalculator;

    public NextExcretionAlarmService(Context context) {
        this.triggerDao = new ExcretionNotificationTriggersDaoImpl(context);
        this.excretionService = new ExcretionService(context);
        this.timeOfDayExcretionNotificationTriggerDao = new TimeOfDayExcretionNotificationTriggerDao(context);

        this.timeCalculator = new TimeOfDayTriggerAtTimeCalculator();
    }

    public Date getTimeOfNextAlarm() {
        Date timeOfNextDurationAlarm = getTimeOfNextDurationAlarm();
        Date timeOfNextTimeOfDayAlarm = getTimeOfNextTimeOfDayAlarm();

        if (timeOfNextDurationAlarm == null && timeOfNextTimeOfDayAlarm == null) {
            return null;
        } else if (timeOfNextDurationAlarm != null && timeOfNextTimeOfDayAlarm == null) {
            return timeOfNextDurationAlarm;
        } else if (timeOfNextDurationAlarm == null && timeOfNextTimeOfDayAlarm != null) {
            return timeOfNextTimeOfDayAlarm;
        } else if (timeOfNextDurationAlarm.before(timeOfNextTimeOfDayAlarm)) {
            return timeOfNextDurationAlarm;
        } else {
            return timeOfNextTimeOfDayAlarm;
        }
    }

    /**
     * Keeps the earliest calculated time across all time-of-day notifications. An empty list
     * leaves the result null.
     */
    private Date getTimeOfNextTimeOfDayAlarm() {
        Date timeOfNextAlarm = null;

        List<TimeOfDayExcretionNotification> allTimeOfDayNotifications = timeOfDayExcretionNotificationTriggerDao.getAll();

        for (TimeOfDayExcretionNotification timeOfDayNotification : allTimeOfDayNotifications) {
            long nextAlarm = timeCalculator.calculate(timeOfDayNotification.getHourInTwentyFourHourFormat(), timeOfDayNotification.getMinuteInHour());
            Date timeOfNextExcretionAlarm = new Date(nextAlarm);

            if (timeOfNextAlarm == null || timeOfNextExcretionAlarm.before(timeOfNextAlarm)) {
                timeOfNextAlarm = timeOfNextExcretionAlarm;
            }
        }

        return timeOfNextAlarm;
    }

    /**
     * For each of PEE, POO and ANY, finds the first future moment at which a trigger's duration
     * since the matching latest excretion runs out. It then returns the earliest of those dates,
     * or null if there are no excretions or no trigger lies in the future.
     */
    private Date getTimeOfNextDurationAlarm() {
        // The first element of this list is the reference excretion for ANY triggers. An empty
        // list skips all trigger handling, so the method returns null.
        List<Excretion> latestExcretions = excretionService.getAll(1);

        Date peeAlarmDate = null;
        Date pooAlarmDate = null;
        Date anyAlarmDate = null;

        if (!latestExcretions.isEmpty()) {
            // A null here skips that type's checks in the switch below.
            Excretion peeExcretion = excretionService.getLatestByType(ExcretionsTriggerType.PEE.toExcretionType());
            Excretion pooExcretion = excretionService.getLatestByType(ExcretionsTriggerType.POO.toExcretionType());
            Excretion anyExcretion = latestExcretions.get(0);

            List<ExcretionsNotificationTrigger> excretionsNotificationTriggers = triggerDao.getAll();
            // Sorts the triggers by duration, shortest first. With the null checks below, each
            // type's date comes from the shortest trigger whose time has not yet run out. Example:
            // PEE triggers of 2h and 4h with the last pee 3h ago: the 2h one gives -1h and is
            // skipped, and the 4h one gives an alarm 1h from now.
            Collections.sort(excretionsNotificationTriggers,
                    new Comparator<ExcretionsNotificationTrigger>() {
                        public int compare(ExcretionsNotificationTrigger excretionsNotificationTrigger2, ExcretionsNotificationTrigger excretionsNotificationTrigger) {
                            return excretionsNotificationTrigger2.getDurationInMilliseconds().compareTo(excretionsNotificationTrigger.getDurationInMilliseconds());
                        }
                    }
            );

            for (ExcretionsNotificationTrigger trigger : excretionsNotificationTriggers) {
                ExcretionsTriggerType triggerType = trigger.getType();

                switch (triggerType) {
                    case ANY:
                        // Once the any date is set, later ANY triggers skip this and go straight
                        // on to the pee check below.
                        if (anyAlarmDate == null && anyExcretion != null) {
                            // The remaining time is the duration minus the time since the last
                            // excretion, so the alarm falls at about the excretion time plus the
                            // duration. Example: a 3h trigger (10,800,000 ms) with the excretion
                            // 1h ago (3,600,000 ms) leaves 7,200,000 ms, an alarm 2h from now.
                            Long lastExcretionTime = anyExcretion.getExcretionTime().getTime();
                            long millisecondsSinceLastExcretion = System.currentTimeMillis() - lastExcretionTime;
                            long millisecondsBeforeAlarm = trigger.getDurationInMilliseconds() - millisecondsSinceLastExcretion;

                            // Only a strictly positive remainder counts; a trigger that has
                            // already run out gives no alarm, not an immediate one.
                            if (millisecondsBeforeAlarm > 0) {
                                long alarmTime = System.currentTimeMillis() + millisecondsBeforeAlarm;
                                anyAlarmDate = new Date(alarmTime);
                            }
                        }
                        // an "any" trigger also goes on to the pee check
                    case PEE:
                        // ANY triggers also reach this check, so the pee date can come from an ANY
                        // trigger's duration measured from the latest pee.
                        if (peeAlarmDate == null && peeExcretion != null) {
                            Long lastExcretionTime = peeExcretion.getExcretionTime().getTime();
                            long millisecondsSinceLastExcretion = System.currentTimeMillis() - lastExcretionTime;
                            long millisecondsBeforeAlarm = trigger.getDurationInMilliseconds() - millisecondsSinceLastExcretion;

                            if (millisecondsBeforeAlarm > 0) {
                                long alarmTime = System.currentTimeMillis() + millisecondsBeforeAlarm;
                                peeAlarmDate = new Date(alarmTime);
                            }
                        }
                        break;
                    case POO:
                        if (pooAlarmDate == null && pooExcretion != null) {
                            Long lastExcretionTime = pooExcretion.getExcretionTime().getTime();
                            long millisecondsSinceLastExcretion = System.currentTimeMillis() - lastExcretionTime;
                            long millisecondsBeforeAlarm = trigger.getDurationInMilliseconds() - millisecondsSinceLastExcretion;

                            if (millisecondsBeforeAlarm > 0) {
                                long alarmTime = System.currentTimeMillis() + millisecondsBeforeAlarm;
                                pooAlarmDate = new Date(alarmTime);
                            }
                        }
                        break;
                }
            }
        }

        if (peeAlarmDate == null && pooAlarmDate == null && anyAlarmDate == null) {
            // no alarms
            return null;
        }

        // Missing dates become a date 20 years ahead so that they sort after the real ones. The
        // check above ensures at least one real date exists.
        peeAlarmDate = (peeAlarmDate == null ? new DateTime().plusYears(20).toDate() : peeAlarmDate);
        pooAlarmDate = (pooAlarmDate == null ? new DateTime().plusYears(20).toDate() : pooAlarmDate);
        anyAlarmDate = (anyAlarmDate == null ? new DateTime().plusYears(20).toDate() : anyAlarmDate);

        List<Date> alarmDates = new ArrayList<Date>(Arrays.asList(peeAlarmDate, pooAlarmDate, anyAlarmDate));
        Collections.sort(
                alarmDates,
                new Comparator<Date>() {
                    public int compare(Date dateToCompare, Date dateToCompare1) {
                        return dateToCompare.compareTo(dateToCompare1);
                    }
                }
        );

        // The list is sorted ascending, so the first element is the earliest alarm.
        return alarmDates.get(0);
    }
}
