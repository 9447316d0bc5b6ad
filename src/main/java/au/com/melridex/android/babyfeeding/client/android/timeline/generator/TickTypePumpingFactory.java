/*
 * Builds the timeline ticks for pumping records, measured against one given day. Both methods pick
 * a colour from the record's pumping side: left, right, or anything else treated as both. They
 * then stamp every tick with the same ORDER, height and alpha. `create` makes a zero-length marker
 * for an untimed record, or a timed bar that is cut off at the day's edges.
 * `createFromPreviousDay` only handles timed records that started earlier, drawing the part that
 * runs from the day's start to the record's end.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import au.com.melridex.android.babyfeeding.client.android.timeline.TodayTimelineTick;
import au.com.melridex.android.babyfeeding.today.TodayPumpingRecord;

import java.util.Date;

import org.joda.time.DateTime;

public class TickTypePumpingFactory extends AbstractTickTypeFactory<TodayPumpingRecord> implements TickTypeFactory<TodayPumpingRecord> {

    /**
     * Passed as the last constructor argument of every pumping tick; the sleep factory passes 100
     * in the same slot.
     */
    public static final int ORDER = 90;

    @Override
    public TodayTimelineTick create(Date todaysDate, TodayPumpingRecord model, TickColorConfigurator colorConfigurator) {
        Date startTime = model.getRecord().getStartTime();
        int tickStartTime = timeFromStartOfTheDayInSeconds(startTime);

        // The -1 never survives, because the default branch catches every side other than LEFT and
        // RIGHT.
        int color = -1;
        switch (model.getRecord().getPumpingSide()) {
            case LEFT:  color = colorConfigurator.pumping_left(); break;
            case RIGHT: color = colorConfigurator.pumping_right(); break;
            default:    color = colorConfigurator.pumping_both(); break;
        }

        TodayTimelineTick tick = null;
        if (model.getRecord().isUsesTimer()) {
            // If the inherited range check rejects the record, the caller gets null and no tick is
            // drawn.
            if (!isRangeWithinGivenDate(todaysDate, startTime, model.getRecord().getEndTimeSafely())) {
                return null;
            }

            tick = createTickWithTimer(todaysDate, model, tickStartTime, startTime, color);
        } else {
            // Start and end are the same offset and the duration flag is false, so an untimed
            // record becomes a point marker.
            tick = new TodayTimelineTick(color, tickStartTime, tickStartTime, false, ORDER);
        }

        tick.setPercentageOfHeight(PERCENTAGE_OF_HEIGHT);
        tick.setPercentageOfAlpha(PERCENTAGE_OF_ALPHA);
        return tick;
    }

    private TodayTimelineTick createTickWithTimer(Date todaysDate, TodayPumpingRecord model, int tickStartTime, Date startTime, int color) {
        TodayTimelineTick tick;
        // Start of `todaysDate` in Joda's default time zone, used to tell whether the record began
        // before this day.
        Date timeForStartOfDay = new DateTime(todaysDate).withTimeAtStartOfDay().toDate();
        long startDayDateInMillis = timeForStartOfDay.getTime();
        int tickEndTime = timeFromStartOfTheDayInSeconds(model.getRecord().getEndTimeSafely());
        // End offset below start offset means the range crosses midnight. For example, starting
        // yesterday at 22:00 and ending today at 02:00 has the start before midnight, so the start
        // is clamped to 0. Starting today at 23:00 and ending at 01:00 tomorrow instead stretches
        // the end to ONE_DAY_IN_INT.
        if (tickEndTime < tickStartTime) {
            if (startTime.getTime() < startDayDateInMillis) {
                //starts on previous day - show bar from start of day
                tickStartTime = 0;
            } else {
                //starts today, finished tomorrow - continuing tomorrow
                tickEndTime = TodayTimelineTick.ONE_DAY_IN_INT;
            }
        }
        tick = new TodayTimelineTick(color, tickStartTime, tickEndTime, true, ORDER);
        return tick;
    }

    public static final float PERCENTAGE_OF_HEIGHT = 0.6f;
    public static final float PERCENTAGE_OF_ALPHA  = 1.0f;

    @Override
    public TodayTimelineTick createFromPreviousDay(Date todaysDate, TodayPumpingRecord model, TickColorConfigurator colorConfigurator) {
        // Untimed records are points, so nothing carries over into the next day.
        if (!model.getRecord().isUsesTimer()) {
            return null;
        }

        Date startTime = model.getRecord().getStartTime();
        Date endTime   = model.getRecord().getEndTimeSafely();
        if (!isRangeWithinGivenDate(todaysDate, startTime, endTime)) {
            return null;
        }

        int endOfBar = timeFromStartOfTheDayInSeconds(endTime);
        // Always true at this point, because untimed records already returned at the check above.
        boolean usesTimer = model.getRecord().isUsesTimer();
        TodayTimelineTick tick = null;
        // An end offset of 0 means the session ended exactly at the day's start, so null is
        // returned instead of a zero-width bar.
        if (endOfBar > 0) {

            int color = -1;
            switch (model.getRecord().getPumpingSide()) {
                case LEFT:  color = colorConfigurator.pumping_left(); break;
                case RIGHT: color = colorConfigurator.pumping_right(); break;
                default:    color = colorConfigurator.pumping_both(); break;
            }

            tick = new TodayTimelineTick(color, 0, endOfBar, usesTimer, ORDER);
            tick.setPercentageOfHeight(PERCENTAGE_OF_HEIGHT);
            tick.setPercentageOfAlpha(PERCENTAGE_OF_ALPHA);
        }
        return tick;
    }
}
