/*
 * Builds and handles the alarm broadcasts for a feeding reminder that fires at a set time of day.
 * createTriggerIntent makes the intent that carries the alarm's data, and createClearIntent makes
 * the key intent from the same class, id and baby control. Both go through the base class helpers.
 * The overrides supply the reminder text, taken from the interval feeding receiver's helper, and
 * the re-arm step, which reschedules every feeding alarm for the baby through the synchronizer.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.notifications.feeding.StartFeedAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.timeofday.feeding.TimeOfDayFeedingNotificationFeedType;

/**
 * "Time to feed" at a set time of day.
 */
public class StartFeedTimeOfDayAlarmBroadcastReceiver extends AbstractReminderAlarmBroadcastReceiver {

    public static Intent createTriggerIntent(Context context, Long id, boolean repeating, TimeOfDayFeedingNotificationFeedType feedType, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        // The duration is null because a clock time, not an interval, sets when this fires. The
        // feed type goes in as its enum name, or null when none is given.
        return createTrigger(context, StartFeedTimeOfDayAlarmBroadcastReceiver.class, id, null, repeating, cachedBabyName, babyIdControl)
                .putExtra(EXTRA_TYPE, feedType == null ? null : feedType.name());
    }

    public static Intent createClearIntent(Context context, Long id, BabyIdControl babyIdControl) {
        return createKey(context, StartFeedTimeOfDayAlarmBroadcastReceiver.class, id, babyIdControl);
    }

    @Override
    protected CharSequence[] createReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        // Shares its text with the interval feeding reminder.
        return StartFeedAlarmBroadcastReceiver.feedingTimeReminder(context, intent, babyIdControl);
    }

    /**
     * Scheduling again sets each time-of-day alarm for its next occurrence: tomorrow for this one.
     */
    @Override
    protected void reArm(Context context, Intent intent, BabyIdControl babyIdControl) {
        StartFeedAlarmSynchronizer.scheduleAllWithinThread(context, babyIdControl);
    }
}
