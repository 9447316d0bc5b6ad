package au.com.melridex.android.babyfeeding.client.android;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

/**
 * Started by ServiceBootstrapper once notifications are enabled: keeps the feeding-time check
 * looping by running NotifyFeedingTimeService every minute, as ServiceBootstrapper's own alarm runs
 * StopFeedingNotificationService.
 */
public class NotificationLoopService extends IntentService {

	public NotificationLoopService() {
		super("NotificationLoopService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ServiceBootstrapper.ONE_MINUTE, ServiceBootstrapper.ONE_MINUTE,
				PendingIntent.getService(this, 3248, new Intent(this, NotifyFeedingTimeService.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

}
