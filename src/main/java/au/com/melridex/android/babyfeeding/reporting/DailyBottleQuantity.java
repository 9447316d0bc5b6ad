/*
 * Holds one day's running bottle quantity, tagged with its day offset and measurement type.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;

public class DailyBottleQuantity {

    private BottleQuantity quantity;
    private final int daysAgo;
    private final BottleMeasurementType measurementType;

    public DailyBottleQuantity(BottleQuantity quantity, int daysAgo, BottleMeasurementType measurementType) {
        this.quantity = quantity;
        this.daysAgo = daysAgo;
        this.measurementType = measurementType;
    }

    public BottleMeasurementType getMeasurementType() {
        return measurementType;
    }

    public BottleQuantity getQuantity() {
        return quantity;
    }

    public Integer getDaysAgo() {
        return daysAgo;
    }

    /**
     * Replaces the stored quantity with whatever BottleQuantity.add returns, which is why the
     * quantity field is not final.
     */
    public void add(BottleQuantity quantity) {
        this.quantity = this.quantity.add(quantity);
    }

}
