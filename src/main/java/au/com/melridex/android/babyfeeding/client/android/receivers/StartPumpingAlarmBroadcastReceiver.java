/*
 * Builds and handles pumping reminders that fire a set duration after the latest pumping, either
 * for one side or for any side. The trigger stores the trigger type's enum name. createReminder
 * turns that name back into a side, and pumpingReminder finds the latest record for that side, or
 * for any side when the side is null, and builds the text. No baby name is passed to the trigger.
 * pumpingReminder is package-visible for the time-of-day pumping receiver. Re-arming schedules the
 * alarm again after the duration through the synchronizer's broadcast intent.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingSideTriggerType;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Pumping reminder: the trigger's time has passed since the last pumping of its side (or of either).
 */
public class StartPumpingAlarmBroadcastReceiver extends AbstractReminderAlarmBroadcastReceiver {

    public static Intent createTriggerIntent(Context context, Long id, Long durationInMilliseconds, boolean repeating, PumpingSideTriggerType type, BabyIdControl babyIdControl) {
        return createTrigger(context, StartPumpingAlarmBroadcastReceiver.class, id, durationInMilliseconds, repeating, null, babyIdControl)
                .putExtra(EXTRA_TYPE, type == null ? null : type.name());
    }

    public static Intent createClearIntent(Context context, Long id, BabyIdControl babyIdControl) {
        return createKey(context, StartPumpingAlarmBroadcastReceiver.class, id, babyIdControl);
    }

    @Override
    protected CharSequence[] createReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        // With no stored type the side is null, which pumpingReminder treats as either side. A
        // stored name that matches no constant makes valueOf throw IllegalArgumentException.
        return pumpingReminder(context, type == null ? null : PumpingSideTriggerType.valueOf(type).toPumpingSide(), babyIdControl);
    }

    /**
     * @param side null for either side
     */
    static CharSequence[] pumpingReminder(Context context, PumpingSide side, BabyIdControl babyIdControl) {
        PumpingsService pumpingsService = new PumpingsService(context, babyIdControl);
        PumpingRecord latest = side == null ? pumpingsService.getLatest() : pumpingsService.getLatestByType(side);
        String what = context.getString(R.string.reminder_what_pumping);
        if (side != null) {
            // With a side, its label is lowercased and put before the generic word, so a side
            // labelled "Left" gives "left" followed by the pumping word.
            what = context.getString(side.getLabelResource()).toLowerCase() + " " + what;
        }
        // The record's alarm reference time is used when set, or else its pumping time. With no
        // record, the time is null.
        return reminder(context, context.getString(R.string.reminder_title_pumping), what,
                latest == null ? null : latest.getReferenceTimeForAlarm() != null ? latest.getReferenceTimeForAlarm() : latest.getPumpingTime());
    }

    @Override
    protected void reArm(Context context, Intent intent, BabyIdControl babyIdControl) {
        reArmAfterDuration(context, intent, PumpingAlarmSynchronizer.createBroadcastIntent(context, intent));
    }
}
