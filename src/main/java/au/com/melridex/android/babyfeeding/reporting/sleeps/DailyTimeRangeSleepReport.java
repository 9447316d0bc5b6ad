/*
 * Builds one day's sleep report with a day part and a night part, each given the length of that
 * calendar day as its limit.
 */
package au.com.melridex.android.babyfeeding.reporting.sleeps;

import org.joda.time.DateTime;

import java.util.Date;

/**
 * One day's sleep, split into day-time and night-time sleep. Neither part can exceed the day's
 * length.
 */
public class DailyTimeRangeSleepReport {

    private final Date day;
    private final DailySleepTimeRangeData dayData;
    private final DailySleepTimeRangeData nightData;

    public DailyTimeRangeSleepReport(Date day) {
        this.day = day;
        DateTime start = new DateTime(day).withTimeAtStartOfDay();
        // Measured from midnight to the next midnight instead of fixed at 24 hours, so a
        // daylight-saving change day gives 23 or 25 hours. A 23-hour day gives 82,800,000 ms.
        long dayLength = start.plusDays(1).getMillis() - start.getMillis();
        this.dayData = new DailySleepTimeRangeData(DailySleepTimeRangeType.DAY, dayLength);
        this.nightData = new DailySleepTimeRangeData(DailySleepTimeRangeType.NIGHT, dayLength);
    }

    public Date getDay() {
        return day;
    }

    public DailySleepTimeRangeData getDayData() {
        return dayData;
    }

    public DailySleepTimeRangeData getNightData() {
        return nightData;
    }
}
