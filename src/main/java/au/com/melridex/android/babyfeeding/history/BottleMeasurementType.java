package au.com.melridex.android.babyfeeding.history;

/**
 * Maps a stored unit string back to a type by exact match on each constant's unit.
 */
public enum BottleMeasurementType {

    METRIC(MeasurementType.METRIC),
    IMPERIAL(MeasurementType.IMPERIAL);

    private final MeasurementType measurementType;

    /**
     * Any unit other than the two known ones, including null, throws
     * UnsupportedOperationException.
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

}
