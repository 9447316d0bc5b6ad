/*
 * Holds a session's start and end in milliseconds; the end can be moved with setEndTimeInMillis,
 * and the duration follows it.
 */
package au.com.melridex.android.babyfeeding.reporting;

public class FeedingSessionDurationReport {

    private final long startTimeInMillis;
    private long endTimeInMillis;

    public FeedingSessionDurationReport(long startTimeInMillis, long endTimeInMillis) {
        this.startTimeInMillis = startTimeInMillis;
        this.endTimeInMillis = endTimeInMillis;
    }

    public long getStartTimeInMillis() {
        return startTimeInMillis;
    }

    public long getEndTimeInMillis() {
        return endTimeInMillis;
    }

    public void setEndTimeInMillis(long endTimeInMillis) {
        this.endTimeInMillis = endTimeInMillis;
    }

    /**
     * Truncates to whole minutes and casts to int; from 10:00:00 to 10:25:50 this gives 25.
     */
    public int getDurationInMinutes() {
        return (int) ((getEndTimeInMillis() - getStartTimeInMillis()) / 1000 / 60);
    }

}
