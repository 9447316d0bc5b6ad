/*
 * Holds one period's per-day feeding averages, already computed, and formats them for display.
 * Counts and quantities come back as strings rounded to one decimal place. Minutes come back as
 * whole numbers. The four raw durations are kept so that each feed type's share of total feeding
 * time can be worked out on request.
 */
package au.com.melridex.android.babyfeeding.reporting.feeds;

import au.com.melridex.android.babyfeeding.history.MeasurementType;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FeedAverages {

    /**
     * Per-day counts are stored unrounded; rounding happens only in the string getters.
     */
    private final BigDecimal leftCountPerDay;
    private final BigDecimal rightCountPerDay;
    private final BigDecimal bottleCountPerDay;
    private final BigDecimal bottleQuantityPerDay;

    private final BigDecimal solidCountPerDay;
    private final BigDecimal solidQuantityPerDay;

    /**
     * Minutes per day arrive already rounded to two decimals; the long getters then drop the
     * fraction.
     */
    private final BigDecimal leftMinutesPerDay;
    private final BigDecimal rightMinutesPerDay;
    private final BigDecimal bottleMinutesPerDay;
    private final BigDecimal solidMinutesPerDay;
    private final BigDecimal totalMinutesPerDay;
    private final BigDecimal totalCountPerDay;

    private final MeasurementType bottleMeasurementType;

    private final MeasurementType solidMeasurementType;

    /**
     * These are totals over the whole period, not per day, so the percentages below do not depend
     * on the number of days.
     */
    private final long leftDurationInMilliseconds;
    private final long rightDurationInMilliseconds;
    private final long bottleDurationInMilliseconds;
    private final long solidDurationInMilliseconds;
    private final int days;
    /**
     * The argument order differs from the field order (solid count comes before bottle quantity,
     * and totals come after the measurement types), so callers must pass positionally with care.
     */
    public FeedAverages(BigDecimal leftCountPerDay,
                        BigDecimal rightCountPerDay,
                        BigDecimal bottleCountPerDay,
                        BigDecimal solidCountPerDay,
                        BigDecimal bottleQuantityPerDay,
                        BigDecimal solidQuantityPerDay,
                        BigDecimal leftMinutesPerDay,
                        BigDecimal rightMinutesPerDay,
                        BigDecimal bottleMinutesPerDay,
                        BigDecimal solidMinutesPerDay,
                        MeasurementType bottleMeasurementType,
                        MeasurementType solidMeasurementType,
                        BigDecimal totalCountPerDay,
                        BigDecimal totalMinutesPerDay, long leftDurationInMilliseconds, long rightDurationInMilliseconds, long bottleDurationInMilliseconds, long solidDurationInMilliseconds, int days) {

        this.leftCountPerDay = leftCountPerDay;
        this.rightCountPerDay = rightCountPerDay;
        this.bottleCountPerDay = bottleCountPerDay;
        this.bottleQuantityPerDay = bottleQuantityPerDay;
        this.solidCountPerDay = solidCountPerDay;
        this.solidQuantityPerDay = solidQuantityPerDay;
        this.leftMinutesPerDay = leftMinutesPerDay;
        this.rightMinutesPerDay = rightMinutesPerDay;
        this.bottleMinutesPerDay = bottleMinutesPerDay;
        this.solidMinutesPerDay = solidMinutesPerDay;
        this.totalMinutesPerDay = totalMinutesPerDay;
        this.totalCountPerDay = totalCountPerDay;
        this.bottleMeasurementType = bottleMeasurementType;
        this.solidMeasurementType = solidMeasurementType;
        this.leftDurationInMilliseconds = leftDurationInMilliseconds;
        this.rightDurationInMilliseconds = rightDurationInMilliseconds;
        this.bottleDurationInMilliseconds = bottleDurationInMilliseconds;
        this.solidDurationInMilliseconds = solidDurationInMilliseconds;
        this.days = days;
    }

    public BigDecimal getLeftFeedTimePercentage() {
        return calculatePercentage(leftDurationInMilliseconds);
    }

    public BigDecimal getRightFeedTimePercentage() {
        return calculatePercentage(rightDurationInMilliseconds);
    }

    public BigDecimal getBottleFeedTimePercentage() {
        return calculatePercentage(bottleDurationInMilliseconds);
    }

    public BigDecimal getSolidFeedTimePercentage() {
        return calculatePercentage(solidDurationInMilliseconds);
    }

    /**
     * Returns the given duration as a percentage of left + right + bottle + solid time. For
     * example, left 1,800,000 ms and right 1,200,000 ms with no bottle or solids give 1,800,000 /
     * 3,000,000 * 100 = 60.0 for left. A zero total returns BigDecimal.ZERO, whose scale of 0
     * prints as "0" rather than "0.0".
     */
    private BigDecimal calculatePercentage(double durationInMilliseconds) {
        // The sum is done in long arithmetic and only then widened to double.
        double totalDurationInMilliseconds = leftDurationInMilliseconds + rightDurationInMilliseconds + bottleDurationInMilliseconds+ solidDurationInMilliseconds;
        if(totalDurationInMilliseconds == 0) {
            return BigDecimal.ZERO;
        }

        // new BigDecimal(double) keeps the full binary expansion, and setScale then rounds half up
        // to one decimal. Three equal parts each give 33.3, so the shares need not add up to
        // exactly 100.
        return new BigDecimal((durationInMilliseconds/totalDurationInMilliseconds) * 100).setScale(1, RoundingMode.HALF_UP);
    }

    public MeasurementType getBottleMeasurementType() {
        return bottleMeasurementType;
    }

    public MeasurementType getSolidMeasurementType() {
        return solidMeasurementType;
    }

    /**
     * Rounds half up to one decimal, so 23 feeds over 3 days (7.666…) shows as "7.7".
     * toPlainString keeps small or large values out of exponent notation.
     */
    public String getLeftCountPerDay() {
        return leftCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getRightCountPerDay() {
        return rightCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getBottleCountPerDay() {
        return bottleCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getSolidCountPerDay() {
        return solidCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getTotalCountPerDay() {
        return totalCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getBottleQuantityPerDay() {
        return bottleQuantityPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getSolidQuantityPerDay() {
        return solidQuantityPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * longValue truncates, so an average of 41.67 minutes is reported as 41.
     */
    public long getTotalMinutesPerDay() {
        return totalMinutesPerDay.longValue();
    }

    public long getLeftMinutesPerDay() {
        return leftMinutesPerDay.longValue();
    }

    public long getRightMinutesPerDay() {
        return rightMinutesPerDay.longValue();
    }

    public long getBottleMinutesPerDay() {
        return bottleMinutesPerDay.longValue();
    }

    public long getSolidMinutesPerDay() {
        return solidMinutesPerDay.longValue();
    }

}
