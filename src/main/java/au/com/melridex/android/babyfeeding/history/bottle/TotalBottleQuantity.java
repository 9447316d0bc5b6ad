/*
 * Holds a bottle total together with the unit it is measured in, and formats the two for display.
 */
package au.com.melridex.android.babyfeeding.history.bottle;

import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TotalBottleQuantity {

    private final BigDecimal quantity;
    private final BottleMeasurementType measurementType;

    public TotalBottleQuantity(BigDecimal quantity, BottleMeasurementType measurementType) {
        this.quantity = quantity;
        this.measurementType = measurementType;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getLabel() {
        // Rounds half up to two decimals and prints without an exponent, then appends the unit;
        // 12.345 becomes 12.35 followed by the unit text.
        return quantity.setScale(2, RoundingMode.HALF_UP).toPlainString() + measurementType.getUnit();
    }
}
