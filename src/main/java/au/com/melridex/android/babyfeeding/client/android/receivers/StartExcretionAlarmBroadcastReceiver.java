/*
 * A diaper reminder receiver for triggers measured from the last excretion event. The trigger
 * intent carries the ExcretionsTriggerType by enum name. On firing, that name is mapped to an
 * ExcretionType, or left null to mean any change. diaperReminder then finds the latest matching
 * record and builds the text from the time since it; the time-of-day receiver shares it.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionsAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionsTriggerType;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Diaper reminder: the trigger's time has passed since the last pee, poo or change.
 */
public class StartExcretionAlarmBroadcastReceiver extends AbstractReminderAlarmBroadcastReceiver {

    /**
     * A null type stores a null string extra, which createReminder reads back as any change.
     */
    public static Intent createTriggerIntent(Context context, Long id, Long durationInMilliseconds, boolean repeating, ExcretionsTriggerType type, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {
        return createTrigger(context, StartExcretionAlarmBroadcastReceiver.class, id, durationInMilliseconds, repeating, cachedBabyName, babyIdControl)
                .putExtra(EXTRA_TYPE, type == null ? null : type.name());
    }

    public static Intent createClearIntent(Context context, Long id, BabyIdControl babyIdControl) {
        return createKey(context, StartExcretionAlarmBroadcastReceiver.class, id, babyIdControl);
    }

    @Override
    protected CharSequence[] createReminder(Context context, Intent intent, BabyIdControl babyIdControl) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        // valueOf throws on an unknown name, and onReceive's handler then logs it and posts
        // nothing.
        return diaperReminder(context, type == null ? null : ExcretionsTriggerType.valueOf(type).toExcretionType(), babyIdControl);
    }

    /**
     * @param excretionType null for any change
     */
    static CharSequence[] diaperReminder(Context context, ExcretionType excretionType, BabyIdControl babyIdControl) {
        ExcretionService excretionService = new ExcretionService(context, babyIdControl);
        // With no matching record, latest is null and the text uses the none wording.
        Excretion latest = excretionType == null ? excretionService.getLatestChangeOfAnySort() : excretionService.getLatestByType(excretionType);
        // A specific type uses its resource label in lower case so that it reads mid-sentence.
        String what = excretionType == null ? context.getString(R.string.reminder_what_diaper) : context.getString(excretionType.getResource()).toLowerCase();
        return reminder(context, context.getString(R.string.reminder_title_diaper), what, latest == null ? null : latest.getExcretionTime());
    }

    @Override
    protected void reArm(Context context, Intent intent, BabyIdControl babyIdControl) {
        // Repeats after the stored duration, under the excretion synchronizer's PendingIntent for
        // the fired intent.
        reArmAfterDuration(context, intent, ExcretionsAlarmSynchronizer.createBroadcastIntent(context, intent));
    }
}
