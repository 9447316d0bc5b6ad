/*
 * Moves the most recent pumping record to a time the user has just picked, saves it and resyncs
 * pumping alarms.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.UpdateMainPumpingsTimerService;
import au.com.melridex.android.babyfeeding.client.android.dialogs.feeds.TimeAdjustedListener;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;

import java.util.Date;

public class PumpingTimeAdjustedListener implements TimeAdjustedListener {
  private final PumpingsService pumpingsService;
  private final PumpingsStateSynchronizer pumpingsStateSynchronizer;

  public PumpingTimeAdjustedListener(Context context) {
    this.pumpingsService = new PumpingsService(context);
    this.pumpingsStateSynchronizer = new PumpingsStateSynchronizer(context);
  }

  @Override
  public void onComplete(Date newTime) {
    // The reload flag for the main pumpings timer is set before the record changes.
    UpdateMainPumpingsTimerService.markReloadRequired();
    // Whatever getLatest returns is the record that gets moved; no other record is touched.
    PumpingRecord latest = pumpingsService.getLatest();
    latest.setPumpingTime(newTime);
    pumpingsService.update(latest);
    // Alarms are resynced only after the update is saved.
    pumpingsStateSynchronizer.synchronizeUpdate(latest);
  }
}
