/*
 * Holds a sleep duration in milliseconds and gives it as a truncated percentage of the time since
 * local midnight; for example, 3 hours slept by noon gives 3/12 × 100 = 25.
 */
package au.com.melridex.android.babyfeeding.sleepings;

import java.util.Date;

import org.joda.time.DateTime;

public class DailySleepingSummaryReport {

    private final long duration;

    public DailySleepingSummaryReport(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public int getSleepingTimePercentage() {
        Date today = new DateTime().withTimeAtStartOfDay().toDate();
        long milisecondsFromStartOfDaySoFar = System.currentTimeMillis() - today.getTime();
        int percentage = (int) (((float) getDuration() / milisecondsFromStartOfDaySoFar) * 100);

        return percentage;
    }
}
