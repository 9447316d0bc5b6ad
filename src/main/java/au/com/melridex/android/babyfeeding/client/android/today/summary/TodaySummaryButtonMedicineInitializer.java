/*
 * Fills the summary button for the latest medication, titled by the medicine's name and showing
 * how long ago the record started.
 */
package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.app.Activity;

import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;

import java.util.Date;

public class TodaySummaryButtonMedicineInitializer extends AbstractRecordSummaryButtonInitializer {

    private final MedicationRecord record;

    public TodaySummaryButtonMedicineInitializer(Activity activity, MedicationRecord record) {
        super(activity);
        this.record = record;
    }

    @Override
    public TodaySummaryButtonType getButtonType() {
        return TodaySummaryButtonType.MEDICINE;
    }

    @Override
    protected Date getTime() {
        return record == null ? null : record.getStartTime();
    }

    @Override
    protected String getTitle() {
        // Falls back to the type's title resource when there is no record or the record names no
        // medicine, so those cases still get the generic medicines title.
        return record == null || record.getMedicine() == null ? super.getTitle() : record.getMedicine().getName();
    }
}
