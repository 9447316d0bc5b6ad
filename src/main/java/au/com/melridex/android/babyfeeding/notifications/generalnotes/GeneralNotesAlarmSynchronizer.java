/*
 * Keeps the system AlarmManager in step with the stored general-notes reminders for one baby.
 * reSync runs on a new thread and first cancels the alarms of every stored duration and
 * time-of-day trigger. Then, unless alarms are disabled locally, it schedules them again from each
 * trigger and the latest general note of its category or sub category. Duration alarms fire a set
 * time after the latest note ended, and time-of-day alarms fire at a clock time, each as an
 * RTC_WAKEUP broadcast. Every PendingIntent shares one request code, so scheduling and cancelling
 * rely on the receivers' trigger and clear intents matching.
 */
package au.com.melridex.android.babyfeeding.notifications.generalnotes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.receivers.StartGeneralNoteAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.receivers.StartGeneralNoteTimeOfDayAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.notifications.TimeOfDayTriggerAtTimeCalculator;
import au.com.melridex.android.babyfeeding.notifications.timeofday.generalnotes.TimeOfDayGeneralNotesNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.generalnotes.TimeOfDayGeneralNotesNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.utilities.AlarmManagerWrapper;
import au.com.melridex.android.babyfeeding.utilities.NotificationUtil;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralNotesAlarmSynchronizer {

    /**
     * The BabyIdControl is read on the calling thread before the background thread starts, so the
     * work targets the baby current at the time of the call.
     */
    public static void reSync(final Context context) {
        final BabyIdControl control = BabyIdControl.CURRENTLY(context);

        Thread t = new Thread() {
            @Override
            public void run() {
                bootstrap(context, control);
            }
        };

        t.start();
    }

    /**
     * Unlike reSync, this resolves the baby inside the new thread, through the single-argument
     * clearAllWithinThread.
     */
    public static void clearAll(final Context context) {
        Thread t = new Thread() {
            @Override
            public void run() {
                clearAllWithinThread(context);
            }
        };

        t.start();
    }

    public static void clearAllWithinThread(Context context) {
        clearAllWithinThread(context, BabyIdControl.CURRENTLY(context));
    }

    /**
     * Does its database reads on the calling thread; reSync and clearAll call it from a new
     * thread. Each id from both trigger tables goes to clearWithinThread, which cancels both the
     * duration alarm and the time-of-day alarm for that id.
     */
    public static void clearAllWithinThread(Context context, BabyIdControl babyIdControl) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        GeneralNotesTriggerDao dao = new GeneralNotesTriggerDao(context, babyIdControl);
        List<GeneralNotesNotificationTrigger> notesToClear = dao.getAll();

        for(GeneralNotesNotificationTrigger generalNotesNotificationTrigger : notesToClear) {
            clearWithinThread(context, alarmManager, generalNotesNotificationTrigger.getId(), babyIdControl);
        }

        TimeOfDayGeneralNotesNotificationTriggerDao timeOfDayDao = new TimeOfDayGeneralNotesNotificationTriggerDao(context, babyIdControl);
        List<TimeOfDayGeneralNotesNotification> allTimeOfDayNotifications = timeOfDayDao.getAll();

        for(TimeOfDayGeneralNotesNotification timeOfDayGeneralNotesNotification : allTimeOfDayNotifications) {
            clearWithinThread(context, alarmManager, timeOfDayGeneralNotesNotification.getId(), babyIdControl);
        }
    }

    /**
     * Clearing must come first so alarms for changed triggers don't survive the reschedule. Only
     * stored triggers are reached: the reminders screen clears before it deletes one.
     */
    private static void bootstrap(Context context, BabyIdControl babyIdControl) {
        clearAllWithinThread(context, babyIdControl);
        scheduleAllWithinThread(context, babyIdControl);
    }

    public static void scheduleAllWithinThread(Context context, BabyIdControl babyIdControl) {
        ApplicationPropertiesRegistryImpl applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);
        // Scheduling stops here when alarms are disabled locally; in bootstrap the clear has
        // already run, so no alarms remain.
        if (applicationPropertiesRegistry.isAlarmsDisabledLocally()) {
            return;
        }

        scheduleAllDurationAlarms(context, babyIdControl);
        scheduleTimeOfDayAlarms(context, babyIdControl);
    }

    private static void scheduleTimeOfDayAlarms(Context context, BabyIdControl babyIdControl) {
        GeneralNotesService generalNotesService = new GeneralNotesService(context, babyIdControl);
        TimeOfDayGeneralNotesNotificationTriggerDao dao = new TimeOfDayGeneralNotesNotificationTriggerDao(context, babyIdControl);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // These maps cache the latest note per category and per sub category, so triggers that
        // share one reuse the note already fetched for it.
        Map<GeneralNotesCategoryType, GeneralNote> notesByCategory = new HashMap<GeneralNotesCategoryType, GeneralNote>();
        Map<GeneralNotesSubCategoryType, GeneralNote> notesBySubCategory = new HashMap<GeneralNotesSubCategoryType, GeneralNote>();

        TimeOfDayTriggerAtTimeCalculator timeOfDayTriggerAtTimeCalculator = new TimeOfDayTriggerAtTimeCalculator();

        // The baby's cached name is read once and passed into every trigger intent.
        CachedBabyName cachedBabyName = new BabyDao(context, babyIdControl).getCachedName();

        for(TimeOfDayGeneralNotesNotification notification : dao.getAllWithoutDependencies()) {
            GeneralNotesCategoryType category = notification.getCategory();
            GeneralNotesSubCategoryType subCategory = notification.getSubCategory();

            // pendingIntentId goes into the receiver's trigger intent. With a sub category it is
            // offset by the enum ordinal: for example, key 100 and ordinal 2 give 102. It is not
            // the PendingIntent request code, which createBroadcastIntent sets.
            int pendingIntentId = category.getAlarmKeyId();

            GeneralNote latestNoteByCategory = null;
            if (subCategory == null) {
                latestNoteByCategory = notesByCategory.get(category);
                if (latestNoteByCategory == null) {
                    // A null result is stored but reads back as null, so that category is looked
                    // up again for its next trigger.
                    latestNoteByCategory = generalNotesService.getLatestByCategory(category);
                    notesByCategory.put(category, latestNoteByCategory);
                }
            } else {
                pendingIntentId = pendingIntentId + subCategory.ordinal();

                latestNoteByCategory = notesBySubCategory.get(subCategory);
                if (latestNoteByCategory == null) {
                    latestNoteByCategory = generalNotesService.getLatestBySubCategory(subCategory);
                    notesBySubCategory.put(subCategory, latestNoteByCategory);
                }
            }

            // Skip while the latest note is still in progress
            if (latestNoteByCategory != null && !latestNoteByCategory.isCompleted()) {
                continue;
            }

            GeneralNotesSubCategoryType subCategoryType = notification.getSubCategory();
            // Here the label comes from the trigger's own sub category, while duration alarms take
            // it from the latest note.
            String subCategoryTypeLabel = subCategoryType != null ? subCategoryType.getLabel(context) : null;

            // RTC_WAKEUP uses the clock time from the calculator and wakes the device when it is
            // reached.
            AlarmManagerWrapper.set(
                    alarmManager,
                    AlarmManager.RTC_WAKEUP,
                    timeOfDayTriggerAtTimeCalculator.calculate(notification.getHourInTwentyFourHourFormat(), notification.getMinuteInHour()),
                    createBroadcastIntent(context, StartGeneralNoteTimeOfDayAlarmBroadcastReceiver.createTriggerIntent(context, notification.getId(), notification.isRepeating(), pendingIntentId, category, subCategoryTypeLabel, cachedBabyName, babyIdControl))
            );
        }
    }

    /**
     * Each duration alarm counts from the end time of the latest completed note in the trigger's
     * category or sub category. Triggers with no note, an unfinished note or a time already passed
     * get no alarm.
     */
    private static void scheduleAllDurationAlarms(Context context, BabyIdControl babyIdControl) {
        GeneralNotesService generalNotesService = new GeneralNotesService(context, babyIdControl);
        GeneralNotesTriggerDao dao = new GeneralNotesTriggerDao(context, babyIdControl);

        Map<GeneralNotesSubCategoryType, GeneralNote> notesBySubCategory = new HashMap<GeneralNotesSubCategoryType, GeneralNote>();
        Map<GeneralNotesCategoryType, GeneralNote> notesByCategory = new HashMap<GeneralNotesCategoryType, GeneralNote>();

        CachedBabyName cachedBabyName = new BabyDao(context, babyIdControl).getCachedName();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        for(GeneralNotesNotificationTrigger trigger : dao.getAllWithoutDependencies()) {
            GeneralNotesCategoryType category = trigger.getCategory();
            GeneralNotesSubCategoryType subCategory = trigger.getSubCategory();

            int pendingIntentId = category.getAlarmKeyId();

            GeneralNote latestNoteByCategory = null;
            if (subCategory == null) {
                latestNoteByCategory = notesByCategory.get(category);
                if (latestNoteByCategory == null) {
                    latestNoteByCategory = generalNotesService.getLatestByCategory(category);
                    notesByCategory.put(category, latestNoteByCategory);
                }
            } else {
                pendingIntentId = pendingIntentId + subCategory.ordinal();

                latestNoteByCategory = notesBySubCategory.get(subCategory);
                if (latestNoteByCategory == null) {
                    latestNoteByCategory = generalNotesService.getLatestBySubCategory(subCategory);
                    notesBySubCategory.put(subCategory, latestNoteByCategory);
                }
            }

            // No note yet means there is no end time to count from.
            if (latestNoteByCategory == null) {
                continue;
            }

            if (!latestNoteByCategory.isCompleted()) {
                continue;
            }

            Long endTimeInMilliseconds = latestNoteByCategory.getEndTime().getTime();
            if (endTimeInMilliseconds == null) {
                continue;
            }

            long now = System.currentTimeMillis();
            long durationLapsed = now - endTimeInMilliseconds;
            // A 3-hour trigger (10,800,000 ms) and a note that ended 1 hour ago (3,600,000 ms
            // lapsed) leave 7,200,000 ms, so the alarm is set 2 hours from now.
            long remainingTimeInMilliseconds = trigger.getDurationInMilliseconds() - durationLapsed;
            // Zero or negative means the reminder time has already passed, and no late alarm is
            // set for it.
            if (remainingTimeInMilliseconds <= 0) {
                continue;
            }

            GeneralNotesSubCategoryType subCategoryType = latestNoteByCategory.getSubCategory();
            postAlarmRequest(
                    context,
                    trigger,
                    remainingTimeInMilliseconds,
                    pendingIntentId,
                    category,
                    subCategoryType != null ? subCategoryType.getLabel(context) : null,
                    alarmManager,
                    cachedBabyName,
                    babyIdControl
            );
        }
    }

    /**
     * The intent carries the trigger's full duration, while the alarm time is now plus only the
     * remaining part. The clock is read again here, moments after the remainder was worked out.
     */
    private static void postAlarmRequest(
            final Context context,
            GeneralNotesNotificationTrigger trigger,
            long remainingTimeInMilliseconds,
            int pendingIntentId,
            GeneralNotesCategoryType category,
            String subCategory,
            AlarmManager alarmManager,
            final CachedBabyName cachedBabyName,
            final BabyIdControl babyIdControl) {

        Intent i = StartGeneralNoteAlarmBroadcastReceiver.createTriggerIntent(
                context,
                trigger.getId(),
                trigger.getDurationInMilliseconds(),
                trigger.isRepeating(),
                pendingIntentId,
                category,
                subCategory,
                cachedBabyName,
                babyIdControl
        );

        AlarmManagerWrapper.set(
                alarmManager,
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + remainingTimeInMilliseconds,
                createBroadcastIntent(context, i)
        );
    }

    /**
     * AlarmManager.cancel removes an alarm whose PendingIntent has the same request code and an
     * Intent equal under Intent.filterEquals (action, data, type, component and categories, not
     * extras). Each clear intent must match its trigger intent on those fields to cancel it.
     */
    private static void clearWithinThread(Context context, AlarmManager alarmManager, Long id, BabyIdControl babyIdControl) {
        Intent cancelIntent = StartGeneralNoteAlarmBroadcastReceiver.createClearIntent(context, id, babyIdControl);
        PendingIntent pendingIntentDuration = createBroadcastIntent(context, cancelIntent);
        alarmManager.cancel(pendingIntentDuration);

        Intent cancelTimeOfDayIntent = StartGeneralNoteTimeOfDayAlarmBroadcastReceiver.createClearIntent(context, id, babyIdControl);
        PendingIntent pendingIntentTimeOfDay = createBroadcastIntent(context, cancelTimeOfDayIntent);
        alarmManager.cancel(pendingIntentTimeOfDay);
    }

    /**
     * Every alarm here uses the same request code, so PendingIntents differ only by their Intent's
     * filterEquals fields; the flags come from NotificationUtil.getAlarmBroadcastFlag.
     */
    public static PendingIntent createBroadcastIntent(Context context, Intent broadcastIntent) {
        return PendingIntent.getBroadcast(
                context,
                75692387,
                broadcastIntent,
                NotificationUtil.getAlarmBroadcastFlag()
        );
    }
}
