/*
 * Turns an hour and minute into the epoch milliseconds of their next occurrence after the current
 * minute, in the default time zone.
 */
package au.com.melridex.android.babyfeeding.notifications;

import org.joda.time.DateTime;

public class TimeOfDayTriggerAtTimeCalculator {

    public long calculate(int hourOfDay, int minuteOfHour){
        DateTime now = new DateTime();
        now = now.secondOfMinute().withMinimumValue();

        DateTime triggerTime = now.withHourOfDay(hourOfDay).withMinuteOfHour(minuteOfHour);

        // With seconds zeroed, a target in the current minute equals now exactly, which isBefore
        // misses. For example, at 09:30:40.250 a 9:30 target gives 09:30:00.250, so a day is
        // added.
        if (now.getHourOfDay() == triggerTime.getHourOfDay() && now.getMinuteOfHour() == triggerTime.getMinuteOfHour()) {
            triggerTime = triggerTime.plusDays(1);
        } else if (triggerTime.isBefore(now)) {
            triggerTime = triggerTime.plusDays(1);
        }

        return triggerTime.toDate().getTime();
    }
}
