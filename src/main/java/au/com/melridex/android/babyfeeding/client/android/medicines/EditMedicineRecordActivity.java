package au.com.melridex.android.babyfeeding.client.android.medicines;

import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;

/**
 * Edits the dose whose id comes as the "MedicineRecordId" extra, on the new-dose form.
 */
public class EditMedicineRecordActivity extends NewMedicationRecordActivity {

    @Override
    protected MedicationRecord loadRecord() {
        return service.get((Long) getIntent().getExtras().getSerializable("MedicineRecordId"));
    }
}
