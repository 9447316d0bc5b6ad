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

  public StopSleepManager(Context context) {
    this.context = context;
    this.sleepingsRegistry = new SleepingsRegistry(context);
    this.widgetStateSynchronizer = new WidgetStateSynchronizer(context);
  }

  /**
   * Binds the registry to the given baby; the other constructor uses the registry's default.
   */
  public StopSleepManager(Context context, BabyIdControl babyId) {
    this.context = context;
    this.sleepingsRegistry = new SleepingsRegistry(context, babyId);
    this.widgetStateSynchronizer = new WidgetStateSynchronizer(context);
  }

  /**
   * Ends the sleep in storage, cancels the sticky notification, updates widgets, then ends the
   * refresh loop. The notification id always comes from the current baby, even when a different
   * babyId was given.
   */
  public void stopSleep() {
    sleepingsRegistry.stopSleep();
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
        .cancel(CreateStickySleepingNotificationListener.getCurrentBabyNotificationId(context));
    widgetStateSynchronizer.synchronizeSleepEnd();
    UpdateSleepingTimeService.stop();
  }

}
