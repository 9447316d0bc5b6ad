/*
 * Holds per-day pumping averages for the left side, the right side and both combined, as computed
 * by PumpingAveragesCalculator. It formats them as one-decimal strings and derives each side's
 * share of the total quantity pumped. All values are stored exactly as given.
 */
package au.com.melridex.android.babyfeeding.reporting.feeds;

import au.com.melridex.android.babyfeeding.pumping.PumpingMeasurementType;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PumpingAverages {

    private final BigDecimal leftCountPerDay;
    private final BigDecimal leftQuantityPerDay;

    private final BigDecimal rightCountPerDay;
    private final BigDecimal rightQuantityPerDay;

    private final BigDecimal totalCountPerDay;
    private final BigDecimal totalQuantityPerDay;

    /**
     * The unit that every quantity here is expressed in.
     */
    private final PumpingMeasurementType measurementType;
    /**
     * Period totals, not per-day values; they feed only the percentage calculation.
     */
    private final BigDecimal totalRightQuantity;
    private final BigDecimal totalLeftQuantity;
    private final BigDecimal totalQuantity;

    /**
     * The final three arguments are left total, right total, then the combined total, which is the
     * reverse of the field declaration order for the first two.
     */
    public PumpingAverages(BigDecimal leftCountPerDay,
                           BigDecimal leftQuantityPerDay,
                           BigDecimal rightCountPerDay,
                           BigDecimal rightQuantityPerDay,
                           BigDecimal totalCountPerDay,
                           BigDecimal totalQuantityPerDay,
                           PumpingMeasurementType measurementType,
                           BigDecimal totalLeftQuantity,
                           BigDecimal totalRightQuantity,
                           BigDecimal totalQuantity) {

        this.leftCountPerDay = leftCountPerDay;
        this.leftQuantityPerDay = leftQuantityPerDay;
        this.rightCountPerDay = rightCountPerDay;
        this.rightQuantityPerDay = rightQuantityPerDay;
        this.totalCountPerDay = totalCountPerDay;
        this.totalQuantityPerDay = totalQuantityPerDay;
        this.measurementType = measurementType;
        this.totalRightQuantity = totalRightQuantity;
        this.totalLeftQuantity = totalLeftQuantity;
        this.totalQuantity = totalQuantity;
    }

    public BigDecimal getLeftPercentage() {
        return calculatePercentage(totalLeftQuantity);
    }

    public BigDecimal getRightPercentage() {
        return calculatePercentage(totalRightQuantity);
    }

    /**
     * Divides by the left total plus the right total. For example, left 300 and right 200 give
     * 60.0 and 40.0. A zero total returns BigDecimal.ZERO, which prints as "0".
     */
    private BigDecimal calculatePercentage(BigDecimal valueToCalculatePercentageFor) {
        final double total = totalLeftQuantity.doubleValue()+totalRightQuantity.doubleValue();

        if(total == 0) {
            return BigDecimal.ZERO;
        }

        final double percentage = (valueToCalculatePercentageFor.doubleValue() / total) * 100;

        // Rounds half up to one decimal, so two equal sides give 50.0 each.
        return new BigDecimal(percentage).setScale(1, RoundingMode.HALF_UP);
    }

    /**
     * Each string getter rounds half up to one decimal. For example, 5 sessions over 3 days
     * (1.666…) shows as "1.7".
     */
    public String getLeftCountPerDay() {
        return leftCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getLeftQuantityPerDay() {
        return leftQuantityPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getRightCountPerDay() {
        return rightCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getRightQuantityPerDay() {
        return rightQuantityPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getTotalCountPerDay() {
        return totalCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Returns the unrounded value, which may carry a long binary fraction from the double division
     * that produced it.
     */
    public BigDecimal getTotalQuantityPerDayValue() {
        return totalQuantityPerDay;
    }

    public String getTotalQuantityPerDay() {
        return totalQuantityPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public PumpingMeasurementType getMeasurementType() {
        return measurementType;
    }

}
