/*
 * Turns completed feeds from feeding_histories into feeding sessions and counts those sessions per
 * calendar day. getSessionDurationReport reads the allowed gap from the properties registry,
 * queries feeds in start order through the command executor, and merges each feed whose gap to the
 * current session's end is within that limit. getDailyCountsFor builds one zero-count bucket per
 * day with ReportDaysPadder, then adds one to the bucket of each session's start day, measured in
 * days before the range end.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class SessionsReportService {

    private final Context context;
    private DatabaseCommandExecutor executor;
    private ApplicationPropertiesRegistry registry;

    public SessionsReportService(final Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    public List<FeedingSessionsPerDay> getDailyCountsFor(final Date from, final Date to) {
        Map<Integer, FeedingSessionsPerDay> feedingsMap = new ReportDaysPadder<FeedingSessionsPerDay>() {

            @Override
            FeedingSessionsPerDay newInstanceFor(int daysAgo) {
                return new FeedingSessionsPerDay(daysAgo);
            }
        }.pad(from, to);
        // Flooring both ends to midnight makes daysBetween count calendar days rather than 24-hour
        // spans: a session at 23:00 two days before the date of `to` yields 2, whatever hour `to`
        // holds.
        DateTime toDateTime = new DateTime(to).withTimeAtStartOfDay();

        List<FeedingSessionDurationReport> feedingSessionsDurations = getSessionDurationReport(from, to);

        for (FeedingSessionDurationReport feedingSessionDuration : feedingSessionsDurations) {
            DateTime sessionDateTime = new DateTime(feedingSessionDuration.getStartTimeInMillis()).withTimeAtStartOfDay();
            Days duration = Days.daysBetween(sessionDateTime, toDateTime);
            int daysAgo = duration.getDays();

            // Sessions are queried with a start before `to`, so the count is zero or positive; its
            // absolute value is the key of the padded bucket for that day.
            FeedingSessionsPerDay feedingSessionsPerDay = feedingsMap.get(Math.abs(daysAgo));
            feedingSessionsPerDay.increment();
        }

        List<FeedingSessionsPerDay> feedingSessionsPerDays = new ArrayList<FeedingSessionsPerDay>(feedingsMap.values());
        // Sorting descending by days ago puts the oldest day first and the day of `to` last.
        Collections.sort(feedingSessionsPerDays, new Comparator<FeedingSessionsPerDay>() {
            @Override
            public int compare(FeedingSessionsPerDay o1, FeedingSessionsPerDay o2) {
                return o2.getDaysAgo().compareTo(o1.getDaysAgo());
            }
        });
        return feedingSessionsPerDays;
    }

    /**
     * Each returned report spans one session: its start is the first feed's start and its end the
     * latest end among the feeds merged into it. Example with a 30-minute limit: feeds
     * 10:00–10:20, 10:40–10:50 and 12:00–12:15 give 10:00–10:50 (gap 20 minutes) and 12:00–12:15
     * (gap 70 minutes).
     */
    public List<FeedingSessionDurationReport> getSessionDurationReport(final Date from, final Date to) {
        final Long acceptableFeedingSessionIntervalInMillis = registry.loadAcceptableFeedingSessionIntervalInMillis();
        final List <FeedingSessionDurationReport> feedingSessionDurations = new ArrayList<FeedingSessionDurationReport>();

        // Only the start of the range is floored, so the whole first day is included while `to`
        // stays an exact exclusive bound.
        final Date flooredFrom = new DateTime(from).withTimeAtStartOfDay().toDate();

        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursors) {
                // Rows with a null end_time are left out, and ascending start order is what lets
                // each feed be compared only with the current session.
                Cursor sessionsCursor = db.rawQuery("select start_time, end_time from feeding_histories WHERE start_time >= ? and start_time < ? and end_time is not null order by start_time asc",
                        new String[]{String.valueOf(flooredFrom.getTime()), String.valueOf(to.getTime())});
                cursors.add(sessionsCursor);

                // With no rows the cursor is already after the last row, so the loop is skipped
                // and the list stays empty.
                sessionsCursor.moveToFirst();

                FeedingSessionDurationReport feedingSessionDuration = null;

                while (!sessionsCursor.isAfterLast()) {
                    Long startTime = sessionsCursor.getLong(0);
                    Long endTime = sessionsCursor.getLong(1);

                    if (feedingSessionDuration == null) {
                        feedingSessionDuration = new FeedingSessionDurationReport(startTime, endTime);
                        feedingSessionDurations.add(feedingSessionDuration);
                    } else {
                        long interval = (startTime - feedingSessionDuration.getEndTimeInMillis());
                        // A feed starting before the session's end overlaps it; clamping to zero
                        // makes it always merge.
                        if (interval < 0) {
                            interval = 0L;
                        }
                        // Only a gap strictly above the limit opens a new session; a gap equal to
                        // it merges.
                        if (interval > acceptableFeedingSessionIntervalInMillis) {
                            feedingSessionDuration = new FeedingSessionDurationReport(startTime, endTime);
                            feedingSessionDurations.add(feedingSessionDuration);
                        } else {
                            // The session end becomes this feed's end, unless that is earlier
                            // than the current end.
                            feedingSessionDuration.setEndTimeInMillis(Math.max(feedingSessionDuration.getEndTimeInMillis(), endTime));
                        }
                    }
                    sessionsCursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
        Collections.sort(feedingSessionDurations, new Comparator<FeedingSessionDurationReport>() {
            @Override
            public int compare(FeedingSessionDurationReport o1, FeedingSessionDurationReport o2) {
                return Long.valueOf(o1.getStartTimeInMillis()).compareTo(o2.getStartTimeInMillis());
            }
        });
        return feedingSessionDurations;
    }

}
