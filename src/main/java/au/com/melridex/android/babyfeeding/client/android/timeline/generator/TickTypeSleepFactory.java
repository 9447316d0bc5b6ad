/*
 * Builds sleep duration bars for a given day. `create` draws the part of the sleep that falls
 * inside the day, cutting it off at midnight on either side. `createFromPreviousDay` draws the
 * part from the day's start to the wake time. Every tick uses the sleep colour, ORDER 100,
 * duration flag true and height 0.3; neither method sets alpha.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import au.com.melridex.android.babyfeeding.client.android.timeline.TodayTimelineTick;
import au.com.melridex.android.babyfeeding.today.TodaySleepRecord;

import java.util.Date;

import org.joda.time.DateTime;

public class TickTypeSleepFactory extends AbstractTickTypeFactory<TodaySleepRecord> implements TickTypeFactory<TodaySleepRecord> {

    public static final int ORDER = 100;

    @Override
    public TodayTimelineTick create(Date todaysDate, TodaySleepRecord model, TickColorConfigurator colorConfigurator) {
        Date startTime = model.getRecord().getStartTime();
        Date endTime = model.getRecord().getEndTime();

        // Unlike pumping, this uses `getEndTime` rather than `getEndTimeSafely`, and every sleep
        // is treated as timed.
        if (!isRangeWithinGivenDate(todaysDate, startTime, endTime)) {
            return null;
        }

        Date timeForStartOfDay = new DateTime(todaysDate).withTimeAtStartOfDay().toDate();
        long startDayDateInMillis = timeForStartOfDay.getTime();


        TodayTimelineTick tick;
        int tickStartTime  = timeFromStartOfTheDayInSeconds(startTime);
        int tickEndTime = timeFromStartOfTheDayInSeconds(endTime);

        // Same midnight handling as pumping. A sleep from 21:00 yesterday to 06:00 today starts at
        // 0. A sleep from 22:00 today to 07:00 tomorrow ends at ONE_DAY_IN_INT.
        if (tickEndTime < tickStartTime) {
            if (startTime.getTime() < startDayDateInMillis) {
                //starts on previous day - show bar from start of day
                tickStartTime = 0;
            } else {
                //starts today, finished tomorrow - continuing tomorrow
                tickEndTime = TodayTimelineTick.ONE_DAY_IN_INT;
            }
        }

        tick = new TodayTimelineTick(colorConfigurator.sleep(), tickStartTime, tickEndTime, HAS_DURATION, ORDER);
        tick.setPercentageOfHeight(PERCENTAGE_OF_HEIGHT);
        return tick;
    }

    public static final float PERCENTAGE_OF_HEIGHT = 0.3f;
    public static final boolean HAS_DURATION = true;

    @Override
    public TodayTimelineTick createFromPreviousDay(Date todaysDate, TodaySleepRecord model, TickColorConfigurator colorConfigurator) {
        Date startTime = model.getRecord().getStartTime();
        Date endTime = model.getRecord().getEndTime();
        if (!isRangeWithinGivenDate(todaysDate, startTime, endTime)) {
            return null;
        }

        int endOfBar = timeFromStartOfTheDayInSeconds(endTime);
        TodayTimelineTick tick = null;
        // A sleep that ended exactly at the day's start gives offset 0 and produces no tick
        // (null).
        if (endOfBar > 0) {
            tick = new TodayTimelineTick(colorConfigurator.sleep(), 0, endOfBar, HAS_DURATION, ORDER);
            tick.setPercentageOfHeight(PERCENTAGE_OF_HEIGHT);
        }

        return tick;
    }
}
