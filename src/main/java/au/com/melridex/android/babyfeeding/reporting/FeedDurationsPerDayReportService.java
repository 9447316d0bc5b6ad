/*
 * Builds per-day feeding durations for a date range from the feeding_histories and feeding_pauses
 * tables. A padded map keyed by day offset is filled first. The first query adds each completed
 * feed's length to its day and records which day each feed id went to. The second query uses that
 * record to subtract pauses from the right day, so the two commands must run in this order. The
 * days are returned sorted by offset, from the most recent day backwards.
 */
package au.com.melridex.android.babyfeeding.reporting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class FeedDurationsPerDayReportService {

    private final DatabaseCommandExecutor executor;

    private final Context context;

    public FeedDurationsPerDayReportService(Context applicationContext) {
        executor = new DatabaseCommandExecutor(applicationContext);
        context = applicationContext;
    }

    public List<DailyFeedDuration> getDailyReportsFor(Date dateFrom, Date dateTo) {
        // Moves the range start to midnight so a whole first day is covered by the query and the
        // padding.
        Date fromBeginningOfDay = new DateTime(dateFrom).withTimeAtStartOfDay().toDate();

        // The map key is the day offset; the anonymous subclass only decides how a blank entry is
        // built.
        Map<Integer, DailyFeedDuration> dailyFeedDurations = new ReportDaysPadder<DailyFeedDuration>() {
            @Override
            DailyFeedDuration newInstanceFor(int daysAgo) {
                return new DailyFeedDuration(daysAgo);
            }
        }.pad(fromBeginningOfDay, dateTo);

        // Filled by the first query and read by the second; pauses whose feed id is absent here
        // are ignored.
        final Map<Long, DailyFeedDuration> feedIdToDailyDuration = new HashMap<>();

        // Day offsets are counted back from midnight of dateTo's day, so a feed started yesterday
        // at 23:00 gets offset 1 even if dateTo is today at 10:00.
        final DateTime toDay = new DateTime(dateTo).withTimeAtStartOfDay();

        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursors) {
                // Only feeds that have an end time are summed; the range is inclusive of the start
                // and exclusive of dateTo.
                Cursor cursor = db.rawQuery("select id, start_time, end_time from feeding_histories WHERE start_time >= ? and start_time < ? and end_time is not null order by start_time desc",
                                            new String[] {
                                                String.valueOf(fromBeginningOfDay.getTime()),
                                                String.valueOf(dateTo.getTime())
                                            });
                cursors.add(cursor);

                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    long feedId = cursor.getLong(0);
                    long startTime = cursor.getLong(1);
                    long endTime = cursor.getLong(2);

                    long duration = endTime - startTime;
                    Date historyStartTime = new Date(startTime);
                    DateTime historyStartTimeAtStartOfDay = new DateTime(historyStartTime).withTimeAtStartOfDay();
                    Days daysAgo = Days.daysBetween(historyStartTimeAtStartOfDay, toDay);

                    // The lookup expects the padded map to already hold an entry for every offset
                    // a row in the range can produce.
                    DailyFeedDuration dailyFeedDuration = dailyFeedDurations.get(daysAgo.getDays());
                    dailyFeedDuration.add(duration);
                    feedIdToDailyDuration.put(feedId, dailyFeedDuration);
                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);

        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursors) {
                // Columns are read by position below: 1 as start, 2 as end and 3 as the feed id,
                // so this relies on the table's column order. Only the lower bound is filtered,
                // and the feed-id map limits pauses to feeds found by the first query.
                Cursor cursor = db.rawQuery("select * from feeding_pauses where start_time >= ?",
                        new String[] {
                                String.valueOf(fromBeginningOfDay.getTime())
                        });
                cursors.add(cursor);

                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    Long startTime = cursor.getLong(1);
                    Long endTime = cursor.getLong(2);
                    Long feedId = cursor.getLong(3);

                    long pauseDuration = endTime - startTime;

                    DailyFeedDuration dailyFeedDuration = feedIdToDailyDuration.get(feedId);
                    if (dailyFeedDuration != null) {
                        dailyFeedDuration.minus(pauseDuration);
                    }

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);

        ArrayList<DailyFeedDuration> result = new ArrayList<>(dailyFeedDurations.values());
        // Ascending by offset, so today (0) comes first.
        Collections.sort(result, new Comparator<DailyFeedDuration>() {
            @Override
            public int compare(DailyFeedDuration o1, DailyFeedDuration o2) {
                return o1.getDaysAgo().compareTo(o2.getDaysAgo());
            }
        });

        return result;
    }

}
