/*
 * Accumulates, for one feeding type, the number of feeds, the total milliseconds and the bottle
 * quantity. Solids amounts and getQuantity are hooks: here they ignore solids and report zero, and
 * subclasses can override them. Pauses are removed through minusDuration, which floors the total
 * at zero.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.MeasurementType;
import au.com.melridex.android.babyfeeding.history.Quantity;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;

public class FeedingTypeReport<T extends FeedingHistory> {

    private final FeedingType feedingType;
    private int countOfAllFeeds;
    private long duration;

    private BottleQuantity bottleQuantity;

    /**
     * The bottle total starts at zero in the unit of the given measurement type, so
     * measurementType must not be null.
     */
    public FeedingTypeReport(FeedingType feedingType, BottleMeasurementType measurementType) {
        this.feedingType = feedingType;
        this.countOfAllFeeds = 0;
        this.duration = 0;
        this.bottleQuantity = BottleQuantity.zero(measurementType.getMeasurementType());
    }

    public long getDurationInMilliseconds() {
        return duration;
    }

    /**
     * Each call counts as one feed. A null solids quantity skips the hook, and bottleQuantity is
     * replaced by the result of add.
     */
    public void addFeed(long duration, BottleQuantity bottleQuantity, SolidsQuantity solidsQuantity) {
        this.duration += duration;
        this.bottleQuantity = this.bottleQuantity.add(bottleQuantity);
        countOfAllFeeds++;
        if (solidsQuantity != null) {
            addSolidQuantity(solidsQuantity);
        }
    }

    /**
     * The Long is unboxed, so passing null throws NullPointerException. The result is floored at
     * zero when pauses exceed the recorded time.
     */
    public void minusDuration(Long duration) {
        this.duration -= duration;
        if (this.duration < 0) {
            this.duration = 0;
        }
    }

    /**
     * In this class solids amounts are dropped; only an override records them.
     */
    protected void addSolidQuantity(SolidsQuantity solidsQuantity) {
        // do nothing. needs to be overriden.
    }

    public BottleQuantity getBottleQuantity() {
        return bottleQuantity;
    }

    public Integer getCountOfAllFeeds() {
        return countOfAllFeeds;
    }

    /**
     * Whole hours from truncated minutes; 7,500,000 ms is 125 minutes, which gives 2.
     */
    public Long getTotalFeedingHours() {
        return getDurationInMinutes() / 60;
    }

    /**
     * Leftover minutes after whole hours; 125 minutes gives 5.
     */
    public Long getTotalFeedingMinutesInHour() {
        return getDurationInMinutes() - getTotalFeedingHours() * 60;
    }

    public Long getDurationInMinutes() {
        return duration / 1000 / 60;
    }

    /**
     * Always Quantity.ZERO in this class, whatever the measurement type.
     */
    public Quantity getQuantity(MeasurementType measurementType) {
        return Quantity.ZERO;
    }

}
