/*
 * Produces reports by querying the SQLite feeding tables directly, each query wrapped in a
 * DatabaseCommand run by the executor in READ mode, with every opened cursor added to the list it
 * supplies. Daily reports pad one report per day, add each finished feed in the range to its day's
 * per-type report, then subtract pause time day by day and sort newest first. Feed duration
 * reports build one entry per finished feed and subtract each of its pauses. The period report
 * totals every feed since 'from', counting unfinished feeds up to now, then subtracts finished
 * pauses per type.
 */
package au.com.melridex.android.babyfeeding.reporting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class ReportsTopologySqlImpl implements ReportsTopology {

    private final Context context;
    private final DatabaseCommandExecutor executor;
    private ApplicationPropertiesRegistry registry;

    public ReportsTopologySqlImpl(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    @Override
    public List<DailyFeedingReport> getDailyReportsFor(Date _from, Date to) {
        // Moving 'from' to midnight makes the padder, which keeps only days whose start is not
        // before 'from', include the first day, and widens the query to cover that whole day.
        final Date from = new DateTime(_from).withTimeAtStartOfDay().toDate();

        // Bottle and solids units come from the application properties registry, so every report
        // total is kept in those units.
        final BottleMeasurementType bottleMeasurementType = registry.loadBottleMeasurementType();
        final SolidsMeasurementType solidsMeasurementType = registry.loadSOlidsMeasurementType();
        // The anonymous padder captures 'to' and both units; each index becomes a day report with
        // fresh left, right, bottle and solids type reports.
        ReportDaysPadder<DailyFeedingReport> reportDaysPadder = new ReportDaysPadder<DailyFeedingReport>() {
            @Override
            DailyFeedingReport newInstanceFor(int index) {
                // Day labels count back from the day of 'to', as the pad indexes do.
                Date currentDate = new DateTime(to).withTimeAtStartOfDay().minusDays(index).toDate();
                return new DailyFeedingReport(
                        currentDate,
                        new FeedingTypeReport(FeedingType.LEFT, bottleMeasurementType),
                        new FeedingTypeReport(FeedingType.RIGHT, bottleMeasurementType),
                        new BottleFeedingTypeReport(bottleMeasurementType),
                        new SolidsFeedingTypeReport(bottleMeasurementType, solidsMeasurementType));
            }
        };

        // Keys run from 0 for the day of 'to' up to the day of 'from'; the query loop finds each
        // feed's report through the same index.
        final Map<Integer,DailyFeedingReport> indexedReports = reportDaysPadder.pad(from, to);

        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Left outer joins keep feeds that have no bottle or solids detail row, leaving
                // those columns null. Rows are feeds with start_time at or after 'from' and before
                // 'to' that have an end time, so unfinished feeds are left out. Column positions
                // follow the select list: 1 type, 2 start, 3 end, 5 ml, 6 oz, 7 bottle unit, 8
                // solids unit, 9 solids quantity.
                Cursor cursor = database.rawQuery("select " +
                        "fh.id as fh_id, " +
                        "fh.type as fh_type, " +
                        "fh.start_time as fh_start_time, " +
                        "fh.end_time as fh_end_time, " +
                        "bfhd.id as bfhd_id, " +
                        "bfhd.ml as bfhd_ml, " +
                        "bfhd.oz as bfhd_oz, " +
                        "bfhd.measurement_type as bfhd_measurement_type, " +
                        "sfhd.measurement_type as sfhd_measurement_type, " +
                        "sfhd.quantity as sfhd_quantity " +
                        "from feeding_histories fh " +
                        "LEFT OUTER JOIN bottle_feeding_history_details bfhd " +
                        " on fh.id = bfhd.feeding_history_id " +
                        "LEFT OUTER JOIN solids_feeding_history_details sfhd " +
                        " on fh.id = sfhd.feeding_history_id " +
                        "WHERE fh.start_time >= ? and fh.start_time < ? AND fh.end_time is not null order by start_time desc", new String[]{String.valueOf(from.getTime()), String.valueOf(to.getTime())});
                cursors.add(cursor);

                // On an empty result moveToFirst fails and isAfterLast is true, so the loop body
                // never runs.
                cursor.moveToFirst();
                // Computed once: midnight of 'to' is the reference for every row's day index.
                DateTime toDate = new DateTime(to).withTimeAtStartOfDay();

                while (!cursor.isAfterLast()) {
                    long startDateInMilliseconds = cursor.getLong(2);
                    long endDateInMilliseconds = cursor.getLong(3);
                    // valueOf throws if the stored type name is not a FeedingType constant.
                    FeedingType feedingType = FeedingType.valueOf(cursor.getString(1));
                    Date startDate = new Date(startDateInMilliseconds);
                    DateTime startDateTime = new DateTime(startDate).withTimeAtStartOfDay();
                    // Whole days from the feed's midnight to the midnight of 'to' give the pad
                    // index; e.g. 'to' on Wednesday and a feed on Tuesday 08:00 give 1. Since
                    // feeds start on or after the normalised 'from' and before 'to', the index
                    // falls within the padded keys.
                    Days daysBetween = Days.daysBetween(startDateTime, toDate);
                    DailyFeedingReport report = indexedReports.get(daysBetween.getDays());

                    // Non-bottle feeds pass this zero quantity in the report's unit;
                    // solidsQuantity stays null unless the feed is solids.
                    BottleQuantity bottleQuantity = BottleQuantity.zero(bottleMeasurementType.getMeasurementType());

                    FeedingTypeReport feedingTypeReport = null;
                    SolidsQuantity solidsQuantity = null;
                    switch (feedingType) {
                        case LEFT:
                            feedingTypeReport = report.getLeftTypeReport();
                            break;
                        case RIGHT:
                            feedingTypeReport = report.getRightTypeReport();
                            break;
                        case SOLIDS:
                            String solidsMeasurementTypeStr = cursor.getString(8);

                            solidsQuantity = SolidsQuantity.fromStorableValue(cursor.getString(9), SolidsMeasurementType.valueOf(solidsMeasurementTypeStr));
                            feedingTypeReport = report.getSolidsTypeReport();
                            break;
                        case BOTTLE:
                            feedingTypeReport = report.getBottleTypeReport();
                            // The unit is read from the row, so each bottle feed is parsed as
                            // recorded: METRIC from the integer ml column, any other unit from the
                            // oz text column.
                            BottleMeasurementType measurementType = BottleMeasurementType.valueOf(cursor.getString(7));

                            switch (measurementType) {
                                case METRIC:
                                    bottleQuantity = BottleQuantity.metricValueOf(cursor.getInt(5));
                                    break;
                                default:
                                    bottleQuantity = BottleQuantity.imperialValueOf(cursor.getString(6));
                                    break;
                            }
                            break;
                    }

                    // The duration is end minus start with pauses still included; they are taken
                    // off per day after the query.
                    feedingTypeReport.addFeed(endDateInMilliseconds - startDateInMilliseconds, bottleQuantity, solidsQuantity);

                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);

        // HashMap values come out in no set order, which is why the list is sorted by day, newest
        // first, below.
        List<DailyFeedingReport> dailyFeedingReports = new ArrayList(indexedReports.values());

        // Runs one pause query per padded day, so days with no feeds still cost a query.
        for (DailyFeedingReport dailyFeedingReport : dailyFeedingReports) {
            minusPausesFor(dailyFeedingReport);
        }

        Collections.sort(dailyFeedingReports, new Comparator<DailyFeedingReport>() {
            @Override
            public int compare(DailyFeedingReport lhs, DailyFeedingReport rhs) {
                return rhs.getDay().compareTo(lhs.getDay());
            }
        });

        return dailyFeedingReports;
    }

    /**
     * Subtracts each feeding type's total pause time for one day from that type's report within
     * the daily report, choosing feeds by their start time within the day.
     */
    private void minusPausesFor(final DailyFeedingReport dailyFeedingReport) {
        final Date day = dailyFeedingReport.getDay();
        final Date from = new DateTime(day).withTimeAtStartOfDay().toDate();
        // millisOfDay().withMaximumValue() gives the last millisecond of the same day,
        // 23:59:59.999.
        final Date to = new DateTime(day).millisOfDay().withMaximumValue().toDate();

        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Per type, SUM(end) minus SUM(start) equals the summed pause lengths; e.g. pauses
                // 10:00–10:05 and 11:00–11:02 give 7 minutes. A type with no pauses yields no row
                // and keeps its full duration.
                Cursor cursor = database.rawQuery("select " +
                        "fh.type as fh_type, " +
                        "SUM(fp.start_time) as start_times, " +
                        "SUM(fp.end_time) as end_times " +
                        "from feeding_histories fh, feeding_pauses fp " +
                        "WHERE fh.start_time >= ? and fh.start_time < ? " +
                        "and fh.id = fp.feeding_history_id " +
                        "AND fh.end_time is not null GROUP BY fh.type", new String[]{String.valueOf(from.getTime()), String.valueOf(to.getTime())});
                cursors.add(cursor);

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    String feedingType = cursor.getString(0);
                    Long beginningOfPauses = cursor.getLong(1);
                    Long endOfPauses = cursor.getLong(2);
                    long duration = endOfPauses - beginningOfPauses;

                    FeedingType currentFeedingType = FeedingType.valueOf(feedingType);

                    switch (currentFeedingType) {
                        case LEFT:
                            dailyFeedingReport.getLeftTypeReport().minusDuration(duration);
                            break;
                        case RIGHT:
                            dailyFeedingReport.getRightTypeReport().minusDuration(duration);
                            break;
                        case SOLIDS:
                            dailyFeedingReport.getSolidsTypeReport().minusDuration(duration);
                            break;
                        case BOTTLE:
                            dailyFeedingReport.getBottleTypeReport().minusDuration(duration);
                            break;
                    }

                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }


    @Override
    public List<HourlyFeedingReport> getHourlyReportsFor(Date from, Date to) {
        return null;
    }

    @Override
    public List<FeedDurationReport> getFeedDurationsFor(Date _from, Date to) {
        // Same midnight normalisation as the daily report, so the whole first day is included.
        final Date from = new DateTime(_from).withTimeAtStartOfDay().toDate();

        // Feed id to its report, so pause rows from the second query can find the feed they belong
        // to.
        final Map<Long, FeedDurationReport> idToFeedReport = new HashMap<Long, FeedDurationReport>();

        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursors) {
                // Finished feeds with start time from 'from' (inclusive) to 'to' (exclusive), read
                // by position: 0 id, 1 start, 2 end, 3 type.
                Cursor cursor = db.rawQuery("select " +
                        "fh.id, " +
                        "fh.start_time as fh_start_time, " +
                        "fh.end_time as fh_end_time, " +
                        "fh.type as fh_type " +
                        "from feeding_histories fh WHERE fh_start_time >= ? and fh_start_time < ? AND fh_end_time is not null order by fh_start_time desc", new String[]{String.valueOf(from.getTime()), String.valueOf(to.getTime())});
                cursors.add(cursor);

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    long feedId = cursor.getLong(0);
                    long startDateInMilliseconds = cursor.getLong(1);
                    long endDateInMilliseconds = cursor.getLong(2);
                    long durationInMilliseconds = endDateInMilliseconds - startDateInMilliseconds;
                    FeedingType feedingType = FeedingType.valueOf(cursor.getString(3));

                    // Starts with the full end minus start duration; the pause loop below reduces
                    // it.
                    FeedDurationReport feedDurationReport = new FeedDurationReport(durationInMilliseconds, new Date(startDateInMilliseconds), feedingType);
                    idToFeedReport.put(feedId, feedDurationReport);
                    cursor.moveToNext();
                }

                // One row per pause of a finished feed in the same range; columns 3 and 4 are the
                // pause's own start and end.
                Cursor pausesCursor = db.rawQuery("select " +
                        "fh.id, " +
                        "fh.start_time as fh_start_time, " +
                        "fh.end_time as fh_end_time, " +
                        "fp.start_time as fp_start_time, " +
                        "fp.end_time as fp_end_time " +
                        "from feeding_histories fh, feeding_pauses fp WHERE fh.id = fp.feeding_history_id AND fh_start_time >= ? and fh_start_time < ? AND fh_end_time is not null order by fh_start_time desc", new String[]{String.valueOf(from.getTime()), String.valueOf(to.getTime())});
                cursors.add(pausesCursor);

                pausesCursor.moveToFirst();

                while (!pausesCursor.isAfterLast()) {
                    long feedId = pausesCursor.getLong(0);
                    long startPauseDate = pausesCursor.getLong(3);
                    long endPauseDate = pausesCursor.getLong(4);
                    long pauseDuration = endPauseDate - startPauseDate;

                    FeedDurationReport feedDurationReport = idToFeedReport.get(feedId);

                    // A pause whose feed id is not in the map is skipped; each other pause is
                    // subtracted separately, so a feed with several pauses is reduced several
                    // times.
                    if (feedDurationReport != null) {
                        feedDurationReport.minus(pauseDuration);
                    }

                    pausesCursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);

        // HashMap values lose the query order, so the result is re-sorted newest first, as the
        // other reports are.
        List<FeedDurationReport> result = new ArrayList(idToFeedReport.values());
        Collections.sort(result, new Comparator<FeedDurationReport>() {
            @Override
            public int compare(FeedDurationReport lhs, FeedDurationReport rhs) {
                Date lhsStartTime = lhs.getStartTime();
                Date rhsStartTime = rhs.getStartTime();

                return rhsStartTime.compareTo(lhsStartTime);
            }
        });
        return result;
    }

    @Override
    public AggregatedPeriodFeedingReport getPeriodFeedingReportFrom(Date from) {
        // One accumulator per feeding type, filled by the query loop and then reduced by the pause
        // pass.
        final AggregatedPeriodFeedingReportType leftFeedingReport = new AggregatedPeriodFeedingReportType(FeedingType.LEFT);
        final AggregatedPeriodFeedingReportType rightFeedingReport = new AggregatedPeriodFeedingReportType(FeedingType.RIGHT);
        final AggregatedPeriodFeedingReportType bottleFeedingReport = new AggregatedPeriodFeedingReportType(FeedingType.BOTTLE);
        final AggregatedPeriodFeedingReportType solidFeedingReport = new AggregatedPeriodFeedingReportType(FeedingType.SOLIDS);

        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // No end-time filter here, so feeds still in progress are included; columns are 0
                // type, 1 start, 2 end.
                Cursor cursor = database.rawQuery("select " +
                        "fh.type as fh_type, " +
                        "fh.start_time as fh_start_time, " +
                        "fh.end_time as fh_end_time " +
                        "from feeding_histories fh " +
                        "WHERE fh.start_time >= ? order by start_time desc", new String[]{String.valueOf(from.getTime())});
                cursors.add(cursor);

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    String strFeedingType = cursor.getString(0);
                    long startDateInMilliseconds = cursor.getLong(1);
                    // An unfinished feed is measured up to the current time; the end column is
                    // read as text so a null can be told apart from a number, e.g. a feed started
                    // 20 minutes ago with no end adds 20 minutes.
                    long endDateInMilliseconds = System.currentTimeMillis();

                    String endDateString = cursor.getString(2);
                    if (endDateString != null) {
                        endDateInMilliseconds = Long.parseLong(endDateString);
                    }
                    // Like the daily report, this includes pause time, which the pause pass
                    // removes afterwards.
                    long duration = endDateInMilliseconds - startDateInMilliseconds;

                    FeedingType feedingType = FeedingType.valueOf(strFeedingType);
                    AggregatedPeriodFeedingReportType feedingTypeReport = null;
                    switch (feedingType) {
                        case LEFT:
                            feedingTypeReport = leftFeedingReport;
                            break;
                        case RIGHT:
                            feedingTypeReport = rightFeedingReport;
                            break;
                        case SOLIDS:
                            feedingTypeReport = solidFeedingReport;
                            break;
                        case BOTTLE:
                            feedingTypeReport = bottleFeedingReport;
                            break;
                    }
                    feedingTypeReport.addFeed(duration);

                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);

        // The period runs from 'from' to now; pauses are subtracted after the report is built
        // because the pass reads 'from' back from it.
        AggregatedPeriodFeedingReport result = new AggregatedPeriodFeedingReport(from, new Date(), leftFeedingReport, rightFeedingReport, bottleFeedingReport, solidFeedingReport);
        minusPausesFor(result);

        return result;
    }

    /**
     * Subtracts the summed pause time per feeding type for all feeds starting at or after the
     * period start, using the same SUM(end) minus SUM(start) total as the daily pass.
     */
    private void minusPausesFor(final AggregatedPeriodFeedingReport periodFeedingReport) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Only pauses with both times set are summed, so a pause still running takes
                // nothing off; feeds are not filtered by end time, so pauses within unfinished
                // feeds count.
                Cursor cursor = database.rawQuery("select " +
                        "fh.type as fh_type, " +
                        "SUM(fp.start_time) as start_times, " +
                        "SUM(fp.end_time) as end_times " +
                        "from feeding_histories fh, feeding_pauses fp " +
                        "WHERE fh.start_time >= ? " +
                        "and fh.id = fp.feeding_history_id " +
                        "AND fp.end_time is not null " +
                        "AND fp.start_time is not null " +
                        "GROUP BY fh.type", new String[]{String.valueOf(periodFeedingReport.getFrom().getTime())});
                cursors.add(cursor);

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    String feedingType = cursor.getString(0);
                    Long beginningOfPauses = cursor.getLong(1);
                    Long endOfPauses = cursor.getLong(2);
                    long duration = endOfPauses - beginningOfPauses;

                    FeedingType currentFeedingType = FeedingType.valueOf(feedingType);

                    switch (currentFeedingType) {
                        case LEFT:
                            periodFeedingReport.getLeftTypeReport().minusPause(duration);
                            break;
                        case RIGHT:
                            periodFeedingReport.getRightTypeReport().minusPause(duration);
                            break;
                        case SOLIDS:
                            periodFeedingReport.getSolidsTypeReport().minusPause(duration);
                            break;
                        case BOTTLE:
                            periodFeedingReport.getBottleTypeReport().minusPause(duration);
                            break;
                    }

                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    public List<DailyFeedingSessionReport> getDailySessionReportsFor(Date from, Date to) {
        return null;
    }
}
