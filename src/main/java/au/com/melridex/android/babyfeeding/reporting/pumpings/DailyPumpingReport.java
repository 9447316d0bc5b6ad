/*
 * Keeps a running total for one day of pumping across both sides: the pump count, the summed
 * duration in milliseconds, and the quantity in one measurement type, all starting at zero.
 */
package au.com.melridex.android.babyfeeding.reporting.pumpings;

import au.com.melridex.android.babyfeeding.pumping.CalculatedPumpingQuantity;
import au.com.melridex.android.babyfeeding.pumping.PumpingMeasurementType;

import java.math.BigDecimal;
import java.util.Date;

public class DailyPumpingReport
{
    private final Date day;

    private CalculatedPumpingQuantity calculatedPumpingQuantity;

    private long millisecondsOfDayPumped;

    private int occurances;

    public DailyPumpingReport(Date day, PumpingMeasurementType type)
    {
        occurances = 0;
        this.day = day;
        millisecondsOfDayPumped = 0L;
        calculatedPumpingQuantity = new CalculatedPumpingQuantity(BigDecimal.ZERO, type);
    }

    /**
     * Adds one pump and returns this same instance, so callers may chain calls or store the result
     * back without creating a new report.
     */
    public DailyPumpingReport add(BigDecimal quantity, long duration)
    {
        occurances++;
        calculatedPumpingQuantity = calculatedPumpingQuantity.add(quantity);
        millisecondsOfDayPumped += duration;

        return this;
    }

    public long getMillisecondsOfDayPumped()
    {
        return millisecondsOfDayPumped;
    }

    public int getOccurances()
    {
        return occurances;
    }

    public CalculatedPumpingQuantity getCalculatedPumpingQuantity()
    {
        return calculatedPumpingQuantity;
    }

}
