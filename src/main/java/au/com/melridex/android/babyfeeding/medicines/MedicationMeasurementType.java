/*
 * Two volume units, metric labelled "ml" and imperial labelled "oz". fromLabel turns a label back
 * into its constant by exact, case-sensitive match, and returns null when nothing matches.
 */
package au.com.melridex.android.babyfeeding.medicines;

public enum MedicationMeasurementType {
    METRIC("ml"), IMPERIAL("oz");

    private final String label;

    MedicationMeasurementType(String label) {

        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public static MedicationMeasurementType fromLabel(String label) {
        for (MedicationMeasurementType feederType : values()) {
            if (feederType.getLabel().equals(label)) {
                return feederType;
            }
        }
        return null;
    }
}
