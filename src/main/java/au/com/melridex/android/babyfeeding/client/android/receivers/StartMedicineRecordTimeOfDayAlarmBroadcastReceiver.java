/*
 * Builds and handles medicine reminders at a set time of day, sharing all data handling with the
 * interval medicine receiver. withMedicine writes the id and name, and medicineReminder reads them
 * back for the text. Only the null duration and the re-arm step differ: re-arming reschedules all
 * medicine alarms for the baby through the synchronizer.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.medicines.Medicine;
import au.com.melridex.android.babyfeeding.notifications.medicines.MedicineRecordsAlarmSynchronizer;

/**
 * Medicine reminder at a set time of day.
 */
public class StartMedicineRecordTimeOfDayAlarmBroadcastReceiver extends AbstractReminderAlarmBroadcastReceiver {

    public static Intent createTriggerIntent(Context context, Long id, boolean repeating, Medicine medicine, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        // The duration is null because the clock time sets the firing.
        return StartMedicineRecordAlarmBroadcastReceiver.withMedicine(
                createTrigger(context, StartMedicineRecordTimeOfDayAlarmBroadcastReceiver.class, id, null, repeating, cachedBabyName, babyIdControl), medicine);
    }

    public static Intent createClearIntent(Context context, Long id, BabyIdControl babyIdControl) {
        return createKey(context, StartMedicineRecordTimeOfDayAlarmBroadcastReceiver.class, id, babyIdControl);
    }

    @Override
    protected CharSequence[] createReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        return StartMedicineRecordAlarmBroadcastReceiver.medicineReminder(context, intent, babyIdControl);
    }

    @Override
    protected void reArm(Context context, Intent intent, BabyIdControl babyIdControl) {
        MedicineRecordsAlarmSynchronizer.scheduleAllWithinThread(context, babyIdControl);
    }
}
