/*
 * Builds and handles sleep reminders that fire a set duration after the latest sleep. The trigger
 * carries only the base data. sleepReminder reads the latest sleep from the registry and gives the
 * base reminder builder fixed title and body strings along with that sleep's time. sleepReminder
 * does not use the intent, so the time-of-day sleep receiver shares it unchanged. Re-arming
 * schedules the alarm again after the duration through the synchronizer's broadcast intent.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.notifications.sleepings.SleepingAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Sleep reminder: the trigger's time has passed since the last sleep ended.
 */
public class StartSleepingAlarmBroadcastReceiver extends AbstractReminderAlarmBroadcastReceiver {

    public static Intent createTriggerIntent(Context context, Long id, Long durationInMilliseconds, boolean repeatingAlarm, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        return createTrigger(context, StartSleepingAlarmBroadcastReceiver.class, id, durationInMilliseconds, repeatingAlarm, cachedBabyName, babyIdControl);
    }

    public static Intent createClearIntent(Context context, Long id, BabyIdControl babyIdControl) {
        return createKey(context, StartSleepingAlarmBroadcastReceiver.class, id, babyIdControl);
    }

    @Override
    protected CharSequence[] createReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        return sleepReminder(context, babyIdControl);
    }

    static CharSequence[] sleepReminder(Context context, BabyIdControl babyIdControl) {
        Sleeping latest = new SleepingsRegistry(context, babyIdControl).getLatest();
        // A sleep with an end time counts from that end; without one it counts from its start.
        // With no sleep recorded, the time is null.
        return reminder(context, context.getString(R.string.reminder_title_sleep), context.getString(R.string.reminder_what_sleep),
                latest == null ? null : latest.getEndTime() != null ? latest.getEndTime() : latest.getStartTime());
    }

    @Override
    protected void reArm(Context context, Intent intent, BabyIdControl babyIdControl) {
        // Builds the next alarm from the synchronizer's broadcast intent for this trigger.
        reArmAfterDuration(context, intent, SleepingAlarmSynchronizer.createBroadcastIntent(context, intent));
    }
}
