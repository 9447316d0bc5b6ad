/*
 * Holds pumped quantities for a date range in two accumulators, one for the left side and one for
 * the right, and works out totals and each side's share from them. The topology creates it with
 * the range and the current measurement type. It then feeds each pump into getLeftType() or
 * getRightType() through addPumping. The totals and getPercentage read those same two
 * accumulators, so they reflect only what was added before the call.
 */
package au.com.melridex.android.babyfeeding.reporting.pumpings;

import au.com.melridex.android.babyfeeding.pumping.PumpingMeasurementType;
import au.com.melridex.android.babyfeeding.reporting.AggregatedPumpingReportType;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Date;

public class AggregatedPumpingReport
{

    private final Date from;

    private final Date to;

    private final AggregatedPumpingReportType leftType;

    private final AggregatedPumpingReportType rightType;

    private final PumpingMeasurementType pumpingMeasurementType;

    public AggregatedPumpingReport(Date from, Date to, PumpingMeasurementType pumpingMeasurementType) {
        this.from = from;
        this.to = to;
        this.pumpingMeasurementType = pumpingMeasurementType;
        // Both sides share the report's measurement type, so their quantities can be added
        // together directly.
        this.leftType = new AggregatedPumpingReportType(pumpingMeasurementType);
        this.rightType = new AggregatedPumpingReportType(pumpingMeasurementType);
    }

    public int getTotalCount()
    {
        return leftType.getCountOfAllPumps() + rightType.getCountOfAllPumps();
    }

    public BigDecimal getTotalQuantity()
    {
        BigDecimal quantity = leftType.getCalculatedPumpingQuantity().getQuantity()
                .add(rightType.getCalculatedPumpingQuantity().getQuantity());
        // The sum is rounded half-up to two decimal places, e.g. 3.125 + 4.2 = 7.325 gives 7.33.
        return quantity.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public PumpingMeasurementType getPumpingMeasurementType() {
        return pumpingMeasurementType;
    }

    public Date getFrom()
    {
        return from;
    }

    public Date getTo()
    {
        return to;
    }

    public AggregatedPumpingReportType getLeftType()
    {
        return leftType;
    }

    public AggregatedPumpingReportType getRightType()
    {
        return rightType;
    }

    /**
     * Returns the given side's share of the combined quantity as a percent rounded to two
     * significant digits, e.g. left 30 and right 10 give 30/40 = 0.75, then 75.
     */
    public BigDecimal getPercentage(AggregatedPumpingReportType type)
    {
        BigDecimal left = leftType.getCalculatedPumpingQuantity().getQuantity();
        BigDecimal right = rightType.getCalculatedPumpingQuantity().getQuantity();
        BigDecimal total = right.add(left);

        // BigDecimal.equals also compares scale, so zero is rescaled to the total's scale first.
        // Returning here avoids dividing by zero when nothing was pumped.
        if (BigDecimal.ZERO.setScale(total.scale()).equals(total)) {
            return BigDecimal.ZERO;
        }

        BigDecimal avg = type.getCalculatedPumpingQuantity().getQuantity()
                .divide(total, 2, BigDecimal.ROUND_HALF_UP);

        return avg.multiply(new BigDecimal(100), new MathContext(2, RoundingMode.HALF_UP));
    }

}
