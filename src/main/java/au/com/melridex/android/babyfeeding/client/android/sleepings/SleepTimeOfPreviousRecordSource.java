/*
 * Supplies the time dialog with the start time of the second of the two records that getAll(2)
 * returns.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.dialogs.feeds.TimeOfPreviousRecordSource;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;

import java.util.Date;
import java.util.List;

public class SleepTimeOfPreviousRecordSource implements TimeOfPreviousRecordSource {

  private final SleepingsRegistry sleepingsRegistry;

  public SleepTimeOfPreviousRecordSource(Context context) {
    sleepingsRegistry = new SleepingsRegistry(context);
  }

  @Override
  public Date loadTimeOfPreviousRecord() {
    List<Sleeping> latestTwo = sleepingsRegistry.getAll(2);
    // With no record or only one, there is nothing at index 1, so null is returned.
    if (latestTwo.size() < 2) {
      return null;
    }
    return latestTwo.get(1).getStartTime();
  }
}
