/*
 * Pairs a feeding duration, counted in minutes, with the start of the clock hour it belongs to.
 * Both values are set once, in the constructor.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.utilities.date.MinutelyDuration;

import java.util.Date;

/**
 * Time spent feeding in one clock hour.
 */
public class HourlyFeedingReport {

    private final MinutelyDuration duration;
    private final Date hourStart;

    public HourlyFeedingReport(MinutelyDuration duration, Date hourStart) {
        this.duration = duration;
        this.hourStart = hourStart;
    }
}
