/*
 * Ends an ongoing sleep for one baby and updates what depends on it: the stored record, that
 * baby's sticky notification, the home widgets and the running time-refresh loop.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings;

import android.app.NotificationManager;
import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickySleepingNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;

public class StopSleepManager {

  private final SleepingsRegistry sleepingsRegistry;
  private final WidgetStateSynchronizer widgetStateSynchronizer;
  private final Context context;
  /**
   * Default for the one-argument constructor: the sentinel resolves to the baby selected when
   * stopSleep runs, and that baby's notification is the one cancelled.
   */
  private BabyIdControl babyId = BabyIdControl.ALWAYS_MOST_UP_TO_DATE_AT_TIME_OF_CALL();

  public StopSleepManager(Context context) {
    this.context = context;
    this.sleepingsRegistry = new SleepingsRegistry(context);
    this.widgetStateSynchronizer = new WidgetStateSynchronizer(context);
  }

  /**
   * Also scopes the registry to the given baby, so the stored sleep and the cancelled notification
   * belong to the same baby.
   */
  public StopSleepManager(Context context, BabyIdControl babyId) {
    this.context = context;
    this.sleepingsRegistry = new SleepingsRegistry(context, babyId);
    this.babyId = babyId;
    this.widgetStateSynchronizer = new WidgetStateSynchronizer(context);
  }

  /**
   * Ends the sleep in storage, cancels the sticky notification, updates widgets, then ends the
   * refresh loop. The notification cancelled is that of the baby whose sleep ends.
   */
  public void stopSleep() {
    sleepingsRegistry.stopSleep();
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
        .cancel(CreateStickySleepingNotificationListener.getBabyNotificationId(context, babyId.get(context)));
    widgetStateSynchronizer.synchronizeSleepEnd();
    // Clears the static running flag and the cached sleep, so the service loop exits on its next
    // check.
    UpdateSleepingTimeService.stop();
  }

}
