/*
 * Accumulates the pump count and the total quantity in one measurement type, starting from zero,
 * and derives the average per pump.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.pumping.CalculatedPumpingQuantity;
import au.com.melridex.android.babyfeeding.pumping.PumpingMeasurementType;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AggregatedPumpingReportType {

    private int countOfAllPumps = 0;
    private CalculatedPumpingQuantity calculatedPumpingQuantity;

    public AggregatedPumpingReportType(PumpingMeasurementType pumpingMeasurementType) {
        this.calculatedPumpingQuantity = new CalculatedPumpingQuantity(BigDecimal.ZERO, pumpingMeasurementType);
    }

    /**
     * Computes the average in double and rounds it half-up to two decimals, so 250 over 3 gives
     * 83.33. No pumps gives zero.
     */
    public BigDecimal getAveragePerPump() {
        if (countOfAllPumps == 0) return BigDecimal.ZERO;
        double amountPerPump = calculatedPumpingQuantity.getQuantity().doubleValue() / countOfAllPumps;
        return new BigDecimal(amountPerPump).setScale(2, RoundingMode.HALF_UP);
    }

    public CalculatedPumpingQuantity getCalculatedPumpingQuantity() {
        return calculatedPumpingQuantity;
    }

    public int getCountOfAllPumps() {
        return countOfAllPumps;
    }

    /**
     * Keeps the value that add returns as the new running total, and counts one pump per call.
     */
    public void addPumping(BigDecimal value) {
        countOfAllPumps = countOfAllPumps + 1;
        calculatedPumpingQuantity = calculatedPumpingQuantity.add(value);
    }
}
