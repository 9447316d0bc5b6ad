/*
 * Counts one medicine's records over a period and totals their quantity, kept in the unit the
 * summary was created with. The DAO may fold metric totals into an imperial summary, and
 * getQuantity converts and rounds the total into whatever unit the caller asks for.
 */
package au.com.melridex.android.babyfeeding.medicines;

import au.com.melridex.android.babyfeeding.utilities.units.Converter;

import java.math.BigDecimal;

public class MedicationRecordSummary {

    private int frequency;
    private BigDecimal quantity;
    private final MedicationMeasurementType medicationMeasurementType;
    private Medicine medicine;

    public MedicationRecordSummary(int frequency, BigDecimal quantity, MedicationMeasurementType medicationMeasurementType, Medicine medicine) {
        this.frequency = frequency;
        this.quantity = quantity;
        this.medicationMeasurementType = medicationMeasurementType;
        this.medicine = medicine;
    }

    public void setMedicine(Medicine medicine) {
        this.medicine = medicine;
    }

    public Medicine getMedicine() {
        return medicine;
    }

    public MedicationMeasurementType getMedicationMeasurementType() {
        return medicationMeasurementType;
    }

    public int getFrequency() {
        return frequency;
    }

    /**
     * The count adds directly, but the quantity is converted from ml to oz before summing. The
     * total only stays in one unit if this summary is IMPERIAL.
     */
    public void addMetricToImperial(int frequency, BigDecimal quantity) {
        this.frequency += frequency;
        BigDecimal ozQuantity = convertToOz(quantity);
        this.quantity = this.quantity.add(ozQuantity);
    }

    /**
     * Converts only when the requested unit differs from the stored one, then rounds to two places
     * half up: 2.345 becomes 2.35, 2.344 becomes 2.34.
     */
    public BigDecimal getQuantity(MedicationMeasurementType newMeasurementType) {
        BigDecimal convertedQuantity;
        if (medicationMeasurementType == newMeasurementType) {
            convertedQuantity = quantity;
        } else {
            if (newMeasurementType == MedicationMeasurementType.METRIC) {
                convertedQuantity = convertToMl(quantity);
            } else {
                convertedQuantity = convertToOz(quantity);
            }
        }

        return convertedQuantity.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private BigDecimal convertToMl(BigDecimal quantity) {
        return Converter.convertToMl(quantity);
    }


    private BigDecimal convertToOz(BigDecimal quantity) {
        return Converter.convertMlToOz(quantity);
    }
}
