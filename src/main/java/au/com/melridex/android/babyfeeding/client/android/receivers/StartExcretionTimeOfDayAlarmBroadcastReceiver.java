/*
 * Builds the intents for diaper reminders set to a time of day and, when one fires, posts the
 * any-change diaper reminder. No duration is stored, and repeating is done by rescheduling through
 * ExcretionsAlarmSynchronizer instead of adding a delay.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionsAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionsTimeOfDayTriggerType;

/**
 * Diaper reminder at a set time of day.
 */
public class StartExcretionTimeOfDayAlarmBroadcastReceiver extends AbstractReminderAlarmBroadcastReceiver {

    public static Intent createTriggerIntent(Context context, Long id, boolean repeating, ExcretionsTimeOfDayTriggerType type, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        // The duration is null, so reArmAfterDuration would set nothing; reArm below reschedules
        // instead.
        return createTrigger(context, StartExcretionTimeOfDayAlarmBroadcastReceiver.class, id, null, repeating, cachedBabyName, babyIdControl)
                .putExtra(EXTRA_TYPE, type == null ? null : type.name());
    }

    public static Intent createClearIntent(Context context, Long id, BabyIdControl babyIdControl) {
        return createKey(context, StartExcretionTimeOfDayAlarmBroadcastReceiver.class, id, babyIdControl);
    }

    @Override
    protected CharSequence[] createReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        // The stored type is not read here; the text is the any-change reminder whatever the type.
        return StartExcretionAlarmBroadcastReceiver.diaperReminder(context, null, babyIdControl);
    }

    @Override
    protected void reArm(Context context, Intent intent, BabyIdControl babyIdControl) {
        // Repeats by asking the synchronizer to schedule this baby's excretion alarms again,
        // rather than adding a fixed delay.
        ExcretionsAlarmSynchronizer.scheduleAllWithinThread(context, babyIdControl);
    }
}
