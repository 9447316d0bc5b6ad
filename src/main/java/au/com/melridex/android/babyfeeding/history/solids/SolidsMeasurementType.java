/*
 * Pairs each solids measurement system with a short display label and the general MeasurementType
 * it maps to; fromLabel reverses the label lookup.
 */
package au.com.melridex.android.babyfeeding.history.solids;

import au.com.melridex.android.babyfeeding.history.MeasurementType;

public enum SolidsMeasurementType {

    /**
     * The METRIC label includes a trailing space and fromLabel compares exactly, so "g" alone
     * finds nothing.
     */
    METRIC("g "), IMPERIAL("oz");

    private final String label;

    SolidsMeasurementType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public MeasurementType getMeasurementType() {
        switch (this) {
            case IMPERIAL:
                return MeasurementType.IMPERIAL;
            case METRIC:
            default:
                return MeasurementType.METRIC;

        }
    }

    public static SolidsMeasurementType fromLabel(String label) {
        for (SolidsMeasurementType solidsMeasurementType : values()) {
            if (solidsMeasurementType.getLabel().equals(label)) {
                return solidsMeasurementType;
            }
        }
        // Any unmatched label, including null, gives null.
        return null;
    }
}
