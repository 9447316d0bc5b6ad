/*
 * Builds the alarm intents for a journal reminder set at a time of day, and handles it when it
 * fires. createTriggerIntent adds the category and label to the common trigger extras, and
 * createClearIntent builds a key from the same class and id. On firing, the reminder text comes
 * from StartGeneralNoteAlarmBroadcastReceiver, and rearming is handed to
 * GeneralNotesAlarmSynchronizer.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.notifications.generalnotes.GeneralNotesAlarmSynchronizer;

/**
 * Journal reminder at a set time of day.
 */
public class StartGeneralNoteTimeOfDayAlarmBroadcastReceiver extends AbstractReminderAlarmBroadcastReceiver {

    public static Intent createTriggerIntent(Context context, Long id, boolean repeating, int pendingIntentId, GeneralNotesCategoryType category,
                                             String subCategoryLabel, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        // The category is stored as its name() so it survives as a plain string extra; a null
        // category leaves EXTRA_TYPE null.
        return createTrigger(context, StartGeneralNoteTimeOfDayAlarmBroadcastReceiver.class, id, null, repeating, cachedBabyName, babyIdControl)
                .putExtra(EXTRA_TYPE, category == null ? null : category.name()).putExtra(EXTRA_LABEL, subCategoryLabel);
    }

    public static Intent createClearIntent(Context context, Long id, BabyIdControl babyIdControl) {
        return createKey(context, StartGeneralNoteTimeOfDayAlarmBroadcastReceiver.class, id, babyIdControl);
    }

    @Override
    protected CharSequence[] createReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        // The text is built by StartGeneralNoteAlarmBroadcastReceiver.journalReminder, so both
        // reminder receivers word their reminders the same way.
        return StartGeneralNoteAlarmBroadcastReceiver.journalReminder(context, intent, babyIdControl);
    }

    @Override
    protected void reArm(Context context, Intent intent, BabyIdControl babyIdControl) {
        // This alarm is not rescheduled alone: the synchronizer is asked to schedule the journal
        // alarms for this baby id control.
        GeneralNotesAlarmSynchronizer.scheduleAllWithinThread(context, babyIdControl);
    }
}
