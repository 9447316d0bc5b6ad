/*
 * Builds and handles pumping reminders at a set time of day. The trigger stores the time-of-day
 * type's enum name, a null duration and no baby name. The text comes from the shared
 * pumpingReminder with a null side, so it reports the latest pumping of either side. Re-arming
 * reschedules all pumping alarms for the baby.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingsTimeOfDayTriggerType;

/**
 * Pumping reminder at a set time of day.
 */
public class StartPumpingTimeOfDayAlarmBroadcastReceiver extends AbstractReminderAlarmBroadcastReceiver {

    public static Intent createTriggerIntent(Context context, Long id, boolean repeating, PumpingsTimeOfDayTriggerType type, BabyIdControl babyIdControl) {
        // The duration is null because the clock time sets the firing.
        return createTrigger(context, StartPumpingTimeOfDayAlarmBroadcastReceiver.class, id, null, repeating, null, babyIdControl)
                .putExtra(EXTRA_TYPE, type == null ? null : type.name());
    }

    public static Intent createClearIntent(Context context, Long id, BabyIdControl babyIdControl) {
        return createKey(context, StartPumpingTimeOfDayAlarmBroadcastReceiver.class, id, babyIdControl);
    }

    @Override
    protected CharSequence[] createReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        return StartPumpingAlarmBroadcastReceiver.pumpingReminder(context, null, babyIdControl);
    }

    @Override
    protected void reArm(Context context, Intent intent, BabyIdControl babyIdControl) {
        PumpingAlarmSynchronizer.scheduleAllWithinThread(context, babyIdControl);
    }
}
