/*
 * Holds one feed's start time, type and duration in milliseconds; pauses can be subtracted with
 * the result floored at zero, and minutes are read truncated.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.FeedingType;

import java.util.Date;

public class FeedDurationReport {

    private long duration;
    private final Date startTime;
    private FeedingType feedingType;

    public FeedDurationReport(long duration, Date startTime, FeedingType feedingType) {
        this.duration = duration;
        this.startTime = startTime;
        this.feedingType = feedingType;
    }

    public FeedingType getFeedingType() {
        return feedingType;
    }

    public Date getStartTime() {
        return startTime;
    }

    /**
     * Truncates milliseconds to whole minutes; 119999 ms gives 1.
     */
    public long getDurationInMinutes() {
        return duration / 1000 / 60;
    }

    /**
     * Clamps at zero so an oversized pause cannot make the duration negative.
     */
    public void minus(long pause) {
        duration -= pause;
        if (duration < 0) {
            duration = 0;
        }
    }

}
