/*
 * Maps the two pumping units to their labels "ml" and "oz", converting either from the history
 * MeasurementType or from a stored label string.
 */
package au.com.melridex.android.babyfeeding.pumping;

import au.com.melridex.android.babyfeeding.history.MeasurementType;

public enum PumpingMeasurementType {

	METRIC("ml"), IMPERIAL("oz");

	public static PumpingMeasurementType from(final MeasurementType type) {
		// Any type other than METRIC, null included, maps to IMPERIAL.
		if (MeasurementType.METRIC == type) {
			return METRIC;
		} else {
			return IMPERIAL;
		}
	}

	private final String label;

	PumpingMeasurementType(final String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public static PumpingMeasurementType fromUnit(final String unit) {
		if (METRIC.getLabel().equals(unit)) {
			return METRIC;
		}
		if (IMPERIAL.getLabel().equals(unit)) {
			return IMPERIAL;
		}
		// An unknown label, including null or a different case such as "ML", throws instead of
		// falling back to a default.
		throw new UnsupportedOperationException(String.format("No type found for label '%s'", unit));
	}

}
