/*
 * Starts the app's background work: it enables notifications, starts NotificationLoopService, and
 * schedules two repeating wake-up alarms that start services.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ServiceBootstrapper {

	public static final int ONE_SECOND = 1000;
	public static final int TEN_SECONDS = 10000;
	public static final int THIRTY_SECONDS = 30000;
	public static final int ONE_MINUTE = 60000;
	public static final int FIVE_MINUTES = 300000;
	
	private final Context context;

	public ServiceBootstrapper(Context context) {
		super();
		this.context = context;
	}
	
	public void bootstrap() {		
		NotificationStatus.enable();
		
		context.startService(new Intent(context, NotificationLoopService.class));
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// StopFeedingNotificationService first runs ten seconds from now and then every ten
		// seconds. A fixed request code with FLAG_CANCEL_CURRENT replaces any PendingIntent from
		// an earlier bootstrap call.
		alarmManager.setRepeating(
			AlarmManager.RTC_WAKEUP, 
			System.currentTimeMillis()+TEN_SECONDS,
			TEN_SECONDS,
			PendingIntent.getService(context, 3247, new Intent(context, StopFeedingNotificationService.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		
		// AutoBackupService waits five minutes before its first run, then repeats every thirty
		// seconds.
		alarmManager.setRepeating(
				AlarmManager.RTC_WAKEUP, 
				System.currentTimeMillis()+FIVE_MINUTES, 
				THIRTY_SECONDS,
				PendingIntent.getService(context, 12398, new Intent(context, AutoBackupService.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

}
