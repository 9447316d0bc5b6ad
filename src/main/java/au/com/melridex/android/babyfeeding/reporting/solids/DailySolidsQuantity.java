/*
 * Accumulates solids quantities for one day of a report in a single target unit, held in
 * solidsMeasurementType. Each add call either sums the stored value directly or first converts it
 * between grams and ounces through Converter, so the running total stays in one unit; daysAgo is
 * set by whoever builds the bucket and is what reports sort by.
 */
package au.com.melridex.android.babyfeeding.reporting.solids;

import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.melridex.android.babyfeeding.utilities.units.Converter;

import java.math.BigDecimal;

public class DailySolidsQuantity {

    /**
     * Starts at zero so a day that receives no add calls reports 0 rather than null.
     */
    private BigDecimal quantity = BigDecimal.ZERO;
    /**
     * SolidsReportsTopology.getDailyQuantitiesFor sorts buckets with compareTo on this value, so
     * it must be set before that sort.
     */
    private Integer daysAgo;
    private SolidsMeasurementType solidsMeasurementType;

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public Integer getDaysAgo() {
        return daysAgo;
    }

    public void setDaysAgo(Integer daysAgo) {
        this.daysAgo = daysAgo;
    }

    public SolidsMeasurementType getSolidsMeasurementType() {
        return solidsMeasurementType;
    }

    public void setSolidsMeasurementType(SolidsMeasurementType solidsMeasurementType) {
        this.solidsMeasurementType = solidsMeasurementType;
    }

    public void add(SolidsQuantity feedingQuantity) {
        BigDecimal feedingQuantityValueForStorage = feedingQuantity.getQuantity();

        // A METRIC reading added to a non-METRIC total goes grams to ounces; any other mismatched
        // type is treated as ounces and converted to grams.
        if (feedingQuantity.getMeasurementType() == solidsMeasurementType) {
            quantity = quantity.add(feedingQuantityValueForStorage);
        } else {
            switch(feedingQuantity.getMeasurementType()) {
                case METRIC:
                    quantity = quantity.add(convertToOz(feedingQuantityValueForStorage));
                    break;
                default:
                    quantity = quantity.add(convertToG(feedingQuantityValueForStorage));
                    break;
            }
        }
    }

    private BigDecimal convertToG(BigDecimal quantity) {
        return Converter.convertOzToG(quantity);
    }

    private BigDecimal convertToOz(BigDecimal quantity) {
        return Converter.convertGToOz(quantity);
    }

}
