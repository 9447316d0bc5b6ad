/*
 * Two liquid units, each with the label shown after an amount: ml for METRIC and oz for IMPERIAL.
 */
package au.com.melridex.android.babyfeeding.history;

public enum MeasurementType {

    METRIC("ml"), IMPERIAL("oz");

    private final String unit;

    MeasurementType(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }
}
