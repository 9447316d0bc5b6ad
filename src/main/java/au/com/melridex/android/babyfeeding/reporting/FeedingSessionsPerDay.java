/*
 * Counts feeding sessions for one day offset, starting from zero.
 */
package au.com.melridex.android.babyfeeding.reporting;

public class FeedingSessionsPerDay {

    private final Integer daysAgo;
    private Integer count;

    public FeedingSessionsPerDay(Integer daysAgo) {
        this.daysAgo = daysAgo;
        this.count = 0;
    }

    public Integer getDaysAgo() {
        return daysAgo;
    }

    /**
     * The count is initialised to 0 in the constructor, so unboxing here never meets null.
     */
    public void increment() {
        count++;
    }

    public Integer getCount() {
        return count;
    }

}
