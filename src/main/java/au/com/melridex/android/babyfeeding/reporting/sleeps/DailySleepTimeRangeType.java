package au.com.melridex.android.babyfeeding.reporting.sleeps;

/**
 * The part of a day a sleep is booked to: between the day-start and day-end hours, or outside.
 */
public enum DailySleepTimeRangeType {

    DAY, NIGHT
}
