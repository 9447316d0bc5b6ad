/*
 * Immutable pumped quantity paired with its unit, formatted for display at two decimals, where add
 * returns a new instance that keeps the same unit.
 */
package au.com.melridex.android.babyfeeding.pumping;

import java.math.BigDecimal;

public class CalculatedPumpingQuantity {

	private final BigDecimal quantity;
	private final PumpingMeasurementType pumpingMeasurementType;

	public CalculatedPumpingQuantity(final BigDecimal quantity, final PumpingMeasurementType pumpingMeasurementType) {
		this.quantity = quantity;
		this.pumpingMeasurementType = pumpingMeasurementType;
	}

	public String getDisplayableValue() {
		// Rounds half up to two places, so 12.345 becomes "12.35" and 5 becomes "5.00";
		// toPlainString avoids exponent notation.
		return getQuantity().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public PumpingMeasurementType getPumpingMeasurementType() {
		return pumpingMeasurementType;
	}

	public CalculatedPumpingQuantity add(final BigDecimal amount) {
		// The amount is added as a raw number, so callers must pass it in this instance's unit.
		return new CalculatedPumpingQuantity(quantity.add(amount), pumpingMeasurementType);
	}

}
