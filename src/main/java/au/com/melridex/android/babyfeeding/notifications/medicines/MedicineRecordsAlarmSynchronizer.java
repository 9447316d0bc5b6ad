/*
 * Keeps AlarmManager alarms for medicine reminders in step with the stored triggers: it cancels
 * the alarms of every duration-based and time-of-day trigger, then schedules them again unless
 * alarms are disabled locally. reSync runs that clear-then-schedule sequence on a new thread. The
 * other public methods run on the caller's thread. Every PendingIntent is built by
 * createBroadcastIntent with one fixed request code, so scheduling and cancelling pair up through
 * the intents produced by the two receivers' create methods. Duration alarms are timed from the
 * most recent medication record for the trigger's medicine.
 */
package au.com.melridex.android.babyfeeding.notifications.medicines;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.receivers.StartMedicineRecordAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.receivers.StartMedicineRecordTimeOfDayAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecordDao;
import au.com.melridex.android.babyfeeding.notifications.TimeOfDayTriggerAtTimeCalculator;
import au.com.melridex.android.babyfeeding.notifications.timeofday.medicines.MedicineRecordsTimeOfDayTriggerDao;
import au.com.melridex.android.babyfeeding.notifications.timeofday.medicines.TimeOfDayMedicineRecordNotification;
import au.com.melridex.android.babyfeeding.utilities.AlarmManagerWrapper;
import au.com.melridex.android.babyfeeding.utilities.NotificationUtil;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicineRecordsAlarmSynchronizer {

	public static void reSync(final Context context) {
		// The baby is resolved on the calling thread, so the background work uses the baby that
		// was current when reSync was called.
		final BabyIdControl babyIdControl = BabyIdControl.CURRENTLY(context);
		
		Thread clearAlarmsThread = new Thread() {
			public void run() {
				bootstrap(context, babyIdControl);
			}
		};
		clearAlarmsThread.start();
	}
	
	public static void clearAllWithinThread(final Context context) {
		clearAllWithinThread(context, BabyIdControl.CURRENTLY(context));
	}

	/**
	 * Both trigger lists are read, and each id is passed to clearWithinThread, which cancels both
	 * the duration and the time-of-day form of that id.
	 */
	public static void clearAllWithinThread(final Context context, final BabyIdControl babyIdControl) {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		// Clear duration-based triggers
		MedicineRecordsTriggerDao trigDaoImpl = new MedicineRecordsTriggerDaoImpl(context, babyIdControl);
		List<MedicineRecordsNotificationTrigger> triggers = trigDaoImpl.getAll();
		for(MedicineRecordsNotificationTrigger trigger : triggers) {
			clearWithinThread(context, alarmManager, trigger.getId(), babyIdControl);
		}

		// Clear time-of-day events
		MedicineRecordsTimeOfDayTriggerDao todDaoImpl = new MedicineRecordsTimeOfDayTriggerDao(context, babyIdControl);
		List<TimeOfDayMedicineRecordNotification> todTriggers = todDaoImpl.getAll();
		for(TimeOfDayMedicineRecordNotification todTrigger : todTriggers) {

			Long id = todTrigger.getId();
			clearWithinThread(context, alarmManager, id, babyIdControl);
		}
	}

	private static void bootstrap(final Context context, final BabyIdControl babyIdControl) {

		// Clearing runs first, so a trigger that no longer qualifies for scheduling, such as one
		// whose interval has already passed, is left with no alarm.
		clearAllWithinThread(context, babyIdControl);
		scheduleAllWithinThread(context, babyIdControl);
	}

	public static void scheduleAllWithinThread(final Context context, final BabyIdControl babyIdControl) {

		ApplicationPropertiesRegistryImpl applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);
		// When alarms are disabled this returns before scheduling anything; after bootstrap's
		// clearing step, every alarm stays cancelled.
		if (applicationPropertiesRegistry.isAlarmsDisabledLocally()) {
			return;
		}
		
		scheduleAllDurationAlarms(context, babyIdControl);
		scheduleAllTimeOfDayAlarms(context, babyIdControl);
	}

	private static void scheduleAllTimeOfDayAlarms(Context context, BabyIdControl babyIdControl) {
		MedicineRecordsTimeOfDayTriggerDao todDaoImpl = new MedicineRecordsTimeOfDayTriggerDao(context, babyIdControl);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		BabyDao babyDao = new BabyDao(context, babyIdControl);
		CachedBabyName cachedBabyName = babyDao.getCachedName();
		
		List<TimeOfDayMedicineRecordNotification> todTriggers = todDaoImpl.getAll();
		for(TimeOfDayMedicineRecordNotification todTrigger : todTriggers) {

			// The calculator turns the stored hour and minute into the absolute wall-clock time
			// used by RTC_WAKEUP below.
			long triggerTimeMillis = new TimeOfDayTriggerAtTimeCalculator().calculate(todTrigger.getHourInTwentyFourHourFormat(), todTrigger.getMinuteInHour());
			Intent alarmIntent = StartMedicineRecordTimeOfDayAlarmBroadcastReceiver.createTriggerIntent(context, todTrigger.getId(), todTrigger.isRepeating(), todTrigger.getMedicine(), cachedBabyName, babyIdControl);
			PendingIntent trigger = createBroadcastIntent(context, alarmIntent);
			AlarmManagerWrapper.set(alarmManager, AlarmManager.RTC_WAKEUP, triggerTimeMillis, trigger);
		}
	}

	private static void scheduleAllDurationAlarms(Context context, BabyIdControl babyIdControl) {
		MedicationRecordDao medicineRecordDao = new MedicationRecordDao(context, babyIdControl);
		MedicineRecordsTriggerDao trigDaoImpl = new MedicineRecordsTriggerDaoImpl(context, babyIdControl);

		List<MedicineRecordsNotificationTrigger> triggers = trigDaoImpl.getAll();
		// Caches the record found for each medicine id, so several triggers on one medicine cost
		// one query; a medicine with no records is not cached and is queried again for each
		// trigger.
		Map<Long,MedicationRecord> latestMedicationRecords = new HashMap<Long,MedicationRecord>();
		BabyDao babyDao = new BabyDao(context, babyIdControl);
		CachedBabyName cachedBabyName = babyDao.getCachedName();
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		// Schedule and populate the latestMedicationRecords map
		for(MedicineRecordsNotificationTrigger trigger : triggers) {

			Long medicineId = trigger.getMedicine().getId();

			Long measuredAtMillis = null;
			MedicationRecord latestMedicationRecord = latestMedicationRecords.get(medicineId);
			if (latestMedicationRecord == null) {
				// The first record returned is the one treated as the latest dose for this
				// medicine.
				List<MedicationRecord> medicationRecords = medicineRecordDao.getAllByMedicine(1, medicineId);
				if (medicationRecords.size() > 0) {
					latestMedicationRecord = medicationRecords.get(0);
					latestMedicationRecords.put(medicineId, latestMedicationRecord);
				}
			}

			if (latestMedicationRecord != null) {
				measuredAtMillis = latestMedicationRecord.getMeasurementTime().getTime();
			}

			// With no recorded dose there is nothing to time from, so no alarm is set for this
			// trigger.
			if (measuredAtMillis != null) {
				long currentTimeMillis = System.currentTimeMillis();
				long deltaTimeMillis = currentTimeMillis - measuredAtMillis;
				long feedIntervalTimeMillis = trigger.getDurationInMilliseconds();
				// Remaining time is the interval minus the time since the last dose. For example,
				// a 4-hour interval after a dose 1 hour ago gives 3 hours; a dose 5 hours ago
				// gives -1 hour, and a result of 0 or less sets no alarm.
				long nextFeedTimeMillis = feedIntervalTimeMillis - deltaTimeMillis;
				if (nextFeedTimeMillis > 0) {
					postAlarmRequest(context, trigger, nextFeedTimeMillis, alarmManager, cachedBabyName, babyIdControl);
				}
			}
		}
	}

	private static void postAlarmRequest(Context context,
			MedicineRecordsNotificationTrigger trigger, long nextFeedTimeMillis, AlarmManager alarmManager, CachedBabyName cachedBabyName, BabyIdControl babyIdControl) {

		// The current time is read again here, so the alarm time is now plus the remaining
		// interval computed by the caller.
		long measuredInSinceEpochTime = System.currentTimeMillis();
		long timeUntilTriggerAlarmInMilliseconds = measuredInSinceEpochTime + nextFeedTimeMillis;

		Intent alarmIntent = StartMedicineRecordAlarmBroadcastReceiver.createTriggerIntent(context, trigger.getId(), trigger.getDurationInMilliseconds(), trigger.isRepeating(), trigger.getMedicine(), cachedBabyName, babyIdControl);
		PendingIntent trigger1 = createBroadcastIntent(context, alarmIntent);
		AlarmManagerWrapper.set(alarmManager, AlarmManager.RTC_WAKEUP, timeUntilTriggerAlarmInMilliseconds, trigger1);
	}

	/**
	 * The caller passes an id without knowing its kind, so the cancel is issued for both
	 * receivers' intents.
	 */
	private static void clearWithinThread(Context context, AlarmManager alarmManager, Long triggerId, BabyIdControl babyIdControl) {

		// Clear duration-based trigger
		Intent clearIntent = StartMedicineRecordAlarmBroadcastReceiver.createClearIntent(context, triggerId, babyIdControl);
		PendingIntent clear = createBroadcastIntent(context, clearIntent);
		alarmManager.cancel(clear);

		// Clear time-of-day trigger
		Intent clearTodIntent = StartMedicineRecordTimeOfDayAlarmBroadcastReceiver.createClearIntent(context, triggerId, babyIdControl);
		PendingIntent clearTod = createBroadcastIntent(context, clearTodIntent);
		alarmManager.cancel(clearTod);
	}

	public static PendingIntent createBroadcastIntent(Context context, Intent intent) {
		// All alarms share this request code and the flag from NotificationUtil, so a later call
		// with a matching intent refers to the same PendingIntent.
		return PendingIntent.getBroadcast(context, 62736, intent, NotificationUtil.getAlarmBroadcastFlag());
	}

}
