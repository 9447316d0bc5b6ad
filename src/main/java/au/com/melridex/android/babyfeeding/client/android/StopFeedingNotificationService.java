/*
 * Handles each intent it receives by checking for a feed still in progress, but only while
 * notifications are enabled. It asks the factory for the next stop-feeding request that matches
 * that feed's elapsed time. If one is returned, postNotification shows it in the status bar with
 * sound and vibration and then records it with the feeding notification service. The request
 * supplies the title, message, notification id and trigger, and the trigger's repeat flag decides
 * whether the sound keeps playing.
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

/**
 * Sends notifications to the notification area when a baby's feeding period in
 * progress has reached one of the configurable times set by a user. Notification
 * will only occur if the notification service has been enabled.
 * 
 */
public class StopFeedingNotificationService extends IntentService {

  private FeedingService feedingService = new FeedingServiceImpl(this);

  private FeedingNotificationService feedingNotificationService = new FeedingNotificationServiceImpl(this);

  private FeedingNotificationFactory feedingNotificationFactory = new FeedingNotificationFactoryImpl(this);
  
  private ApplicationPropertiesRegistry applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(this);

  public StopFeedingNotificationService() {
    super("StopFeedingNotificationService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // IntentService runs this on a worker thread, one intent at a time; nothing happens when
    // notifications are disabled, when there is no feed, or when the latest feed has finished.
    if (NotificationStatus.isEnabled()) {
      FeedingHistory latest = feedingService.getLatest();

      if (latest != null && latest.isInProgress()) {
        // The feed's elapsed duration is what the factory is asked about; on a null result nothing
        // is posted or recorded.
        FeedingNotificationRequest feedingNotificationRequest = feedingNotificationFactory.getNextFor(latest, FeedingNotificationType.STOP_FEEDING,
            latest.getDurationInMilliseconds());
        if (feedingNotificationRequest != null) {
          postNotification(feedingNotificationRequest);
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  private void postNotification(FeedingNotificationRequest feedingNotificationRequest) {
    NotificationManager notificationManager;
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    
    int icon;
    // The icon follows the pro flag from the properties registry.
    if (applicationPropertiesRegistry.isPro()) {
      icon = R.drawable.icon_pro;
    } else {
      icon = R.drawable.icon_lite;
    }

    Notification notification = new Notification(icon, feedingNotificationRequest.getTitle(),
        System.currentTimeMillis());

    Context context = getApplicationContext();
    CharSequence contentTitle = feedingNotificationRequest.getTitle();
    CharSequence contentText = feedingNotificationRequest.getMessage();
    // Tapping the notification sends a broadcast whose action is the package name plus
    // ".NotifyFeedingTimeBroadcastReceiver", rather than starting an activity.
    Intent notificationIntent = new Intent();
    notificationIntent.setAction(getPackageName() + ".NotifyFeedingTimeBroadcastReceiver");
    PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, 0);

    notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.defaults |= Notification.DEFAULT_VIBRATE;

    // FLAG_INSISTENT repeats the sound until the notification is cancelled or the notification
    // window is opened, and FLAG_AUTO_CANCEL removes it once tapped.
    if (feedingNotificationRequest.getTrigger().isRepeatingAlarm()) {
      notification.flags |= Notification.FLAG_INSISTENT;
    }
    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    // Posting with the same id as an earlier notification replaces that one instead of adding
    // another.
    notificationManager.notify(feedingNotificationRequest.getNotificationId(), notification);

    // Recorded only after posting, under the stop-feeding type, with the feed and the trigger that
    // produced the request.
    feedingNotificationService.registerNotification(FeedingNotificationType.STOP_FEEDING, feedingNotificationRequest.getFeedingHistory(),
        feedingNotificationRequest.getTrigger());
  }
}
