/*
 * Serializable value pairing a BigDecimal amount with its unit, converted to and from a plain
 * string form for storage. fromStorableValue parses that string and delegates to from, which
 * builds the instance. getLabel joins the displayed number and the unit label.
 */
package au.com.melridex.android.babyfeeding.pumping;

import java.io.Serializable;
import java.math.BigDecimal;

public class PumpingQuantity implements Serializable {

	private static final long serialVersionUID = 1L;

	public static PumpingQuantity fromStorableValue(final String storableQuantityValue, final PumpingMeasurementType pumpingMeasurementType) {
		// Throws NumberFormatException when the text is not a decimal, such as "abc", while "1E+2"
		// parses to 100.
		final BigDecimal quantity = new BigDecimal(storableQuantityValue);
		return PumpingQuantity.from(quantity, pumpingMeasurementType);
	}

	public static PumpingQuantity from(final BigDecimal quantity, final PumpingMeasurementType pumpingMeasurementType) {
		return new PumpingQuantity(quantity, pumpingMeasurementType);
	}

	private final BigDecimal quantity;
	private final PumpingMeasurementType measurementType;

	/**
	 * Package-private, so code outside the package creates instances only through the two factory
	 * methods.
	 */
	PumpingQuantity(final BigDecimal quantity, final PumpingMeasurementType measurementType) {
		this.quantity = quantity;
		this.measurementType = measurementType;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public String getStorableQuantity() {
		// Plain form never uses exponent notation, so the stored text is one that
		// fromStorableValue parses back.
		return quantity.toPlainString();
	}

	public PumpingMeasurementType getMeasurementType() {
		return measurementType;
	}

	public String getLabel() {
		// There is no separator and no rounding: 120.5 with METRIC gives "120.5ml".
		return getDisplayableQuantity() + getMeasurementType().getLabel();
	}

	public String getDisplayableQuantity() {
		return quantity.toPlainString();
	}

}
