/*
 * Subclasses build their alarm intents through createKey and createTrigger, and supply the
 * reminder text and the re-arm policy; onReceive ties these together. When an alarm fires, the
 * baby is restored from its extra and the subclass builds the title and text. The name comes from
 * the extra or else from the database, and a notification is posted under an id derived from the
 * data Uri. Repeating triggers are then re-armed. A RuntimeException raised anywhere inside the
 * try is logged and not rethrown.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Date;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.client.android.utils.FeedBabyNotifications;
import au.com.melridex.android.babyfeeding.utilities.AlarmManagerWrapper;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyNotificationChannel;
import au.com.melridex.android.babyfeeding.utilities.date.HourlyDuration;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Base of the reminder alarm receivers. An alarm's intent is keyed by receiver class plus a data Uri holding
 * the baby and the trigger id, so trigger and clear intents of one trigger and baby are equal under
 * Intent.filterEquals and no other alarm is; the rest travels in extras (plain values only).
 */
public abstract class AbstractReminderAlarmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Extra keys shared with subclasses; duration, repeating and trigger id are read back by the
     * subclasses when building the message.
     */
    protected static final String EXTRA_DURATION = "durationInMilliseconds";
    protected static final String EXTRA_REPEATING = "repeating";
    protected static final String EXTRA_TYPE = "type";
    protected static final String EXTRA_LABEL = "label";
    protected static final String EXTRA_ITEM_ID = "itemId";
    protected static final String EXTRA_TRIGGER_ID = "triggerId";
    /**
     * Private: only this class writes and reads these two.
     */
    private static final String EXTRA_BABY = "baby";
    private static final String EXTRA_BABY_NAME = "babyName";

    /**
     * The Uri path is the baby, then the trigger id. A null trigger id becomes the text "null" in
     * the path and puts no EXTRA_TRIGGER_ID, which readers using a default of 0 see as 0.
     */
    protected static Intent createKey(Context context, Class<? extends BroadcastReceiver> receiver, Long triggerId, BabyIdControl babyIdControl) {
        String baby = babyIdControl.getSerializableStorableValue(context);
        Intent intent = new Intent(context, receiver);
        intent.setData(new Uri.Builder().scheme("content").authority(receiver.getName()).appendPath(baby).appendPath(String.valueOf(triggerId)).build());
        // The baby also goes in an extra, so onReceive rebuilds the BabyIdControl without parsing
        // the Uri.
        intent.putExtra(EXTRA_BABY, baby);
        if (triggerId != null) {
            intent.putExtra(EXTRA_TRIGGER_ID, triggerId.longValue());
        }
        return intent;
    }

    /**
     * A null durationInMilliseconds leaves EXTRA_DURATION unset, so readers get 0 and
     * reArmAfterDuration sets no further alarm.
     */
    protected static Intent createTrigger(Context context, Class<? extends BroadcastReceiver> receiver, Long triggerId, Long durationInMilliseconds,
                                          boolean repeating, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        Intent intent = createKey(context, receiver, triggerId, babyIdControl);
        if (durationInMilliseconds != null) {
            intent.putExtra(EXTRA_DURATION, durationInMilliseconds.longValue());
        }
        intent.putExtra(EXTRA_REPEATING, repeating);
        if (cachedBabyName != null) {
            // The name is captured when the alarm is set; onReceive looks it up in the database
            // only when this extra is absent.
            intent.putExtra(EXTRA_BABY_NAME, cachedBabyName.getFullName());
        }
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BabyIdControl babyIdControl = BabyIdControl.fromSerializableStorableValue(intent.getStringExtra(EXTRA_BABY));
        try {
            CharSequence[] reminder = createReminder(context, intent, babyIdControl);
            String babyName = intent.hasExtra(EXTRA_BABY_NAME) ? intent.getStringExtra(EXTRA_BABY_NAME) : new BabyDao(context, babyIdControl).getCachedName().getFullName();
            // The id is the hash of the data Uri, so each trigger and baby pair posts under one id
            // and a later firing replaces its earlier notification.
            FeedBabyNotifications.post(context, intent.getData().toString().hashCode(), FeedBabyNotificationChannel.REMINDERS,
                    reminder[0], reminder[1], babyName, null, babyIdControl);
            // Re-armed only after posting, and only when the repeating extra is true; a missing
            // extra counts as not repeating.
            if (intent.getBooleanExtra(EXTRA_REPEATING, false)) {
                reArm(context, intent, babyIdControl);
            }
        } catch (RuntimeException e) {
            // Failures in building, posting or re-arming land here; when a re-arm fails, the
            // repeating alarm is not set again.
            FeedBabyLogger.w("Failed to post reminder " + intent.getData(), e);
        }
    }

    /**
     * The reminder's title and text.
     */
    protected abstract CharSequence[] createReminder(Context context, Intent intent, BabyIdControl babyIdControl);

    /**
     * Sets a repeating trigger's next alarm.
     */
    protected abstract void reArm(Context context, Intent intent, BabyIdControl babyIdControl);

    /**
     * A repeating duration trigger fires again after its duration, under the PendingIntent its synchronizer
     * made, so the synchronizer's clear still cancels it.
     */
    protected static void reArmAfterDuration(Context context, Intent intent, PendingIntent operation) {
        // A missing duration reads as 0, and a value that is not positive sets nothing. With
        // 1,800,000 the next alarm is half an hour after this one was handled, not after its
        // planned time.
        long duration = intent.getLongExtra(EXTRA_DURATION, 0);
        if (duration > 0) {
            AlarmManagerWrapper.set((AlarmManager) context.getSystemService(Context.ALARM_SERVICE), AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + duration, operation);
        }
    }

    protected static CharSequence[] reminder(Context context, String title, String what, Date last) {
        // With no last event, reminder_none is used. Otherwise the time since last, for example
        // 9,000,000 ms (two and a half hours), is given to HourlyDuration for the reminder_last
        // text.
        String text = last == null ? context.getString(R.string.reminder_none, what)
                : context.getString(R.string.reminder_last, what, new HourlyDuration(System.currentTimeMillis() - last.getTime()).getInternationalizableString(context));
        // Index 0 is the title and index 1 the text, the order onReceive reads them in.
        return new CharSequence[]{title, text};
    }
}
