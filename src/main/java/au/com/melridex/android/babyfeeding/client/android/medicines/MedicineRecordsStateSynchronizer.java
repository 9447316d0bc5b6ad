/*
 * Keeps medicine alarms in line with medication record changes: each of the add, delete,
 * delete-all and update hooks triggers a full MedicineRecordsAlarmSynchronizer.reSync for the
 * stored context, ignoring the record passed in.
 */
package au.com.melridex.android.babyfeeding.client.android.medicines;

import android.content.Context;

import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;
import au.com.melridex.android.babyfeeding.notifications.medicines.MedicineRecordsAlarmSynchronizer;

public class MedicineRecordsStateSynchronizer {

    /**
     * The context handed to every reSync call; held for the synchronizer's lifetime.
     */
    private Context context;

    public MedicineRecordsStateSynchronizer(Context context) {
        this.context = context;
    }

    public void synchronizeAdd(MedicationRecord medicineRecord) {
        MedicineRecordsAlarmSynchronizer.reSync(context);
    }

    public void synchronizeDelete(MedicationRecord medicineRecord) {
        MedicineRecordsAlarmSynchronizer.reSync(context);
    }

    public void synchronizeDeleteAll() {
        MedicineRecordsAlarmSynchronizer.reSync(context);
    }

    public void synchronizeUpdate(MedicationRecord medicineRecord) {
        MedicineRecordsAlarmSynchronizer.reSync(context);
    }

}
