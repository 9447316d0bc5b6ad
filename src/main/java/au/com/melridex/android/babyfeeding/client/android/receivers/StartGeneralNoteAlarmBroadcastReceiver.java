/*
 * Builds and handles journal reminder alarms that fire a set duration after the latest matching
 * note. The trigger carries the category's enum name and the raw sub-category label.
 * journalReminder reads them back, finds the latest note by sub-category when the label resolves,
 * or else by category, and passes that note's time to the base reminder builder. journalReminder
 * is package-visible so that the time-of-day journal receiver shows the same text. Re-arming
 * schedules the alarm again after the duration, using the synchronizer's broadcast intent built
 * from this intent.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.notifications.generalnotes.GeneralNotesAlarmSynchronizer;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Journal reminder: the trigger's time has passed since the last note of its category or sub-category.
 */
public class StartGeneralNoteAlarmBroadcastReceiver extends AbstractReminderAlarmBroadcastReceiver {

    public static Intent createTriggerIntent(Context context, Long id, Long durationInMilliseconds, boolean repeating, int pendingIntentId,
                                             GeneralNotesCategoryType category, String subCategoryLabel, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        // The sub-category is stored as its display label, not as an enum name, so it is matched
        // again against the category when the alarm fires.
        return createTrigger(context, StartGeneralNoteAlarmBroadcastReceiver.class, id, durationInMilliseconds, repeating, cachedBabyName, babyIdControl)
                .putExtra(EXTRA_TYPE, category == null ? null : category.name()).putExtra(EXTRA_LABEL, subCategoryLabel);
    }

    public static Intent createClearIntent(Context context, Long id, BabyIdControl babyIdControl) {
        return createKey(context, StartGeneralNoteAlarmBroadcastReceiver.class, id, babyIdControl);
    }

    @Override
    protected CharSequence[] createReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        return journalReminder(context, intent, babyIdControl);
    }

    static CharSequence[] journalReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        GeneralNotesCategoryType category = GeneralNotesCategoryType.valueOfSafely(intent.getStringExtra(EXTRA_TYPE));
        String label = intent.getStringExtra(EXTRA_LABEL);
        // A sub-category is looked up only when a label was stored. If the lookup finds none, the
        // search below falls back to the whole category.
        GeneralNotesSubCategoryType subCategory = label == null ? null : GeneralNotesSubCategoryType.fromSubCategoryLabel(context, category, label);
        GeneralNotesService generalNotesService = new GeneralNotesService(context, babyIdControl);
        GeneralNote latest = subCategory == null ? generalNotesService.getLatestByCategory(category) : generalNotesService.getLatestBySubCategory(subCategory);
        // A stored label names the reminder as written; otherwise the category's own label is
        // used. The title takes it unchanged and the body lowercased, so a label "Bath" gives
        // "bath" in the body.
        String what = label == null ? category.getLabel(context) : label;
        // Elapsed time counts from the note's end time when it has one, or else from its start
        // time. With no note, the base builder gets null.
        return reminder(context, context.getString(R.string.reminder_title_journal, what), what.toLowerCase(),
                latest == null ? null : latest.getEndTime() != null ? latest.getEndTime() : latest.getStartTime());
    }

    @Override
    protected void reArm(Context context, Intent intent, BabyIdControl babyIdControl) {
        // Builds the next alarm from the synchronizer's broadcast intent for this trigger rather
        // than rescheduling every journal alarm.
        reArmAfterDuration(context, intent, GeneralNotesAlarmSynchronizer.createBroadcastIntent(context, intent));
    }
}
