/*
 * Counts excretion records per calendar day for recent days and measures the gaps between
 * consecutive records, reading the excretions table through DatabaseCommandExecutor. For daily
 * counts, getAllWithinRange pre-fills a LinkedHashMap with a zero for each yyyyMMdd day from today
 * back the requested number of days, then adds one to the key of each matching row;
 * getReportPerDayFor parses the keys back to dates and keeps that order, newest first. A null type
 * selects every row, DRY_DIAPER only its own rows, and any other type its own rows plus
 * POO_AND_PEE rows.
 */
package au.com.melridex.android.babyfeeding.reporting.excretions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.reporting.ReportIntervalRecord;
import au.com.melridex.android.babyfeeding.reporting.ReportIntervalRecords;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class ExcretionsReportsTopology {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance; the same pattern
     * both builds the day keys and parses them back.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMATTER = new ThreadLocal<SimpleDateFormat>() {

        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd");
        }
    };

    private final Context context;

    public ExcretionsReportsTopology(Context context) {
        this.context = context;
    }

    public List<DiapersPerDay> getReportPerDayFor(ExcretionType excretionType) {
        // The default of 21 yields 22 days, because the day loop includes both today and the 21st
        // day back.
        return getReportPerDayFor(excretionType, 21);
    }

    public List<DiapersPerDay> getReportPerDayFor(ExcretionType excretionType, int limit) {
        LinkedHashMap<String, Integer> results = getAllWithinRange(excretionType, limit);

        List<DiapersPerDay> diapersPerDays = new ArrayList<DiapersPerDay>();
        for (Map.Entry<String, Integer> entry : results.entrySet()) {
            Integer value = entry.getValue();
            diapersPerDays.add(new DiapersPerDay(excretionType, parse(entry.getKey()), value));
        }
        return diapersPerDays;
    }

    /**
     * Keys come from the same formatter, so parsing returns midnight of that day in the default
     * time zone; a ParseException is rethrown unchecked.
     */
    private Date parse(String key) {
        try {
            return DATE_FORMATTER.get().parse(key);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    private LinkedHashMap<String, Integer> getAllWithinRange(final ExcretionType excretionType, int daysToRetrieve) {
        final LinkedHashMap<String, Integer> results = new LinkedHashMap<String, Integer>();

        DateTime originalToDate = new DateTime().withTimeAtStartOfDay();
        // i runs from 0 to daysToRetrieve inclusive, inserting today first, so the map holds
        // daysToRetrieve + 1 keys in newest-to-oldest order.
        for (int i = 0; i <= daysToRetrieve; i++) {
            DateTime date = originalToDate.minusDays(i);
            results.put(DATE_FORMATTER.get().format(date.toDate()), 0);
        }

        // The lower bound is midnight of the oldest key's day and the upper bound is the current
        // time, so rows fall on the pre-filled days and later-dated rows are ignored.
        final Date from = new DateTime().withTimeAtStartOfDay().minusDays(daysToRetrieve).toDate();
        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);
        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursors) {
                Cursor rawQuery;
                if (excretionType == null) {
                    rawQuery = db.rawQuery("select excretion_time from excretions where excretion_time >= ? and excretion_time < ?",
                            new String[]{String.valueOf(from.getTime()), String.valueOf(System.currentTimeMillis())});
                } else {
                    if (ExcretionType.DRY_DIAPER == excretionType) {
                        rawQuery = db.rawQuery("select excretion_time from excretions where excretion_time >= ? and excretion_time < ? and type = ? "
                                        ,
                                new String[]{String.valueOf(from.getTime()), String.valueOf(System.currentTimeMillis()), ExcretionType.DRY_DIAPER.name()});
                    } else {
                        // The POO_AND_PEE name is inlined into the SQL, so rows of that type are
                        // counted alongside the requested type.
                        rawQuery = db.rawQuery("select excretion_time from excretions where excretion_time >= ? and excretion_time < ? and (type = ? or type = '" + ExcretionType.POO_AND_PEE.name() + "')",
                                new String[]{String.valueOf(from.getTime()), String.valueOf(System.currentTimeMillis()), excretionType.name()});
                    }
                }
                cursors.add(rawQuery);
                rawQuery.moveToFirst();
                while (!rawQuery.isAfterLast()) {
                    Long excretionTimeInMillis = rawQuery.getLong(0);
                    Date excretionTime = new Date(excretionTimeInMillis);
                    String excretionTimeKey = DATE_FORMATTER.get().format(excretionTime);
                    // The key is expected to be pre-filled by the loop above; the count is read,
                    // incremented and stored back.
                    int count = results.get(excretionTimeKey) + 1;
                    results.put(excretionTimeKey, count);
                    rawQuery.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);

        return results;
    }

    public ReportIntervalRecords getIntervalsFor(final ExcretionType excretionType, Date from, final Date to) {
        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);
        // Flooring includes the whole first day; `to` is used as an exact exclusive bound.
        final Date flooredFrom = new DateTime(from).withTimeAtStartOfDay().toDate();
        final ReportIntervalRecords reportIntervalRecords = new ReportIntervalRecords();
        // Upper bound as epoch millis, matching how excretion_time is stored
        final String toInMillis = String.valueOf(to == null ? null : to.getTime());

        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursors) {
                Cursor rawQuery;

                if (excretionType == null) {
                    rawQuery = db.rawQuery("select excretion_time from excretions where excretion_time >= ? and excretion_time < ? order by excretion_time asc",
                            new String[]{String.valueOf(flooredFrom.getTime()), toInMillis});
                } else if (ExcretionType.DRY_DIAPER == excretionType) {
                    rawQuery = db.rawQuery("select excretion_time from excretions where excretion_time >= ? and excretion_time < ? and type = ? order by excretion_time asc",
                            new String[]{String.valueOf(flooredFrom.getTime()), toInMillis, excretionType.name()});
                } else {
                    // Here any other non-null type also matches POO_AND_PEE rows.
                    rawQuery = db.rawQuery("select excretion_time from excretions where excretion_time >= ? and excretion_time < ? and (type = ? or type = '" + ExcretionType.POO_AND_PEE.name() + "') order by excretion_time asc",
                            new String[]{String.valueOf(flooredFrom.getTime()), toInMillis, excretionType.name()});
                }
                cursors.add(rawQuery);
                rawQuery.moveToFirst();

                // Holds the previous row's time; it is null only for the first row, so n rows give
                // n - 1 records. Example: rows at 08:00, 11:00 and 12:30 give a three-hour record
                // at 08:00 and a 90-minute record at 11:00.
                Long previousExcretionTime = null;

                while (!rawQuery.isAfterLast()) {
                    Long excretionTime = rawQuery.getLong(0);
                    if (null != previousExcretionTime) {
                        long interval = (excretionTime - previousExcretionTime);
                        // Rows are sorted ascending, so this only guards against a negative gap by
                        // recording zero.
                        if (interval < 0) {
                            interval = 0L;
                        }
                        // Each record is keyed by the earlier timestamp and carries the gap to the
                        // next one.
                        reportIntervalRecords.addRecord(new ReportIntervalRecord(previousExcretionTime, interval));
                    }
                    previousExcretionTime = excretionTime;
                    rawQuery.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);

        return reportIntervalRecords;
    }
}
