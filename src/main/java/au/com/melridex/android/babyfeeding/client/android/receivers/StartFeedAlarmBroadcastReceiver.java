/*
 * A feeding-time reminder receiver that builds trigger and clear intents and, on firing, writes
 * the message from the latest feed. With no feed stored, the generic none text is used. When the
 * latest feed is finished and the setting to count from the session start is on, the session's
 * earliest feed takes its place. The trigger is rebuilt from the extras and passed with that feed
 * to FeedingTimeNotificationRequest; repeats use StartFeedAlarmSynchronizer's PendingIntent.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.aggregation.session.FeedingSessionsServiceImpl;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingTimeNotificationRequest;
import au.com.melridex.android.babyfeeding.notifications.feeding.StartFeedAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * "Time to feed": a FEEDING_TIME trigger's time has passed since the last feed.
 */
public class StartFeedAlarmBroadcastReceiver extends AbstractReminderAlarmBroadcastReceiver {

    public static Intent createTriggerIntent(Context context, Long triggerId, Long durationInMilliseconds, boolean repeating, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        return createTrigger(context, StartFeedAlarmBroadcastReceiver.class, triggerId, durationInMilliseconds, repeating, cachedBabyName, babyIdControl);
    }

    public static Intent createClearIntent(Context context, Long triggerId, BabyIdControl babyIdControl) {
        return createKey(context, StartFeedAlarmBroadcastReceiver.class, triggerId, babyIdControl);
    }

    @Override
    protected CharSequence[] createReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        return feedingTimeReminder(context, intent, babyIdControl);
    }

    /**
     * Reads EXTRA_TRIGGER_ID, EXTRA_DURATION and EXTRA_REPEATING from the intent; any that are
     * missing read as 0 or false.
     */
    static CharSequence[] feedingTimeReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        FeedingHistory latest = new FeedingServiceImpl(context, babyIdControl).getLatest();
        String title = context.getString(R.string.notifications_feedingTime_title);
        if (latest == null) {
            // With no feed recorded, the reminder says there is none, and no trigger or request is
            // built.
            return reminder(context, title, context.getString(R.string.reminder_what_feed), null);
        }
        // Counted from the session's first feed, as StartFeedAlarmSynchronizer timed the alarm.
        if (latest.isComplete() && new ApplicationPropertiesRegistryImpl(context).isStartFeedingNotificationCountsFromStartOfLastFeedingSession()) {
            // Finds the session holding the latest feed's start time and takes its earliest feed.
            // For example, feeds at 13:00 and 13:40 in one session make the message count from the
            // 13:00 feed.
            latest = new FeedingSessionsServiceImpl(context, babyIdControl).getLatestWithFeedOnDate(latest.getStartTime()).getEarliestFeedingHistory();
        }
        // The trigger id and the duration default to 0 when absent.
        FeedingNotificationTrigger trigger = new FeedingNotificationTrigger(intent.getLongExtra(EXTRA_TRIGGER_ID, 0), FeedingNotificationType.FEEDING_TIME,
                intent.getLongExtra(EXTRA_DURATION, 0), intent.getBooleanExtra(EXTRA_REPEATING, false));
        return new CharSequence[]{title, new FeedingTimeNotificationRequest(latest, FeedingNotificationType.FEEDING_TIME, trigger, context).getMessage()};
    }

    @Override
    protected void reArm(Context context, Intent intent, BabyIdControl babyIdControl) {
        // Repeats after the duration, under the start-feed synchronizer's PendingIntent built from
        // the fired intent.
        reArmAfterDuration(context, intent, StartFeedAlarmSynchronizer.createBroadcastIntent(context, intent));
    }
}
