/*
 * Runs a background loop that, about every 200 ms while the static started flag holds, hands the
 * latest sleep to the main sleepings activity if one is registered. The sleep is loaded once and
 * cached in a static field until clearLatest or stop clears it. stop also ends the loop, and
 * onDestroy calls it.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings;

import android.app.IntentService;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.ApplicationContext;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;

public class UpdateSleepingTimeService extends IntentService {

  /**
   * Static and volatile, so clears made from other threads and objects are seen by the loop
   * thread.
   */
  private static volatile Sleeping latest = null;

  private static volatile boolean started;

  private SleepingsRegistry sleepingsRegistry = new SleepingsRegistry(this);

  public UpdateSleepingTimeService() {
    super("UpdateSleepingTimeService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    started = true;
    try {
      while (started) {
        synchronized (ApplicationContext.MAIN_SLEEP_TIMER_ACTIVITY_LOCK) {
          if (ApplicationContext.mainSleeepingsActivity != null) {
            ApplicationContext.mainSleeepingsActivity.refreshInProgress(fetchLatest());
          }
        }
        Thread.sleep(200);
      }
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  public static void clearLatest() {
    latest = null;
  }

  private Sleeping fetchLatest() {
    if (latest == null) {
      latest = sleepingsRegistry.getLatest();
    }
    return latest;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    stop();
  }

  public static void stop() {
    started = false;
    latest = null;
  }

  public static boolean isStarted() {
    return started;
  }
}
