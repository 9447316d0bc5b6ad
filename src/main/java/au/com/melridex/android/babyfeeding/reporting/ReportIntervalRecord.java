/*
 * Immutable pair of a timestamp and a duration in milliseconds.
 */
package au.com.melridex.android.babyfeeding.reporting;

public class ReportIntervalRecord {

    private final long timestamp;
    private final long durationInMilliseconds;

    public ReportIntervalRecord(long timestamp, long durationInMilliseconds) {
        this.timestamp = timestamp;
        this.durationInMilliseconds = durationInMilliseconds;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDurationInMilliseconds() {
        return durationInMilliseconds;
    }

    /**
     * Integer division truncates: 150000 ms gives 2 minutes, and anything under 60000 gives 0.
     */
    public long getDurationInMinutes() {
        return getDurationInMilliseconds() / 1000 / 60;
    }

}
