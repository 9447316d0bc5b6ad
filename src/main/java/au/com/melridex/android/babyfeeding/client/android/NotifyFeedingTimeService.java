/*
 * Runs as a background intent service that decides whether a feeding-time notification is due and
 * posts it. It only acts when the global switch is on and the latest feed is complete. Elapsed
 * time is counted from that feed's end or its start, as a setting chooses. The factory maps that
 * elapsed time to the next request, if any. Posting builds a system notification whose tap sends a
 * broadcast back to the app, then records the notification with the notification service.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationRequest;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationService;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationServiceImpl;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationFactory;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationFactoryImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class NotifyFeedingTimeService extends IntentService {

	/**
	 * Each collaborator is built once per service instance and given the service as its context.
	 */
	private FeedingService feedingService = new FeedingServiceImpl(this);
	private FeedingNotificationService feedingNotificationService = new FeedingNotificationServiceImpl(this);
	private FeedingNotificationFactory feedingNotificationFactory = new FeedingNotificationFactoryImpl(this);
	private ApplicationPropertiesRegistry applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(this);
	
	public NotifyFeedingTimeService() {
		// IntentService uses this name for its worker thread; onHandleIntent runs on that thread,
		// not the main thread.
		super("NotifyFeedingTimeService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (NotificationStatus.isEnabled()) { 		
			FeedingHistory latest = feedingService.getLatest();
			// If there is no latest feed, or it is not complete, nothing is posted.
			if (latest != null && latest.isComplete()) {
				long fromTime;
				if (applicationPropertiesRegistry.isStartFeedingNotificationCountsFromEndOfLastFeed()) {
					fromTime = latest.getEndTime().getTime();
				} else {
					fromTime = latest.getStartTime().getTime();
				}
				// Example: if the last feed ended at 12:00, it is now 14:30 and counting is from
				// the end, elapsedTime is 9,000,000 ms.
				long elapsedTime = System.currentTimeMillis() - fromTime;
				FeedingNotificationRequest next = feedingNotificationFactory.getNextFor(latest, FeedingNotificationType.FEEDING_TIME, elapsedTime);
				// A null request means no notification is due at this elapsed time.
				if (next != null) {
					postNotification(next);
				}
			}
		}
	}

	private void postNotification(FeedingNotificationRequest feedingNotificationRequest) {
		// Get a reference to the NotificationManager:
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon;
		// Pro installs use the pro icon, all others the lite icon.
		if (applicationPropertiesRegistry.isPro()) {
			icon = R.drawable.icon_pro;
		} else {
			icon = R.drawable.icon_lite;
		}
		CharSequence tickerText = feedingNotificationRequest.getTitle();
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		Context context = getApplicationContext();
		CharSequence contentTitle = feedingNotificationRequest.getTitle();
		CharSequence contentText = feedingNotificationRequest.getMessage();
		Intent notificationIntent = new Intent();
		// The action string is built from the package name, so the receiver must listen for
		// exactly this string. Request code 0 with flags 0 reuses any existing matching
		// PendingIntent.
		notificationIntent.setAction(getPackageName() + ".NotifyFeedingTimeBroadcastReceiver");
		PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, 0);
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

		// Add some default values for the notification
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		// Set flags so that if the alarm is repeating, then we will repeat the
		// notification
		if (feedingNotificationRequest.getTrigger().isRepeatingAlarm()) {
			// FLAG_INSISTENT repeats the sound until the notification is cancelled or the
			// notification window is opened.
			notification.flags |= Notification.FLAG_INSISTENT;
		}

		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Posting under the request's id replaces any shown notification with the same id rather
		// than adding another.
		mNotificationManager.notify(feedingNotificationRequest.getNotificationId(), notification);
		
		// The trigger is registered against its feed only after the notification has been handed
		// to the system.
		feedingNotificationService.registerNotification(FeedingNotificationType.FEEDING_TIME, feedingNotificationRequest.getFeedingHistory(), feedingNotificationRequest.getTrigger());
	}
}
