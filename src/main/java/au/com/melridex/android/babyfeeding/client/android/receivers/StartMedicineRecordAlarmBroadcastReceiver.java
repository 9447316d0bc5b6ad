/*
 * Builds and handles medicine reminder alarms that fire a set duration after the last dose.
 * withMedicine puts the medicine's id and name on the trigger. medicineReminder reads them back,
 * loads that medicine's records by id, and passes the first record's measurement time and the name
 * to the base reminder builder. Both helpers are package-visible, so the time-of-day medicine
 * receiver writes and reads the same extras. Re-arming schedules the next alarm after the duration
 * through the synchronizer's broadcast intent.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecordDao;
import au.com.melridex.android.babyfeeding.medicines.Medicine;
import au.com.melridex.android.babyfeeding.notifications.medicines.MedicineRecordsAlarmSynchronizer;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Medicine reminder: the trigger's time has passed since the last dose of its medicine.
 */
public class StartMedicineRecordAlarmBroadcastReceiver extends AbstractReminderAlarmBroadcastReceiver {

    public static Intent createTriggerIntent(Context context, Long triggerId, Long durationInMilliseconds, boolean repeating, Medicine medicine,
                                             CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        return withMedicine(createTrigger(context, StartMedicineRecordAlarmBroadcastReceiver.class, triggerId, durationInMilliseconds, repeating, cachedBabyName, babyIdControl), medicine);
    }

    public static Intent createClearIntent(Context context, Long triggerId, BabyIdControl babyIdControl) {
        return createKey(context, StartMedicineRecordAlarmBroadcastReceiver.class, triggerId, babyIdControl);
    }

    /**
     * The id extra is written only when both the medicine and its id are present, so a missing
     * extra later means no lookup. The name is written even when it is null.
     */
    static Intent withMedicine(Intent intent, Medicine medicine) {
        if (medicine != null && medicine.getId() != null) {
            intent.putExtra(EXTRA_ITEM_ID, medicine.getId().longValue());
        }
        return intent.putExtra(EXTRA_LABEL, medicine == null ? null : medicine.getName());
    }

    @Override
    protected CharSequence[] createReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        return medicineReminder(context, intent, babyIdControl);
    }

    static CharSequence[] medicineReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        String name = intent.getStringExtra(EXTRA_LABEL);
        // The DAO is queried only when an id was stored, so the 0 default of getLongExtra is never
        // used; otherwise the list stays null.
        List<MedicationRecord> latest = intent.hasExtra(EXTRA_ITEM_ID)
                ? new MedicationRecordDao(context, babyIdControl).getAllByMedicine(1, intent.getLongExtra(EXTRA_ITEM_ID, 0)) : null;
        // A missing id or an empty list gives a null time; otherwise the first record's
        // measurement time is used. The name fills both the title and the body, unchanged.
        return reminder(context, context.getString(R.string.reminder_title_medicine, name), name,
                latest == null || latest.isEmpty() ? null : latest.get(0).getMeasurementTime());
    }

    @Override
    protected void reArm(Context context, Intent intent, BabyIdControl babyIdControl) {
        reArmAfterDuration(context, intent, MedicineRecordsAlarmSynchronizer.createBroadcastIntent(context, intent));
    }
}
