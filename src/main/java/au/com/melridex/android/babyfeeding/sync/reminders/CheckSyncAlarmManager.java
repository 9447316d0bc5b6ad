/*
 * Schedules or cancels the single wake-up alarm that fires the check-sync broadcast receiver. Each
 * public initialize entry point funnels into one routine. That routine does nothing unless the app
 * is paid for. Otherwise it reads the chosen interval and persisted timing from
 * CheckSyncIntervalSelectionRegistry, cancels any pending alarm via clear(), and sets a new one.
 * The delay is either fixed or taken from the interval, depending on whether the caller is
 * resuming from boot or pause.
 */
package au.com.melridex.android.babyfeeding.sync.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import au.com.melridex.android.babyfeeding.client.android.receivers.CheckSyncIntervalBroadcastReceiver;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;
import au.com.melridex.android.babyfeeding.utilities.NotificationUtil;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.Date;

/**
 * Dedicated to managing the alarm for scheduling the next sync interval check.
 */
public class CheckSyncAlarmManager {

    /**
     * Floor for the delay and also a margin added to it, so the alarm never fires immediately or
     * exactly on the interval boundary.
     */
    private final static int MINIMUM_TIME_TO_NEXT_CHECK_IN_MILLISECONDS = 1000;
    private final static long ONE_MINUTE = 60 * 1000;
    private final static long ONE_SECOND = 1000;
    private final static long THIRTY_SECONDS = ONE_SECOND * 30;
    private final static long FIVE_MINUTES = ONE_MINUTE * 5;
    /**
     * Delay used after boot or pause when aggressive sync is on, so the first check happens soon.
     */
    private final static long HARDCODED_DURATION_TIL_FIRST_CHECK = THIRTY_SECONDS;

    private final Context context;
    private final CheckSyncIntervalSelectionRegistry checkSyncIntervalSelectionRegistry;
    private final ApplicationPropertiesRegistryImpl applicationPropertiesRegistry;

    public CheckSyncAlarmManager(Context context) {
        this.context = context;
        checkSyncIntervalSelectionRegistry = new CheckSyncIntervalSelectionRegistry(context);
        applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);
    }

    public void initialize() {
        commonInitialize(false);
    }

    public void initializeFromBoot() {
        commonInitialize(true);
    }

    /**
     * Pausing reuses the boot path, so the delay ignores the last checked time rather than
     * counting down from it.
     */
    public void initializeForPause() {
        commonInitialize(true);
    }

    private void commonInitialize(boolean initializeFromBoot) {
        // Unpaid installs get no alarm, and any existing alarm is also left untouched because
        // clear() is not reached.
        if (!applicationPropertiesRegistry.isPaidFor()) {
            return;
        }

        CheckSyncInterval checkSyncInterval = checkSyncIntervalSelectionRegistry.getCheckSyncInterval();

        // Cancelling first means repeated initialization replaces the pending alarm instead of
        // stacking extra ones. An interval without a duration therefore ends with no alarm at all.
        clear();

        if (checkSyncInterval.hasDuration()) {
            long timeToNextCheckInMilliseconds;

            if (initializeFromBoot) {
                if (checkSyncIntervalSelectionRegistry.getSyncAggressively()) {
                    timeToNextCheckInMilliseconds = HARDCODED_DURATION_TIL_FIRST_CHECK;
                } else {
                    timeToNextCheckInMilliseconds = checkSyncInterval.getIntervalInMilliseconds();
                }
            } else {
                // If no check was ever recorded, this stores and returns the current time, so
                // elapsed becomes about zero and the full interval is used.
                Date lastCheckedTime = checkSyncIntervalSelectionRegistry.getLastCheckedTime();

                long elapsedSinceLastCheck = (System.currentTimeMillis() - lastCheckedTime.getTime());

                // A wall clock moved backwards would give a negative elapsed time and a delay
                // longer than the interval, so it is clamped.
                if (elapsedSinceLastCheck < 0) {
                    elapsedSinceLastCheck = 0;
                }

                // Example: with a 60-minute interval and 20 minutes elapsed, the delay is 40
                // minutes plus 1 s. If 2 hours have elapsed, the result is negative and the delay
                // drops to the 1 s floor.
                long timeUntilNextCheck = checkSyncInterval.getIntervalInMilliseconds() - elapsedSinceLastCheck;

                if (timeUntilNextCheck < MINIMUM_TIME_TO_NEXT_CHECK_IN_MILLISECONDS) {
                    timeToNextCheckInMilliseconds = MINIMUM_TIME_TO_NEXT_CHECK_IN_MILLISECONDS;
                } else {
                    timeToNextCheckInMilliseconds = timeUntilNextCheck + MINIMUM_TIME_TO_NEXT_CHECK_IN_MILLISECONDS;
                }

            }

            FeedBabyLogger.i("Scheduling next Sync interval check at [" + timeToNextCheckInMilliseconds + "]ms from now");
            Intent triggerIntent = CheckSyncIntervalBroadcastReceiver.createTriggerIntent(context);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Uses the elapsed-since-boot clock, so wall-clock changes after scheduling do not
            // move the alarm, and WAKEUP lets it fire while the device sleeps.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeToNextCheckInMilliseconds, createBroadcastIntent(context, triggerIntent));
        }
    }

    private static PendingIntent createBroadcastIntent(Context context, Intent checkRemindersIntent) {
        // Both scheduling and clear() build their PendingIntent with this same request code and
        // flag. Cancellation therefore depends on the trigger and clear intents matching under
        // Intent equality.
        return PendingIntent.getBroadcast(context, 839100, checkRemindersIntent, NotificationUtil.getAlarmBroadcastFlag());
    }

    /**
     * Also called by commonInitialize before every reschedule.
     */
    public void clear() {
        FeedBabyLogger.i("CheckSyncAlarmManager#clear");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent clearIntent = CheckSyncIntervalBroadcastReceiver.createClearIntent(context);
        PendingIntent broadcastClearIntent = createBroadcastIntent(context, clearIntent);
        alarmManager.cancel(broadcastClearIntent);
    }

}
