/*
 * Holds an unrounded pumping total with its unit and formats it for display.
 */
package au.com.melridex.android.babyfeeding.pumping;

import java.math.BigDecimal;

public class TotalPumpingQuantity {
    private final BigDecimal quantity;
    private final PumpingMeasurementType measurementType;

    public TotalPumpingQuantity(BigDecimal quantity, PumpingMeasurementType measurementType) {
        this.quantity = quantity;
        this.measurementType = measurementType;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * Rounds half up to two places and appends the unit label, so 3.456 gives 3.46 followed by the
     * label.
     */
    public String getLabel() {
        return quantity.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + measurementType.getLabel();
    }
}
