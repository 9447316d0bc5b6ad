/*
 * Applies a time picked in the time-adjust dialog as the new start of the latest sleep, saves it
 * and tells the home widgets the sleep changed.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.dialogs.feeds.TimeAdjustedListener;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;

import java.util.Date;

public class SleepTimeAdjustedListener implements TimeAdjustedListener {

  private final SleepingsRegistry sleepingsRegistry;
  private final WidgetStateSynchronizer widgetStateSynchronizer;

  public SleepTimeAdjustedListener(Context context) {
    sleepingsRegistry = new SleepingsRegistry(context);
    widgetStateSynchronizer = new WidgetStateSynchronizer(context);
  }

  @Override
  public void onComplete(Date newTime) {
    // Drops the refresh service's cached sleep so its loop reloads the record from storage instead
    // of showing the old start time.
    UpdateSleepingTimeService.clearLatest();

    Sleeping latest = sleepingsRegistry.getLatest();
    latest.setStartTime(newTime);
    sleepingsRegistry.update(latest);
    widgetStateSynchronizer.synchronizeSleepUpdated();
  }
}
