/*
 * Adapts a medicine dose to a today-screen row. The medicine's name is the title, and the quantity
 * with its measurement label is the details.
 */
package au.com.melridex.android.babyfeeding.today;

import android.content.Context;

import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

public class TodayMedicineRecord extends TodayRecord {

    private final MedicationRecord record;

    public TodayMedicineRecord(MedicationRecord record) {
        this.record = record;
    }

    public MedicationRecord getRecord() {
        return record;
    }

    @Override
    public Date getStartTime() {
        return record.getStartTime();
    }

    @Override
    protected int getIconResource() {
        return R.drawable.icon_medicines;
    }

    @Override
    protected String getTitle(Context context) {
        // A record with no medicine gets an empty title rather than failing.
        return record.getMedicine() == null ? "" : record.getMedicine().getName();
    }

    @Override
    protected String getDetails(Context context) {
        // A null quantity leaves the details empty. toPlainString avoids exponent notation, so a
        // quantity held as 1E+1 shows as "10".
        return record.getQuantity() == null ? "" : record.getQuantity().toPlainString() + " " + record.getMedicationMeasurementType().getLabel();
    }
}
