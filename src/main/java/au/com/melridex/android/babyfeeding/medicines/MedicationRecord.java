/*
 * Holds one dose's time, medicine, notes, unit and amount. It converts the amount between units
 * and reports whole hours since the dose. getStartTime returns the dose time, so the record serves
 * as a StartTimeProviderEntity.
 */
package au.com.melridex.android.babyfeeding.medicines;

import au.com.melridex.android.babyfeeding.utilities.entity.StartTimeProviderEntity;
import au.com.melridex.android.babyfeeding.utilities.units.Converter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One dose of a medicine: a row of the medicine_records table.
 */
public class MedicationRecord implements StartTimeProviderEntity {

    private Long id;
    private Date measurementTime;
    private Medicine medicine;
    private String notes;
    private MedicationMeasurementType medicationMeasurementType;
    private BigDecimal quantity;

    public MedicationRecord() {
    }

    public MedicationRecord(Long id, Date measurementTime, Medicine medicine, String notes, MedicationMeasurementType medicationMeasurementType, BigDecimal quantity) {
        this.id = id;
        this.measurementTime = measurementTime;
        this.medicine = medicine;
        this.notes = notes;
        this.medicationMeasurementType = medicationMeasurementType;
        this.quantity = quantity;
    }

    public Long getId() {
        return id;
    }

    public Date getMeasurementTime() {
        return measurementTime;
    }

    public void setMeasurementTime(Date measurementTime) {
        this.measurementTime = measurementTime;
    }

    @Override
    public Date getStartTime() {
        return measurementTime;
    }

    public Medicine getMedicine() {
        return medicine;
    }

    public void setMedicine(Medicine medicine) {
        this.medicine = medicine;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public MedicationMeasurementType getMedicationMeasurementType() {
        return medicationMeasurementType;
    }

    public void setMedicationMeasurementType(MedicationMeasurementType medicationMeasurementType) {
        this.medicationMeasurementType = medicationMeasurementType;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    /**
     * The quantity in the given unit, converted as MedicationRecordSummary does: 2 places half up.
     */
    public BigDecimal getQuantityFor(MedicationMeasurementType type) {
        BigDecimal converted;
        // When the units match there is no conversion, but the scale still becomes 2, so 5 comes
        // back as 5.00.
        if (medicationMeasurementType == type) {
            converted = quantity;
        } else if (type == MedicationMeasurementType.METRIC) {
            // A METRIC target goes through convertToMl. Any other target goes through
            // convertMlToOz, so the stored amount is read as ml in that case.
            converted = Converter.convertToMl(quantity);
        } else {
            converted = Converter.convertMlToOz(quantity);
        }
        // Rounds half up to 2 places: 2.345 becomes 2.35 and 2.344 becomes 2.34.
        return converted.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Whole hours since the dose, truncated.
     */
    public long getHoursSince() {
        // Integer division truncates toward zero: a dose 90 minutes ago gives 1, and one 30
        // minutes in the future gives 0. The measurement time must be set.
        return (System.currentTimeMillis() - measurementTime.getTime()) / (60 * 60 * 1000);
    }
}
