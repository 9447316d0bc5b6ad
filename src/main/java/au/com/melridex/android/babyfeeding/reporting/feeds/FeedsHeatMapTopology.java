/*
 * Fills a Heatmap with feeding activity for the recent days. Each finished feed's duration is
 * added at its start time, then each pause of those feeds is subtracted at the pause's start time.
 * Both database reads use the same window, from the start of the period up to the current moment.
 * The add pass runs before the subtract pass, and injectReport with its modifiers comes from
 * AbstractHeatmapTopology.
 */
package au.com.melridex.android.babyfeeding.reporting.feeds;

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

public class FeedsHeatMapTopology extends AbstractHeatmapTopology {

    private final Activity activity;

    public FeedsHeatMapTopology(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Heatmap getHeatmapFor(int days) {
        final Heatmap heatmap = new Heatmap(days);

        // The window starts at today's midnight, minus the requested days, minus six more hours.
        // For days = 7 on day D, that is 18:00 on day D-8.
        final Date date = new DateTime()
                .withTimeAtStartOfDay()
                .minusDays(days)
                .minusHours(6)
                .toDate();

        addDurationsFor(heatmap, date);
        minusPausesFor(date, heatmap);

        return heatmap;
    }

    private void addDurationsFor(final Heatmap heatmap, final Date date) {
        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(activity);

        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> toClose) {
                // Only finished feeds (end_time not null) that started in the window are read.
                // Times are epoch milliseconds bound through selection arguments.
                Cursor cursor = database.rawQuery("select start_time, end_time from feeding_histories WHERE start_time >= ? and start_time < ? and end_time is not null order by start_time asc",
                        new String[]{String.valueOf(date.getTime()), String.valueOf(System.currentTimeMillis())});

                // Registering the cursor in toClose hands its closing to the executor.
                toClose.add(cursor);

                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop body never runs.
                cursor.moveToFirst();

                while(!cursor.isAfterLast()) {

                    final Long startTime = cursor.getLong(0);
                    final Long endTime = cursor.getLong(1);
                    // The whole duration is reported against the feed's start time; how it is
                    // spread over cells is left to injectReport.
                    final long duration = endTime - startTime;

                    final Date startTimeDate = new Date(startTime);

                    injectReport(startTimeDate, duration, heatmap, new AddModifier());

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Pauses are selected by joining to their feed and filtering on the feed's start time. A pause
     * of any feed in the window is therefore included whatever its own times are.
     */
    private void minusPausesFor(final Date date, final Heatmap heatmap) {
        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(activity);

        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> toClose) {
                Cursor cursor = database.rawQuery("select fp.start_time as start_time, fp.end_time as end_time from feeding_histories fh, feeding_pauses fp WHERE fh.start_time >= ? and fh.start_time < ? " +
                        "and fh.id = fp.feeding_history_id " +
                        "AND fh.end_time is not null",
                        new String[]{String.valueOf(date.getTime()), String.valueOf(System.currentTimeMillis())});

                toClose.add(cursor);

                cursor.moveToFirst();

                while(!cursor.isAfterLast()) {

                    final Long startTime = cursor.getLong(0);
                    final Long endTime = cursor.getLong(1);
                    final long duration = endTime - startTime;

                    final Date startTimeDate = new Date(startTime);

                    // MinusModifier makes injectReport take the pause length away from the heatmap
                    // instead of adding it.
                    injectReport(startTimeDate, duration, heatmap, new MinusModifier());

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);
    }

}
