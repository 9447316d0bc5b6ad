/*
 * Builds and handles sleep reminders at a set time of day. The trigger has a null duration and no
 * extra data, the text comes from the interval sleep receiver's sleepReminder, and re-arming
 * reschedules every sleep alarm for the baby through the synchronizer.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.notifications.sleepings.SleepingAlarmSynchronizer;

/**
 * Sleep reminder at a set time of day.
 */
public class StartSleepingTimeOfTheDayAlarmBroadcastReceiver extends AbstractReminderAlarmBroadcastReceiver {

    public static Intent createTriggerIntent(Context context, Long id, boolean repeating, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        // The duration is null because the clock time sets the firing.
        return createTrigger(context, StartSleepingTimeOfTheDayAlarmBroadcastReceiver.class, id, null, repeating, cachedBabyName, babyIdControl);
    }

    public static Intent createClearIntent(Context context, Long id, BabyIdControl babyIdControl) {
        return createKey(context, StartSleepingTimeOfTheDayAlarmBroadcastReceiver.class, id, babyIdControl);
    }

    @Override
    protected CharSequence[] createReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        return StartSleepingAlarmBroadcastReceiver.sleepReminder(context, babyIdControl);
    }

    @Override
    protected void reArm(Context context, Intent intent, BabyIdControl babyIdControl) {
        SleepingAlarmSynchronizer.scheduleAllWithinThread(context, babyIdControl);
    }
}
