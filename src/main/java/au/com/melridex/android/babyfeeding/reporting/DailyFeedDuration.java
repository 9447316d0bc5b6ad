/*
 * Accumulates feeding time in milliseconds for one day offset, with pauses subtracted and the
 * total floored at zero.
 */
package au.com.melridex.android.babyfeeding.reporting;

public class DailyFeedDuration {

    private final Integer daysAgo;

    private long duration;

    public DailyFeedDuration(Integer daysAgo) {
        this.daysAgo = daysAgo;
    }

    public void add(long duration) {
        this.duration += duration;
    }

    /**
     * Clamps at zero so that pauses longer than the recorded time cannot give a negative total.
     */
    public void minus(long pause) {
        duration -= pause;
        if (duration < 0) {
            duration = 0;
        }
    }

    public Integer getDaysAgo() {
        return daysAgo;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Truncates to whole minutes; 150000 ms gives 2.
     */
    public int getDurationInMinutes() {
        return (int) (getDuration() / 1000 / 60);
    }

}
