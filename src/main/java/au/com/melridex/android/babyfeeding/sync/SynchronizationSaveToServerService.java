/*
 * Uploads one backup file, named by an absolute path in the intent extras, to the Feed Baby server
 * on the IntentService worker thread, and reports the outcome through notifications and the
 * synchronization history. onHandleIntent checks connectivity, posts an ongoing upload
 * notification, pings the server, then saves the file; the server's response picks the success or
 * failure path. Both result paths post under one notification id, while the upload notification
 * has its own id and is cancelled in a finally block. Only failure messages are scrubbed before
 * they are recorded.
 */
package au.com.melridex.android.babyfeeding.sync;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import au.com.melridex.android.babyfeeding.client.android.sync.SyncManagementActivity;
import au.com.melridex.android.babyfeeding.utilities.network.ConnectivityCheck;
import au.com.melridex.android.babyfeeding.utilities.network.FeedBabyServerBroker;
import au.com.melridex.android.babyfeeding.utilities.network.PingFailedException;
import au.com.melridex.android.babyfeeding.utilities.network.SaveToServerFailedException;
import au.com.melridex.android.babyfeeding.utilities.network.SaveToServerResponse;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.io.File;

public class SynchronizationSaveToServerService extends IntentService {

	/**
	 * The failure id is also used by the success notification, so each new result replaces the
	 * last one in the tray; the uploading id is separate so it can be cancelled on its own.
	 */
	private static final int FAILED_NOTIFICATION_ID = 3283727;
	private static final int UPLOADING_NOTIFICATION_ID = 3283726;
	
	private final SynchronizationHistoryRegistry synchronizationHistoryRegistry;
	
	public SynchronizationSaveToServerService() {
		super("SynchronizationSaveToServerService");
		synchronizationHistoryRegistry = new SynchronizationHistoryRegistry(this);
	}

	/**
	 * The caller must set this extra to the absolute path of the backup file; it is read only
	 * after the ping succeeds.
	 */
	public static final String KEY_BACKUP_FILE_ABSOLUTE_PATH = "BACKUP_FILE_ABSOLUTE_PATH";

	@Override
	protected void onHandleIntent(final Intent intent) {
		FeedBabyServerBroker networkBroker = new FeedBabyServerBroker(this);
		ConnectivityCheck connectivityCheck = new ConnectivityCheck(this);
		// Without connectivity no upload notification is posted, so the else branch reports
		// failure directly and has nothing to cancel.
		if (connectivityCheck.isConnected()) {
			fireSaveToServerNotification();
			try {
				// The ping comes first, so an unreachable server raises PingFailedException before
				// the file is opened or sent.
				networkBroker.ping();
				final Bundle extras = intent.getExtras();
				String backupFileAbsolutePath = extras.getString(KEY_BACKUP_FILE_ABSOLUTE_PATH);
				SaveToServerResponse saveResponse = networkBroker.saveBackupFile(new File(backupFileAbsolutePath));
				// A response can report an error without throwing; its message takes the same
				// failure path as the caught exceptions.
				if (saveResponse.isError()) {
					fireFailedNotification(saveResponse.getErrorMessage());
				} else {
					fireSuccessNotification(saveResponse.getVersion());
				}
			} catch (PingFailedException e) {
				e.printStackTrace();
				fireFailedNotification(e.getMessage());
				return;
			} catch (SaveToServerFailedException e) {
				e.printStackTrace();
				fireFailedNotification(e.getMessage());
				return;
			} finally {
				// This runs on every path through the try, including the early returns, so the
				// ongoing upload notification is removed after the outcome has been reported.
				cancelSaveToServerNotification();
			}
		} else {
			fireFailedNotification("You must have internet connectivity before you can perform any Synchronization actions.");
		}
	}

	private void fireFailedNotification(
			final String message) {
		// replaceAll treats the first argument as a regular expression; each match becomes six
		// asterisks before the text reaches the history or the notification.
		String messageScrubbed = message.replaceAll("exampledev", "******");
		synchronizationHistoryRegistry.error(messageScrubbed, SynchronizationActionType.SAVE_TO_SERVER);
		
		int icon = R.drawable.notification_icon_sync_failed;
		
		long when = System.currentTimeMillis();
		
		Context context = this;
		CharSequence contentTitle = "Sync Failed";
		CharSequence contentText = messageScrubbed;
		Intent notificationIntent = new Intent();
		notificationIntent.setClass(this, SyncManagementActivity.class);
		// Request code 0 and flags 0; tapping the notification opens SyncManagementActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		final Notification notification = new Notification(icon, contentTitle, when);
		
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		// Sound and vibration follow the device defaults, and FLAG_AUTO_CANCEL dismisses the
		// notification once it is tapped.
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		getNotificationManager().notify(FAILED_NOTIFICATION_ID, notification);
	}

	private void fireSuccessNotification(
			String version) {
		int icon = R.drawable.notification_icon_sync_success;
		
		long when = System.currentTimeMillis();
		
		Context context = this;
		CharSequence contentTitle = "Sync Success";
		CharSequence contentText = "Data successfully sent to Server";
		
		// Long.parseLong requires the server version to be a decimal number in long range;
		// otherwise NumberFormatException leaves onHandleIntent.
		synchronizationHistoryRegistry.success("Data successfully sent to Server", SynchronizationActionType.SAVE_TO_SERVER, Long.parseLong(version));
		
		Intent notificationIntent = new Intent();
		notificationIntent.setClass(this, SyncManagementActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		final Notification notification = new Notification(icon, contentTitle, when);
		
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		getNotificationManager().notify(FAILED_NOTIFICATION_ID, notification);
	}

	/**
	 * Only the upload id is cancelled; result notifications stay until they are tapped.
	 */
	private void cancelSaveToServerNotification() {
		getNotificationManager().cancel(UPLOADING_NOTIFICATION_ID);
	}

	private void fireSaveToServerNotification() {
		
		int icon = R.drawable.notification_icon_sync_inprogress;
		
		long when = System.currentTimeMillis();
		
		Context context = this;
		CharSequence contentTitle = "Syncing to Server...";
		CharSequence contentText = "Uploading your data to Feed Baby Servers";
		Intent notificationIntent = new Intent();
		notificationIntent.setClass(this, SyncManagementActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		final Notification notification = new Notification(icon, contentTitle, when);
		
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		// ONGOING_EVENT and NO_CLEAR stop the user from clearing this notification, so it stays
		// until cancelSaveToServerNotification runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		
		getNotificationManager().notify(UPLOADING_NOTIFICATION_ID, notification);
	}

	private NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

}
