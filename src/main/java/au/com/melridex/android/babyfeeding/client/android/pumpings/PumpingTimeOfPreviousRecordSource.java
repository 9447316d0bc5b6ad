/*
 * Supplies the start time of a pumping record as the time of the previous record, for the
 * time-picking dialogs.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.dialogs.feeds.TimeOfPreviousRecordSource;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;

import java.util.Date;
import java.util.List;

public class PumpingTimeOfPreviousRecordSource implements TimeOfPreviousRecordSource {

  private final PumpingsService pumpingsService;

  public PumpingTimeOfPreviousRecordSource(Context context) {
    pumpingsService = new PumpingsService(context);
  }
  
  @Override
  public Date loadTimeOfPreviousRecord() {
    // Asks for at most one record.
    List<PumpingRecord> previousRecords = pumpingsService.getAll(1);
    // With no records stored, this returns null, so callers have to handle a missing previous
    // time.
    if (previousRecords.size() < 1) {
      return null;
    } else {
      return previousRecords.get(0).getStartTime();
    }
  }
}
