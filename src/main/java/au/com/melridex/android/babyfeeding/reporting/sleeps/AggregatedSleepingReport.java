/*
 * Holds totals for sleeps over a reporting period. It turns them into a whole-number percentage
 * and into hours-plus-minutes pairs for the total and for the longest sleep, and every split
 * starts from whole minutes truncated from milliseconds.
 */
package au.com.melridex.android.babyfeeding.reporting.sleeps;

public class AggregatedSleepingReport {
    private final int count;
    private final long reportingPeriodInMilliseconds;
    private final long millisecondsSlept;
    private final long longestSleepInMilliseconds;

    public AggregatedSleepingReport(int count, long millisecondsSlept, long reportingPeriodInMilliseconds, long longestSleepInMilliseconds) {
        this.count = count;
        this.millisecondsSlept = millisecondsSlept;
        this.reportingPeriodInMilliseconds = reportingPeriodInMilliseconds;
        this.longestSleepInMilliseconds = longestSleepInMilliseconds;
    }
    public int getCount() {
        return count;
    }

    public String getPercentSleptString() {
        // The ratio is cast to int, so it truncates: 5,400,000 ms slept over a 21,600,000 ms
        // period gives 25, and 24.9 would give 24.
        return String.valueOf((int)((((double)millisecondsSlept / reportingPeriodInMilliseconds) * 100)));
    }

    public Long getTimeSleptInHours() {
        return getTotalHours(millisecondsSlept);
    }

    public Long getTimeSleptInMinutesOfTheHour() {
        return getTotalMinutesInHour(millisecondsSlept);
    }

    public Long getLongestSleepInHours() {
        return getTotalHours(longestSleepInMilliseconds);
    }

    public Long getLongestSleepInMinutesOfTheHour() {
        return getTotalMinutesInHour(longestSleepInMilliseconds);
    }

    private Long getTotalHours(long timeSlept) {
        return getDurationInMinutes(timeSlept) / 60;
    }

    private Long getTotalMinutesInHour(long timeSlept) {
        // This is the remainder after whole hours: 5,400,000 ms is 90 minutes, which is 1 hour, so
        // this returns 30.
        return getDurationInMinutes(timeSlept) - (getTotalHours(timeSlept) * 60);
    }

    private Long getDurationInMinutes(long timeSlept) {
        return (timeSlept / 1000) / 60;
    }

}
