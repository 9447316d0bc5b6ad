/*
 * Derives the gaps between consecutive feeds in a date range from the feeding_histories table.
 * getIntervalsFor walks the feeds in start-time order and records, for each feed after the first,
 * the time from the previous feed's end to this feed's start. getSessionIntervalsFor keeps only
 * the gaps longer than the acceptable session interval loaded from the application properties, so
 * shorter gaps count as part of the same session.
 */
package au.com.melridex.android.babyfeeding.reporting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class FeedIntervalsReportTopology {

    private final Context context;

    private DatabaseCommandExecutor executor;
    private ApplicationPropertiesRegistry registry;

    public FeedIntervalsReportTopology(Context context) {
        this.context = context;
        executor = new DatabaseCommandExecutor(context);
        registry = new ApplicationPropertiesRegistryImpl(context);
    }

    /**
     * Keeps gaps strictly longer than the configured minutes; with 30 configured, a 45-minute gap
     * is kept and a gap of exactly 30 minutes is dropped.
     */
    public ReportIntervalRecords getSessionIntervalsFor(Date dateFrom, Date dateTo) {
        ReportIntervalRecords all = getIntervalsFor(dateFrom, dateTo);
        Long waitTime = registry.loadAcceptableFeedingSessionIntervalInMinutes();

        ReportIntervalRecords results = new ReportIntervalRecords();

        List<ReportIntervalRecord> allRecords = all.getSortedRecords();
        for (ReportIntervalRecord record : allRecords) {
            if (record.getDurationInMinutes() > waitTime) {
                // Copies each kept record into the new collection instead of sharing it.
                results.addRecord(new ReportIntervalRecord(record.getTimestamp(), record.getDurationInMilliseconds()));
            }
        }

        return results;
    }

    /**
     * Each record is timestamped at the previous feed's end; if feed A ends at 10:00 and feed B
     * starts at 10:40, one record at 10:00 holds 40 minutes in milliseconds.
     */
    public ReportIntervalRecords getIntervalsFor(Date dateFrom, Date dateTo) {
        final Date fromBeginningOfDay = new DateTime(dateFrom).withTimeAtStartOfDay().toDate();

        final ReportIntervalRecords reportIntervalRecords = new ReportIntervalRecords();

        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursors) {
                // Ascending order is required because each interval is measured against the feed
                // just before it.
                Cursor cursor = db.rawQuery("select start_time, end_time from feeding_histories WHERE start_time >= ? and start_time < ?order by start_time asc",
                        new String[]{
                                String.valueOf(fromBeginningOfDay.getTime()),
                                String.valueOf(dateTo.getTime())
                        });
                cursors.add(cursor);

                Long lastFeedEndTime = null;

                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    long startTime = cursor.getLong(0);
                    // Read as a string so that a missing end time shows up as null rather than as
                    // a number.
                    String endTime = cursor.getString(1);

                    if (lastFeedEndTime != null) {
                        long timeSinceLastFeed = startTime - lastFeedEndTime;
                        // Overlapping feeds, where a feed starts before the previous one ended,
                        // give a gap of zero instead of a negative one.
                        if (timeSinceLastFeed < 0) {
                            timeSinceLastFeed = 0;
                        }

                        reportIntervalRecords.addRecord(new ReportIntervalRecord(lastFeedEndTime, timeSinceLastFeed));
                    }

                    // Reset on every row, so a feed with no end time produces no interval before
                    // the next feed.
                    lastFeedEndTime = null;
                    if (endTime != null) {
                        lastFeedEndTime = Long.parseLong(endTime);
                    }

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);

        return reportIntervalRecords;
    }

}
