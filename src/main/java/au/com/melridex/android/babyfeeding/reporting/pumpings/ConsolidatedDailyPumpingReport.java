/*
 * Accumulates one day's pumping separately for the left and right side: the number of pumps, the
 * total duration in milliseconds, and the quantity in one measurement type. Every field starts at
 * zero and only addLeft and addRight change them. The report is therefore built by calling those
 * once per pump, then read through the getters and totals.
 */
package au.com.melridex.android.babyfeeding.reporting.pumpings;

import au.com.melridex.android.babyfeeding.pumping.CalculatedPumpingQuantity;
import au.com.melridex.android.babyfeeding.pumping.PumpingMeasurementType;

import java.math.BigDecimal;
import java.util.Date;

public class ConsolidatedDailyPumpingReport
{
    private final Date day;

    private final PumpingMeasurementType pumpingMeasurementType;

    private CalculatedPumpingQuantity leftPumpingQuantity;

    private CalculatedPumpingQuantity rightPumpingQuantity;

    private int leftOccurances;

    private int rightOccurances;

    private long leftDurationInMilliseconds;

    private long rightDurationInMilliseconds;

    public ConsolidatedDailyPumpingReport(Date day, PumpingMeasurementType pumpingMeasurementType)
    {
        this.day = day;
        this.pumpingMeasurementType = pumpingMeasurementType;
        // Quantities start at zero in the given type, so add can be called on them from the first
        // pump without a null check.
        leftPumpingQuantity = new CalculatedPumpingQuantity(BigDecimal.ZERO, pumpingMeasurementType);
        rightPumpingQuantity = new CalculatedPumpingQuantity(BigDecimal.ZERO, pumpingMeasurementType);
        leftOccurances = 0;
        rightOccurances = 0;
        leftDurationInMilliseconds = 0L;
        rightDurationInMilliseconds = 0L;
    }

    public PumpingMeasurementType getPumpingMeasurementType()
    {
        return pumpingMeasurementType;
    }

    public Date getDay()
    {
        return day;
    }

    public CalculatedPumpingQuantity getLeftPumpingQuantity()
    {
        return leftPumpingQuantity;
    }

    public int getLeftOccurances()
    {
        return leftOccurances;
    }

    public CalculatedPumpingQuantity getRightPumpingQuantity()
    {
        return rightPumpingQuantity;
    }

    public int getRightOccurances()
    {
        return rightOccurances;
    }

    /**
     * Sums both sides; a pump that the caller splits across both sides contributes both of its
     * halves here.
     */
    public long getTotalDurationInMilliseconds()
    {
        return leftDurationInMilliseconds + rightDurationInMilliseconds;
    }

    public long getLeftDurationInMilliseconds()
    {
        return leftDurationInMilliseconds;
    }

    public long getRightDurationInMilliseconds()
    {
        return rightDurationInMilliseconds;
    }

    /**
     * Records one left-side pump: it increments the count, adds the duration, and replaces the
     * quantity with the value returned by add, which is assigned back rather than changed in
     * place.
     */
    public void addLeft(BigDecimal quantity, long durationInMilliseconds)
    {
        leftOccurances++;
        leftDurationInMilliseconds += durationInMilliseconds;
        leftPumpingQuantity = leftPumpingQuantity.add(quantity);
    }

    /**
     * Works like addLeft, but for the right side's count, duration and quantity.
     */
    public void addRight(BigDecimal quantity, long durationInMilliseconds)
    {
        rightOccurances++;
        rightDurationInMilliseconds += durationInMilliseconds;
        rightPumpingQuantity = rightPumpingQuantity.add(quantity);
    }

    /**
     * Rounded half-up to two decimal places, e.g. 12.50000 + 7.004 = 19.504 gives 19.50.
     */
    public BigDecimal getTotalQuantity()
    {
        BigDecimal quantity = leftPumpingQuantity.getQuantity().add(rightPumpingQuantity.getQuantity());
        return quantity.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * The caller adds a pump recorded on both sides once to each side, so that pump counts twice
     * here.
     */
    public int getTotalOccurances()
    {
        return leftOccurances + rightOccurances;
    }
}
