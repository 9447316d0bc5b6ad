/*
 * Totals one day's medication doses, grouped per medicine by id, in a single measurement type.
 * Each call to addMedicineQuantity finds or creates a MedicineAndQuantity for the medicine's id
 * and adds the amount to it. The getters then report sorted entries, the summed quantity and the
 * number of doses.
 */
package au.com.melridex.android.babyfeeding.reporting.medicines;

import au.com.melridex.android.babyfeeding.medicines.MedicationMeasurementType;
import au.com.melridex.android.babyfeeding.medicines.Medicine;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyMedicineRecordsReport {

    private final Date day;
    private final MedicationMeasurementType measurementType;
    private final Map<Long, MedicineAndQuantity> medicineQuantities;

    public DailyMedicineRecordsReport(Date day, MedicationMeasurementType measurementType) {
        this.day = day;
        this.measurementType = measurementType;
        this.medicineQuantities = new HashMap<Long, MedicineAndQuantity>();
    }

    public Date getDay() {
        return day;
    }

    public MedicationMeasurementType getMeasurementType() {
        return measurementType;
    }

    /**
     * Medicines that share an id pile up in one entry, and the first Medicine object seen is the
     * one kept. The medicine must not be null, because getId is called on it.
     */
    public void addMedicineQuantity(Medicine medicine, BigDecimal amount) {
        MedicineAndQuantity medicineAndQuantity;

        Long medicineId = medicine.getId();
        if (medicineQuantities.containsKey(medicineId)) {
            medicineAndQuantity = medicineQuantities.get(medicineId);
        } else {
            medicineAndQuantity = new MedicineAndQuantity(medicine);
            medicineQuantities.put(medicineId, medicineAndQuantity);
        }

        medicineAndQuantity.add(amount);
    }

    public boolean isEmpty() {
        return medicineQuantities.isEmpty();
    }

    /**
     * Entries are sorted by ascending medicine id on every call, so the order is stable no matter
     * what order the map holds them in.
     */
    public List<MedicineAndQuantity> getMedicineAndQuantities() {
        List<MedicineAndQuantity> medicineAndQuantities = new ArrayList<MedicineAndQuantity>(medicineQuantities.values());

        Collections.sort(medicineAndQuantities, new Comparator<MedicineAndQuantity>() {
            @Override
            public int compare(MedicineAndQuantity lhs, MedicineAndQuantity rhs) {
                return lhs.getMedicine().getId().compareTo(rhs.getMedicine().getId());
            }
        });

        return medicineAndQuantities;
    }

    public BigDecimal getTotalQuantity() {
        BigDecimal value = BigDecimal.ZERO;
        for (MedicineAndQuantity medicineAndQuantity : medicineQuantities.values()) {
            value = value.add(medicineAndQuantity.getQuantity());
        }
        // The sum is rounded to two decimal places, half up; for example, 1.005 becomes 1.01.
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Counts the calls to addMedicineQuantity across all medicines, including calls that added a
     * zero amount.
     */
    public int getTotalOccurances() {
        int value = 0;
        for (MedicineAndQuantity medicineAndQuantity : medicineQuantities.values()) {
            value += medicineAndQuantity.getCount();
        }
        return value;
    }
}
