/*
 * Accumulates sleep for one time-range type and reports it capped at the range's maximum, with
 * awake time as whatever is left of that maximum.
 */
package au.com.melridex.android.babyfeeding.reporting.sleeps;

public class DailySleepTimeRangeData {

    private final DailySleepTimeRangeType timeRangeType;
    private final long maxDurationInMilliseconds;

    private long durationSleptInMilliseconds;

    public DailySleepTimeRangeData(DailySleepTimeRangeType timeRangeType, long maxDurationInMilliseconds) {
        this.timeRangeType = timeRangeType;
        this.maxDurationInMilliseconds = maxDurationInMilliseconds;
        this.durationSleptInMilliseconds = 0;
    }

    public DailySleepTimeRangeType getTimeRangeType() {
        return timeRangeType;
    }

    public DailySleepTimeRangeData addSleepMilliseconds(long milliseconds) {
        this.durationSleptInMilliseconds = durationSleptInMilliseconds + milliseconds;
        return this;
    }

    public long getDurationSleptInMilliseconds() {
        // Clamping writes back to the field, so after a read any further additions start from the
        // cap. With a 3,600,000 ms maximum and 4,000,000 ms added, this returns 3,600,000 and
        // awake time is 0.
        if (this.durationSleptInMilliseconds > maxDurationInMilliseconds) {
            this.durationSleptInMilliseconds = maxDurationInMilliseconds;
        }
        return this.durationSleptInMilliseconds;
    }

    public long getDurationAwakeInMilliseconds() {
        long millisecondsSlept = getDurationSleptInMilliseconds();
        return maxDurationInMilliseconds - millisecondsSlept;
    }

    public int getDurationInMinutes() {
        // Uses the capped value and truncates it to whole minutes.
        return (int) ((this.getDurationSleptInMilliseconds() / 1000) / 60);
    }

}
