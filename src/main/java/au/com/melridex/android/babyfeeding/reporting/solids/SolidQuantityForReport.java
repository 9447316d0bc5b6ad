/*
 * Running total of solids quantities in one fixed unit, used for a report over a period. Readings
 * in the same unit are added as they are; a METRIC reading is converted grams to ounces and any
 * other mismatched reading ounces to grams before being added.
 */
package au.com.melridex.android.babyfeeding.reporting.solids;

import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.melridex.android.babyfeeding.utilities.units.Converter;

import java.math.BigDecimal;

public class SolidQuantityForReport {

    private final SolidsMeasurementType solidsMeasurementType;
    private BigDecimal quantity;

    public SolidQuantityForReport(SolidsMeasurementType solidsMeasurementType) {
        this.solidsMeasurementType = solidsMeasurementType;
        // A zero start means a period with no readings reports 0.
        quantity = BigDecimal.ZERO;
    }

    public SolidsMeasurementType getSolidsMeasurementType() {
        return solidsMeasurementType;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void add(SolidsQuantity solidsQuantity) {
        if (solidsQuantity.getMeasurementType() == solidsMeasurementType) {
            // Reassigned because BigDecimal is immutable and add returns a new value rather than
            // changing quantity.
            quantity = quantity.add(solidsQuantity.getQuantity());
        } else {
            BigDecimal converted;
            switch(solidsQuantity.getMeasurementType()) {
                case METRIC:
                    converted = convertToOz(solidsQuantity.getQuantity());
                    break;
                default:
                    converted = convertToG(solidsQuantity.getQuantity());
                    break;
            }

            quantity = quantity.add(converted);
        }
    }

    private BigDecimal convertToG(BigDecimal quantity) {
        return Converter.convertOzToG(quantity);
    }

    private BigDecimal convertToOz(BigDecimal quantity) {
        return Converter.convertGToOz(quantity);
    }
}
