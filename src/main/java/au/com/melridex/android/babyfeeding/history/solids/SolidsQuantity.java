/*
 * Pairs a solids amount with its unit and converts it to and from the text kept in the database.
 */
package au.com.melridex.android.babyfeeding.history.solids;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An amount of solids in grams (METRIC) or ounces (IMPERIAL). Stored as the plain number in
 * solids_feeding_history_details.quantity, beside the unit's name; imported rows may hold any
 * number.
 */
public final class SolidsQuantity implements Serializable {

    private static final long serialVersionUID = 3381620943027316505L;

    public static final SolidsQuantity METRIC_10 = new SolidsQuantity(new BigDecimal("10"), SolidsMeasurementType.METRIC);
    public static final SolidsQuantity IMPERIAL_05 = new SolidsQuantity(new BigDecimal("0.5"), SolidsMeasurementType.IMPERIAL);

    private final BigDecimal quantity;
    private final SolidsMeasurementType measurementType;

    private SolidsQuantity(BigDecimal quantity, SolidsMeasurementType measurementType) {
        this.quantity = quantity;
        this.measurementType = measurementType;
    }

    public static SolidsQuantity[] values() {
        // Returns a new array on each call, so callers may change it without touching the two
        // presets.
        return new SolidsQuantity[]{METRIC_10, IMPERIAL_05};
    }

    public static SolidsQuantity fromStorableValue(String storedQuantity, SolidsMeasurementType measurementType) {
        // Trims before parsing, so " 0.5 " gives 0.5. Text that is not a number throws
        // NumberFormatException.
        return new SolidsQuantity(new BigDecimal(storedQuantity.trim()), measurementType);
    }

    public String getStorableQuantity() {
        // toPlainString never uses exponent notation, so a value of 1E+1 is written as "10". The
        // scale is kept, so "10.0" stays "10.0".
        return quantity.toPlainString();
    }

    public SolidsMeasurementType getMeasurementType() {
        return measurementType;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }
}
