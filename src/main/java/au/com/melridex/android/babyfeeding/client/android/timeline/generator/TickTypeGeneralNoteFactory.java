/*
 * Creates ticks for general notes, clipped to the timeline date like feeding ticks but drawn at
 * 85% height and sorted at order 80. Each tick is coloured by note category and has a duration
 * only when the note uses a timer. create handles notes on the date, splitting a range that
 * crosses midnight, while createFromPreviousDay keeps only the part after midnight.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import au.com.melridex.android.babyfeeding.client.android.timeline.TodayTimelineTick;
import au.com.melridex.android.babyfeeding.today.TodayGeneralNotesRecord;

import java.util.Date;

import org.joda.time.DateTime;

public class TickTypeGeneralNoteFactory extends AbstractTickTypeFactory<TodayGeneralNotesRecord> implements TickTypeFactory<TodayGeneralNotesRecord> {

    /**
     * Sorts after feeding ticks (10) and before point ticks (999).
     */
    public static final int ORDER = 80;

    /**
     * Applied to every tick this factory returns, replacing the default full height.
     */
    public static final float PERCENTAGE_OF_HEIGHT = 0.85F;

    @Override
    public TodayTimelineTick create(Date date, TodayGeneralNotesRecord record, TickColorConfigurator configurator) {
        final Date startTime = record.getRecord().getStartTime();
        final Date endTime = record.getRecord().getEndTime();

        if (!isRangeWithinGivenDate(date, startTime, endTime)) {
            return null;
        }

        final Date startOfTheDate = new DateTime(date).withTimeAtStartOfDay().toDate();

        final int startTimeInSeconds = timeFromStartOfTheDayInSeconds(startTime);
        final int endTimeInSeconds = timeFromStartOfTheDayInSeconds(endTime);

        final int color = configurator.category(record.getRecord().getCategory());
        // Without a timer, the tick is flagged as having no duration even if start and end differ.
        final boolean hasDuration = record.getRecord().isUsesTimer();

        // The end's seconds being smaller than the start's means the note crosses midnight. For
        // example, for 22:00 to 01:00 the tick is 0 to 3600 on a date the note began before, and
        // 79200 to 86400 on the start date.
        if (endTimeInSeconds < startTimeInSeconds) {
            if (startTime.getTime() < startOfTheDate.getTime()) {
                final TodayTimelineTick todayTimelineTick = new TodayTimelineTick(color, 0, endTimeInSeconds, hasDuration, ORDER);
                todayTimelineTick.setPercentageOfHeight(PERCENTAGE_OF_HEIGHT);
                return todayTimelineTick;
            } else {
                final TodayTimelineTick todayTimelineTick = new TodayTimelineTick(color, startTimeInSeconds, TodayTimelineTick.ONE_DAY_IN_INT, hasDuration, ORDER);
                todayTimelineTick.setPercentageOfHeight(PERCENTAGE_OF_HEIGHT);
                return todayTimelineTick;
            }
        } else {
            final TodayTimelineTick todayTimelineTick = new TodayTimelineTick(color, startTimeInSeconds, endTimeInSeconds, hasDuration, ORDER);
            todayTimelineTick.setPercentageOfHeight(PERCENTAGE_OF_HEIGHT);
            return todayTimelineTick;
        }
    }

    @Override
    public TodayTimelineTick createFromPreviousDay(Date date, TodayGeneralNotesRecord record, TickColorConfigurator configurator) {
        final Date startTime = record.getRecord().getStartTime();
        final Date endTime = record.getRecord().getEndTime();

        if (!isRangeWithinGivenDate(date, startTime, endTime)) {
            return null;
        }

        final int endTimeInSeconds = timeFromStartOfTheDayInSeconds(endTime);
        final boolean hasDuration = record.getRecord().isUsesTimer();

        TodayTimelineTick tick = null;
        // A note ending exactly at midnight has no visible part on this date, so null is returned.
        if (endTimeInSeconds > 0) {
            int color = configurator.category(record.getRecord().getCategory());
            tick = new TodayTimelineTick(color, 0, endTimeInSeconds, hasDuration, ORDER);
            tick.setPercentageOfHeight(PERCENTAGE_OF_HEIGHT);
        }
        return tick;
    }
}
