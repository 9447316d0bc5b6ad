/*
 * Maps each bottle unit onto a MeasurementType. It also finds a type from its unit string and
 * builds the fixed list of amounts a bottle can be set to. Each listed amount is a BottleQuantity
 * built through that class's metric or imperial factory.
 */
package au.com.melridex.android.babyfeeding.history;

public enum BottleMeasurementType {

    METRIC(MeasurementType.METRIC),
    IMPERIAL(MeasurementType.IMPERIAL);

    private final MeasurementType measurementType;

    /**
     * The match is an exact equals against each type's unit string. Null, different case or any
     * other text throws UnsupportedOperationException.
     */
    public static BottleMeasurementType fromUnit(String unit) {
        if (METRIC.getUnit().equals(unit)) {
            return METRIC;
        } else if (IMPERIAL.getUnit().equals(unit)) {
            return IMPERIAL;
        }
        throw new UnsupportedOperationException("No type found for unit '" + unit + "'");
    }

    private BottleMeasurementType(MeasurementType measurementType) {
        this.measurementType = measurementType;
    }

    public MeasurementType getMeasurementType() {
        return measurementType;
    }

    public String getUnit() {
        return measurementType.getUnit();
    }

    /**
     * The amounts a bottle can be given in this unit: 5 to 300 ml in steps of 5, or 0.25 to 10 oz
     * in steps of 0.25.
     */
    public BottleQuantity[] getAvailableValues() {
        // The sizes give the ranges: 60 steps of 5 reach 300 ml, and 40 steps of 0.25 reach 10 oz.
        BottleQuantity[] values = new BottleQuantity[this == METRIC ? 60 : 40];
        for (int i = 0; i < values.length; i++) {
            // Imperial values go through a double's string: i=3 gives "1.0", which BottleQuantity
            // rescales to 1.00.
            values[i] = this == METRIC ? BottleQuantity.metricValueOf(5 * (i + 1)) : BottleQuantity.imperialValueOf(String.valueOf(0.25 * (i + 1)));
        }
        return values;
    }

}
