/*
 * Builds duration ticks for feeding history entries, clipped to the timeline day, with subclasses
 * choosing the colour from the feeding type. Subclasses unwrap their record and pass the history
 * entry to create for records on the day, or to createFromPreviousDay for records from the day
 * before. Both return null when the range misses the day.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.timeline.TodayTimelineTick;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.today.TodayRecord;

import java.util.Date;

import org.joda.time.DateTime;

public abstract class AbstractTickTypeFeedFactory<T extends TodayRecord> extends AbstractTickTypeFactory<T> {

    private static final boolean HAS_DURATION = true;
    /**
     * Feeding ticks always span time and sort at order 10, ahead of higher orders in the
     * generator's sort.
     */
    private static final int ORDER = 10;

    protected TodayTimelineTick create(Date date, FeedingHistory record, TickColorConfigurator configurator) {
        final Date startTime = record.getStartTime();
        final Date endTime = record.getEndTime();

        if (!isRangeWithinGivenDate(date, startTime, endTime)) {
            return null;
        }

        final Date startOfTheDate = new DateTime(date).withTimeAtStartOfDay().toDate();

        final int startTimeInSeconds = timeFromStartOfTheDayInSeconds(startTime);
        final int endTimeInSeconds = timeFromStartOfTheDayInSeconds(endTime);

        final int color = getTickColor(configurator, record.getFeedingType());

        // An end earlier in its day than the start means the feed crosses midnight. If it began
        // before this date, the tick covers 0 to the end; otherwise it runs from the start to the
        // end of the day. For example, 23:30 to 00:20 gives 84600 to 86400 on the start date.
        if (endTimeInSeconds < startTimeInSeconds) {
            if (startTime.getTime() < startOfTheDate.getTime()) {
                return new TodayTimelineTick(color, 0, endTimeInSeconds, HAS_DURATION, ORDER);
            } else {
                return new TodayTimelineTick(color, startTimeInSeconds, TodayTimelineTick.ONE_DAY_IN_INT, HAS_DURATION, ORDER);
            }
        } else {
            return new TodayTimelineTick(color, startTimeInSeconds, endTimeInSeconds, HAS_DURATION, ORDER);
        }
    }

    protected TodayTimelineTick createFromPreviousDay(Date date, FeedingHistory record, TickColorConfigurator configurator) {
        final Date startTime = record.getStartTime();
        final Date endTime = record.getEndTime();

        if (!isRangeWithinGivenDate(date, startTime, endTime)) {
            return null;
        }

        TodayTimelineTick tick = null;
        final int endTimeInSeconds = timeFromStartOfTheDayInSeconds(endTime);

        // Only the part after midnight is drawn. An end at exactly 0 seconds leaves nothing to
        // show, so null is returned.
        if (endTimeInSeconds > 0) {
            final int color = getTickColor(configurator, record.getFeedingType());
            tick = new TodayTimelineTick(color, 0, endTimeInSeconds, HAS_DURATION, ORDER);
        }

        return tick;
    }

    protected abstract int getTickColor(TickColorConfigurator configurator, FeedingType feedingType);

}
