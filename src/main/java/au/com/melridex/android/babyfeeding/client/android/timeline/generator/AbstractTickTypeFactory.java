/*
 * Shared date helpers for tick factories. One turns a moment into whole seconds after the start of
 * its own day, and the other checks whether a start–end range touches a given day. The default
 * previous-day hook returns null, so subclasses that don't override it add no tick for
 * carried-over records.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import au.com.melridex.android.babyfeeding.client.android.timeline.TodayTimelineTick;
import au.com.melridex.android.babyfeeding.today.TodayRecord;

import java.util.Date;

import org.joda.time.DateTime;

public abstract class AbstractTickTypeFactory<T extends TodayRecord> implements TickTypeFactory<T> {

    /**
     * Counts from the start of the moment's own day in Joda's default time zone, not from the
     * timeline date. For example, 01:30:45 gives 5445, and integer division drops leftover
     * milliseconds.
     */
    protected final int timeFromStartOfTheDayInSeconds(Date date) {
        final DateTime dateTime = new DateTime(date);

        final Date startOfTheDay = dateTime.withTimeAtStartOfDay().toDate();

        final long howManyMillisecondsAfterTheStartOfTheDay = date.getTime() - startOfTheDay.getTime();

        return (int) (howManyMillisecondsAfterTheStartOfTheDay / 1000);
    }

    protected boolean isRangeWithinGivenDate(Date date, Date startDate, Date endDate) {
        final long sleepRecordStartMilliseconds = startDate.getTime();
        final long sleepRecordEndMilliseconds = endDate.getTime();

        final DateTime dateTime = new DateTime(date);
        final Date startOfTheDate = dateTime.withTimeAtStartOfDay().toDate();
        final Date startOfNextDate = new DateTime(date).plusDays(1).withTimeAtStartOfDay().toDate();

        // The range counts unless it ends before the day starts or starts after the next day
        // begins. Both bounds are inclusive, so a range ending exactly at midnight still counts.
        if (sleepRecordEndMilliseconds < startOfTheDate.getTime()) {
            return false;
        } else if (sleepRecordStartMilliseconds > startOfNextDate.getTime()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public TodayTimelineTick createFromPreviousDay(Date date, T record, TickColorConfigurator configurator) {
        // NOOP
        return null;
    }
}
