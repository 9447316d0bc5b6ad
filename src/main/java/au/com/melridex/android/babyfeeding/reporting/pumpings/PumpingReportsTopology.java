/*
 * Builds pumping reports from the pumpings table. Each public method reads the preferred
 * measurement type from the properties registry and fetches finished pumps in a time range through
 * getAllWithinRange. It then spreads those pumps into per-day or per-side reports. Per-day
 * grouping uses a yyyyMMdd key, and the same formatter builds the keys for the prefilled day map
 * and for each record, so each record finds its day.
 */
package au.com.melridex.android.babyfeeding.reporting.pumpings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.pumping.PumpingMeasurementType;
import au.com.melridex.android.babyfeeding.pumping.PumpingQuantity;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class PumpingReportsTopology
{

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own copy. The yyyyMMdd pattern
     * in the default time zone turns any time of day into its calendar-day key.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMATTER = new ThreadLocal<SimpleDateFormat>()
    {
        @Override
        protected SimpleDateFormat initialValue()
        {
            return new SimpleDateFormat("yyyyMMdd");
        }
    };

    private final Context context;

    private ApplicationPropertiesRegistry registry;

    public PumpingReportsTopology(Context context) {
        this.context = context;
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    /**
     * Returns days + 1 per-day reports, newest first, from today back to days ago, and keeps empty
     * days as zero reports. E.g. days = 6 gives seven reports and reads records from midnight six
     * days ago up to now.
     */
    public List<ConsolidatedDailyPumpingReport> getDailyReportsFor(int days) {
        // Every day is prefilled first so that the loop below can look up a report for each
        // record's day key.
        Map<String, ConsolidatedDailyPumpingReport> map = createPaddingsForConslidateReport(days);

        DateTime now = new DateTime();
        DateTime pastDateTime = new DateTime().withTimeAtStartOfDay().minusDays(days);

        List<PumpingRecord> records = getAllWithinRange(pastDateTime.toDate(), now.toDate());
        PumpingMeasurementType type = registry.loadPumpingMeasurementType();

        for (PumpingRecord record : records) {
            BigDecimal quantity = record.getQuantityFor(type);
            Date day = record.getPumpingTime();
            String key = DATE_FORMATTER.get().format(day);
            ConsolidatedDailyPumpingReport report = map.get(key);

            long duration = record.getDurationInMilliseconds();
            switch (record.getPumpingSide()) {
                case LEFT: report.addLeft(quantity, duration); break;
                case RIGHT: report.addRight(quantity, duration); break;
                // Every side other than LEFT or RIGHT lands here. The quantity is halved at ten
                // decimal places so the halves add back almost exactly, e.g. 25 becomes
                // 12.5000000000 per side.
                default: {
                    // both sides: split quantity and duration evenly
                    BigDecimal halfQuantity = quantity.divide(new BigDecimal(2), 10, BigDecimal.ROUND_HALF_UP);
                    // Integer division drops an odd millisecond: 1001 ms gives 500 ms to each
                    // side.
                    long halfDuration = duration / 2;
                    report.addLeft(halfQuantity, halfDuration);
                    report.addRight(halfQuantity, halfDuration);
                } break;
            }
        }

        // The map is a HashMap with no useful order, so the result has to be sorted.
        return sort(map);
    }

    /**
     * Orders the reports by their day Date, descending; comparing rhs to lhs puts the newest day
     * first.
     */
    private List<ConsolidatedDailyPumpingReport> sort(Map<String, ConsolidatedDailyPumpingReport> map)
    {
        List<ConsolidatedDailyPumpingReport> reports = new ArrayList<ConsolidatedDailyPumpingReport>(map.values());
        Collections.sort(reports, new Comparator<ConsolidatedDailyPumpingReport>()
        {
            @Override
            public int compare(ConsolidatedDailyPumpingReport lhs, ConsolidatedDailyPumpingReport rhs)
            {
                return rhs.getDay().compareTo(lhs.getDay());
            }
        });

        return reports;
    }

    /**
     * Creates one empty report for each day from today back to days ago, with i running from 0 to
     * days inclusive. Each report's day keeps the current time of day, not midnight, and still
     * formats to the right key.
     */
    private Map<String, ConsolidatedDailyPumpingReport> createPaddingsForConslidateReport(int days)
    {
        PumpingMeasurementType type = registry.loadPumpingMeasurementType();
        Map<String, ConsolidatedDailyPumpingReport> map = new HashMap<String, ConsolidatedDailyPumpingReport>();

        DateTime now = new DateTime();
        for (int i = 0; i <= days; i++) {
            String key = DATE_FORMATTER.get().format(now.minusDays(i).toDate());
            map.put(key, new ConsolidatedDailyPumpingReport(now.minusDays(i).toDate(), type));
        }

        return map;
    }

    /**
     * Returns exactly 21 per-day reports, today first, back to the day 20 days ago. The
     * LinkedHashMap keeps that insertion order, so no sort is needed.
     */
    public List<DailyPumpingReport> getDailyReportsFor()
    {
        PumpingMeasurementType type = registry.loadPumpingMeasurementType();

        DateTime now = new DateTime().withTimeAtStartOfDay();
        List<DailyPumpingReport> reports = new ArrayList<DailyPumpingReport>();
        Map<String, DailyPumpingReport> map = new LinkedHashMap<String, DailyPumpingReport>();
        for (int i = 0; i < 21; i++) {
            String key = DATE_FORMATTER.get().format(now.minusDays(i).toDate());
            map.put(key, new DailyPumpingReport(now.minusDays(i).toDate(), type));
        }
        // The range starts at midnight 20 days ago, matching the oldest prefilled day, and ends
        // now.
        List<PumpingRecord> records = getAllWithinRange(now.minusDays(20).toDate(), new Date());
        initDurationPerDay(records, map, type);
        for (Map.Entry<String, DailyPumpingReport> mapEntry : map.entrySet())
        {
            reports.add(mapEntry.getValue());
        }

        return reports;
    }

    /**
     * Adds each record to the report for its calendar day and skips records whose day has no entry
     * in the map.
     */
    private void initDurationPerDay(List<PumpingRecord> records, Map<String, DailyPumpingReport> map, PumpingMeasurementType type)
    {
        for (PumpingRecord item : records)
        {
            DateTime time = new DateTime(item.getPumpingTime());
            String key = DATE_FORMATTER.get().format(time.toDate());
            DailyPumpingReport report = map.get(key);
            if (report != null)
            {
                report = report.add(item.getQuantityFor(type), item.getDurationInMilliseconds());
                // add returns the same instance, so this put only rewrites the existing entry.
                map.put(key, report);
            }
        }
    }

    /**
     * Loads pumps whose start lies in [from, to), oldest first, through the executor with read
     * access. Times are stored as epoch milliseconds, so the Date bounds are passed as their
     * getTime() values. A timer-based pump is included only once it has an end time.
     */
    private List<PumpingRecord> getAllWithinRange(final Date from, final Date to)
    {
        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);
        DatabaseCommand<List<PumpingRecord>> command = new DatabaseCommand<List<PumpingRecord>>()
        {
            @Override
            public List<PumpingRecord> execute(SQLiteDatabase db, List<Cursor> cursors)
            {
                Cursor fetchCursor = db.rawQuery(
                        "select pumping_time, quantity, measurement_type, pumping_side, pumping_time_end, uses_timer from pumpings where "
                                + "(pumping_time >= ? and pumping_time < ?) and "
                                + "(uses_timer = 0 or (uses_timer = 1 AND pumping_time_end is NOT NULL)) "
                                + "order by pumping_time asc",
                        new String[] {
                                String.valueOf(from.getTime()),
                                String.valueOf(to.getTime())
                        }
                );
                // Hands the cursor to the executor's list; this method does not close it.
                cursors.add(fetchCursor);
                fetchCursor.moveToFirst();

                List<PumpingRecord> records = new ArrayList<PumpingRecord>();
                while (!fetchCursor.isAfterLast())
                {
                    Long time = fetchCursor.getLong(0);
                    String quantityAsString = fetchCursor.getString(1);
                    String measurementType = fetchCursor.getString(2);
                    String sideAsString = fetchCursor.getString(3);
                    String endTimeAsString = fetchCursor.getString(4);
                    // The end-time column is read as text and parsed to milliseconds; a null
                    // column leaves the end time null.
                    Date endTime = endTimeAsString != null ? new Date(Long.valueOf(endTimeAsString)) : null;
                    boolean usesTimer = fetchCursor.getInt(5) == 1;

                    // The measurement type and side are stored as enum names. valueOf throws
                    // IllegalArgumentException for a name that matches no constant.
                    PumpingQuantity quantity = PumpingQuantity.fromStorableValue(quantityAsString, PumpingMeasurementType.valueOf(measurementType));
                    PumpingSide side = PumpingSide.valueOf(sideAsString);

                    PumpingRecord record = new PumpingRecord();
                    record.setUsesTimer(usesTimer);
                    record.setPumpingTime(new Date(time));
                    record.setEndTime(endTime);
                    record.setPumpingQuantity(quantity);
                    record.setPumpingSide(side);

                    records.add(record);

                    fetchCursor.moveToNext();
                }

                return records;
            }
        };

        return executor.execute(command, DatabaseAccessType.READ);
    }

    /**
     * Adds every finished pump from startingDate up to now into the report's left and right
     * totals.
     */
    public AggregatedPumpingReport getAggregatedReportsFor(Date startingDate) {
        AggregatedPumpingReport aggregatedPumpingReport = new AggregatedPumpingReport(startingDate, new Date(), registry.loadPumpingMeasurementType());
        PumpingMeasurementType type = registry.loadPumpingMeasurementType();

        List<PumpingRecord> records = getAllWithinRange(startingDate, new Date());
        for (PumpingRecord item : records)
        {
            PumpingSide side = item.getPumpingSide();
            BigDecimal quantity = item.getQuantityFor(type);

            switch (side) {
                case LEFT: aggregatedPumpingReport.getLeftType().addPumping(quantity); break;
                case RIGHT: aggregatedPumpingReport.getRightType().addPumping(quantity); break;
                case LEFT_AND_RIGHT: {
                    // Halved at two decimal places, unlike the daily report's ten, e.g. 25 becomes
                    // 12.50 per side.
                    BigDecimal halfQuantity = quantity.divide(new BigDecimal(2), 2, BigDecimal.ROUND_HALF_UP);
                    aggregatedPumpingReport.getLeftType().addPumping(halfQuantity);
                    aggregatedPumpingReport.getRightType().addPumping(halfQuantity);
                } break;
            }
        }

        return aggregatedPumpingReport;
    }

}
