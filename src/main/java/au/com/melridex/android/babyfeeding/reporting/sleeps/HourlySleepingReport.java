/*
 * Pairs a sleep duration, counted in minutes, with the start of the clock hour it belongs to. Both
 * values are fixed at construction.
 */
package au.com.melridex.android.babyfeeding.reporting.sleeps;

import au.com.melridex.android.babyfeeding.utilities.date.MinutelyDuration;

import java.util.Date;

/**
 * Time spent asleep in one clock hour.
 */
public class HourlySleepingReport {

    private final MinutelyDuration duration;
    private final Date hourStart;

    public HourlySleepingReport(MinutelyDuration duration, Date hourStart) {
        this.duration = duration;
        this.hourStart = hourStart;
    }
}
