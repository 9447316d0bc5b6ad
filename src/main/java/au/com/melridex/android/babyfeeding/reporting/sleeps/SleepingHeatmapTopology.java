/*
 * Fills a Heatmap sized by the given number of days from finished sleeps. One read-only query
 * fetches every sleep started in the window. Each row's start and duration go to injectReport,
 * which this class does not define, together with a new AddModifier per row. The heatmap is
 * returned after the query loop has finished.
 */
package au.com.melridex.android.babyfeeding.reporting.sleeps;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.reporting.heatmaps.AbstractHeatmapTopology;
import au.com.melridex.android.babyfeeding.reporting.heatmaps.Heatmap;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class SleepingHeatmapTopology extends AbstractHeatmapTopology {

  private final Activity activity;

  public SleepingHeatmapTopology(Activity activity) {
    this.activity = activity;
  }

  public Heatmap getHeatmapFor(int days) {
    final Heatmap sleepingHeatmap = new Heatmap(days);

    // The window start: today's midnight minus days + 1. For example,
    // days = 7 gives 8 days back, so a sleep crossing into the oldest day is still read.
    final Date fromDate = new DateTime().withTimeAtStartOfDay().minusDays(days).minusDays(1).toDate();
    new DatabaseCommandExecutor(activity).execute(new DatabaseCommand<Void>() {
      @Override
      public Void execute(SQLiteDatabase db, List<Cursor> cursorsToClose) {
        // The end_time is not null condition leaves out sleeps still in progress; both bounds are
        // bound as millisecond strings, and the upper one is the current time.
        Cursor cursor = db.rawQuery("select start_time, end_time from sleepings where start_time >= ? and start_time < ? and end_time is not null order by start_time asc", new String[] { String.valueOf(fromDate.getTime()), String.valueOf(System.currentTimeMillis()) });
        cursorsToClose.add(cursor);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          Long startTime = cursor.getLong(0);
          Long endTime = cursor.getLong(1);

          // The whole duration is passed on, even when the sleep runs past the current day.
          long duration = endTime - startTime;

          Date startDate = new Date(startTime);

          injectReport(startDate, duration, sleepingHeatmap, new AddModifier());

          cursor.moveToNext();
        }
        return null;
      }
    }, DatabaseAccessType.READ);

    return sleepingHeatmap;


  }

}
