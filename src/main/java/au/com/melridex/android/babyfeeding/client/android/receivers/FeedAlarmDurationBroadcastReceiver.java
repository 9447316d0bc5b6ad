/*
 * Builds the intents for feed-duration alarms and turns a fired one into a feeding-update
 * notification. The message comes from StopFeedingNotificationRequest, which is given the latest
 * feed and a trigger rebuilt from the intent extras. When a feed is running, that trigger's
 * duration is the time fed so far. Re-arming goes through FeedDurationAlarmSynchronizer's
 * PendingIntent built from the fired intent.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedDurationAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;
import au.com.melridex.android.babyfeeding.notifications.feeding.StopFeedingNotificationRequest;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * "You have been feeding for n minutes": a STOP_FEEDING trigger's time has passed in the running feed.
 */
public class FeedAlarmDurationBroadcastReceiver extends AbstractReminderAlarmBroadcastReceiver {

    /**
     * Used when the alarm is set; the clear intent below carries only the key, which is enough to
     * match this alarm when cancelling it.
     */
    public static Intent createTriggerIntent(Context context, Long id, Long durationInMilliseconds, boolean repeating, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        return createTrigger(context, FeedAlarmDurationBroadcastReceiver.class, id, durationInMilliseconds, repeating, cachedBabyName, babyIdControl);
    }

    public static Intent createClearIntent(Context context, Long id, BabyIdControl babyIdControl) {
        return createKey(context, FeedAlarmDurationBroadcastReceiver.class, id, babyIdControl);
    }

    @Override
    protected CharSequence[] createReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        // latest can be null, and then fedFor falls back to the trigger's own duration. For
        // example, with a 1,200,000 ms threshold and a feed 1,500,000 ms in progress, the trigger
        // is built with 1,500,000; with no running feed, it is built with 1,200,000.
        FeedingHistory latest = new FeedingServiceImpl(context, babyIdControl).getLatest();
        // A repeating trigger tells the time fed so far, not only its threshold.
        long fedFor = latest != null && latest.isInProgress() ? latest.getDurationInMilliseconds() : intent.getLongExtra(EXTRA_DURATION, 0);
        // A missing trigger id reads as 0; the trigger is built only to feed the message.
        FeedingNotificationTrigger trigger = new FeedingNotificationTrigger(intent.getLongExtra(EXTRA_TRIGGER_ID, 0), FeedingNotificationType.STOP_FEEDING,
                fedFor, intent.getBooleanExtra(EXTRA_REPEATING, false));
        return new CharSequence[]{context.getString(R.string.notifications_feedingUpdate_title),
                new StopFeedingNotificationRequest(latest, FeedingNotificationType.STOP_FEEDING, trigger, context).getMessage()};
    }

    @Override
    protected void reArm(Context context, Intent intent, BabyIdControl babyIdControl) {
        // Wraps the fired intent in the synchronizer's PendingIntent, so the repeat keeps the
        // original alarm's key.
        reArmAfterDuration(context, intent, FeedDurationAlarmSynchronizer.createBroadcastIntent(context, intent));
    }
}
