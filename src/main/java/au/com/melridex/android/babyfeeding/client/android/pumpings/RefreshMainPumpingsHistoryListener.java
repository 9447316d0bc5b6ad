/*
 * Reloads the main pumpings history on a background thread and passes the results to
 * MainPumpingsActivity.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.List;

public class RefreshMainPumpingsHistoryListener implements GeneralListener {

  private final MainPumpingsActivity activity;
  private PumpingsService pumpingsService;
  private ApplicationPropertiesRegistry registry;

  public RefreshMainPumpingsHistoryListener(MainPumpingsActivity activity) {
    this.activity = activity;
    this.pumpingsService = new PumpingsService(activity);
    this.registry = new ApplicationPropertiesRegistryImpl(activity);
  }

  @Override
  public void onEvent() {
    // Events and direct calls take the same path.
    execute();
  }

  public void execute() {
    // Every call starts its own new thread, so the database reads stay off the calling thread.
    new Thread(){
      @Override
      public void run() {
        // The number of recent records shown comes from the registry setting, read when the thread
        // runs.
        List<PumpingRecord> recentRecords =  pumpingsService.getAll(registry.getMaxNumberOfRecentItems());
        PumpingRecord latestRecord = pumpingsService.getLatest();
        // refreshHistory is called from this worker thread, not from the UI thread.
        activity.refreshHistory(recentRecords, latestRecord);
      }
    }.start();
  }

}
