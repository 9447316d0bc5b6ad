/*
 * Builds the solids feeding reports by reading feeding_histories joined to
 * solids_feeding_history_details through DatabaseCommandExecutor in READ mode. Each report method
 * loads the preferred unit from the registry, creates zeroed accumulators in that unit, runs one
 * parameterised query on start_time, and feeds each row's stored quantity and measurement type
 * into them, which converts rows in the other unit. Daily reports bucket rows by calendar days
 * before the end date, the hourly report by hour of day over 24 hours, and the total sums
 * everything from a start time onward.
 */
package au.com.melridex.android.babyfeeding.reporting.solids;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.melridex.android.babyfeeding.reporting.DailySolidsQuantityReportDaysPadder;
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

public class SolidsReportsTopology {

    private final Context context;
    /**
     * Source of the report unit; it is read afresh on each report call, so a changed setting
     * applies to the next report.
     */
    private ApplicationPropertiesRegistry registry;

    public SolidsReportsTopology(Context context) {
        this.context = context;
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    public List<DailySolidsQuantity> getDailyQuantitiesFor(Date from, Date to) {
        // Pre-filled with zeroed buckets keyed by day offset so days without feedings still
        // appear; the row loop looks buckets up by days-ago and relies on an entry existing for
        // each offset the query can produce.
        final Map<Integer, DailySolidsQuantity> quantitiesPerDayAgo = createPaddedQuantitiesPerDay(from, to, registry.loadSOlidsMeasurementType());

        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorsCreated) {

                // Bounds are epoch milliseconds passed as strings, covering start_time from `from`
                // inclusive to `to` exclusive; the selected column order fixes the indices read
                // below (2 start_time, 5 measurement_type, 6 quantity).
                Cursor cursor = database.rawQuery(
                    "select fh.id as fh_id, " +
                    "fh.type as fh_type, " +
                    "fh.start_time as fh_start_time, " +
                    "fh.end_time as fh_end_time, " +
                    "sfhd.id as sfhd_id, " +
                    "sfhd.measurement_type as sfhd_measurement_type, " +
                    "sfhd.quantity as sfhd_quantity " +
                    "from feeding_histories fh " +
                    "JOIN solids_feeding_history_details sfhd " +
                    "WHERE fh.id = sfhd.feeding_history_id " +
                    "AND fh.start_time >= ? and fh.start_time < ? " +
                    "order by start_time desc",
                    new String[] {
                            String.valueOf(from.getTime()),
                            String.valueOf(to.getTime()),
                    }
                );
                // Handed to the executor-supplied list rather than closed here.
                cursorsCreated.add(cursor);

                // Offsets are measured from the start of the end date's day, so 0 means the day of
                // `to`.
                DateTime endDateLastThing = new DateTime(to).withTimeAtStartOfDay();

                // On an empty result isAfterLast is already true, so the loop is skipped and the
                // padded zero buckets come back unchanged.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    long startTimeMillis = cursor.getLong(2);
                    String measurementType = cursor.getString(5);
                    String quantityStored = cursor.getString(6);

                    // valueOf needs the stored text to match an enum constant name exactly and
                    // throws IllegalArgumentException otherwise.
                    SolidsMeasurementType solidsMeasurementType = SolidsMeasurementType.valueOf(measurementType);

                    Date startTime = new Date(startTimeMillis);
                    DateTime dateTimeStart = new DateTime(startTime).withTimeAtStartOfDay();

                    // Both ends are truncated to midnight so whole calendar days are counted: rows
                    // at 00:10 and at 23:50 on the day two days before `to`'s day both give 2.
                    Days days = Days.daysBetween(dateTimeStart, endDateLastThing);
                    DailySolidsQuantity dailySolidsQuantity = quantitiesPerDayAgo.get(days.getDays());
                    dailySolidsQuantity.add(SolidsQuantity.fromStorableValue(quantityStored, solidsMeasurementType));

                    quantitiesPerDayAgo.put(days.getDays(), dailySolidsQuantity);

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);

        ArrayList<DailySolidsQuantity> arrayListOfDailyFeedingQuantities = new ArrayList<DailySolidsQuantity>(quantitiesPerDayAgo.values());
        // Ascending daysAgo puts the day of `to` first and the oldest day last.
        Collections.sort(arrayListOfDailyFeedingQuantities, new Comparator<DailySolidsQuantity>() {
            @Override
            public int compare(DailySolidsQuantity dailyFeedingQuantity1, DailySolidsQuantity dailyFeedingQuantity2) {
                return dailyFeedingQuantity1.getDaysAgo().compareTo(dailyFeedingQuantity2.getDaysAgo());
            }
        });

        return arrayListOfDailyFeedingQuantities;
    }

    public DailySolidsQuantity getDailyQuantity(Date date) {
        DateTime dateTimeStart = new DateTime(date).withTimeAtStartOfDay();
        // The window covers one calendar day, so every row lands at offset 0 and the first element
        // of the sorted list, the smallest offset, is returned; null comes back only when the
        // padded map is empty.
        DateTime dateTimeEnd = new DateTime(date).millisOfDay().withMaximumValue();

        List<DailySolidsQuantity> dailyQuantitiesFor = getDailyQuantitiesFor(dateTimeStart.toDate(), dateTimeEnd.toDate());
        if (dailyQuantitiesFor.isEmpty()) {
            return null;
        }

        return dailyQuantitiesFor.get(0);
    }

    private Map<Integer,DailySolidsQuantity> createPaddedQuantitiesPerDay(Date startDate, Date endDate, SolidsMeasurementType solidsMeasurementType) {
        // The padder receives the report unit along with the range.
        DailySolidsQuantityReportDaysPadder padder = new DailySolidsQuantityReportDaysPadder(solidsMeasurementType);
        return padder.pad(startDate, endDate);
    }

    public HourlySolidsQuantity getHourlyQuantity(Date referenceDate) {
        SolidsMeasurementType solidsMeasurementType = registry.loadSOlidsMeasurementType();
        final HourlySolidsQuantity hourlySolidsQuantity = new HourlySolidsQuantity(solidsMeasurementType, referenceDate);

        // Truncates the reference time to its hour and adds one: 14:37:12.500 becomes 15:00:00.000
        // and the start becomes 15:00 a day earlier, so the window covers exactly the 24 hours the
        // HourlySolidsQuantity constructor seeded, 14 back to 15.
        DateTime dt = new DateTime(referenceDate).millisOfSecond().withMinimumValue().secondOfMinute().withMinimumValue().minuteOfHour().withMinimumValue().plusHours(1);

        Date endDate = dt.toDate();
        Date startDate = new DateTime(endDate).minusHours(24).toDate();

        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursorsCreated) {
                // Placeholders take the end bound first, then the start, matching the order of the
                // argument array.
                Cursor cursor = database.rawQuery(
                        "select fh.id as fh_id, " +
                                "fh.type as fh_type, " +
                                "fh.start_time as fh_start_time, " +
                                "fh.end_time as fh_end_time, " +
                                "sfhd.id as sfhd_id, " +
                                "sfhd.measurement_type as sfhd_measurement_type, " +
                                "sfhd.quantity as sfhd_quantity " +
                                "from feeding_histories fh " +
                                "JOIN solids_feeding_history_details sfhd " +
                                "WHERE fh.id = sfhd.feeding_history_id " +
                                "AND fh.start_time < ? and fh.start_time >= ? " +
                                "order by start_time desc",
                        new String[] {
                                String.valueOf(endDate.getTime()),
                                String.valueOf(startDate.getTime()),
                        }
                );
                cursorsCreated.add(cursor);

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    long startTimeMillis = cursor.getLong(2);
                    String measurementType = cursor.getString(5);
                    String quantityStored = cursor.getString(6);

                    Date startTime = new Date(startTimeMillis);

                    // Only the hour of day is kept; since the window spans 24 consecutive hours,
                    // each hour value maps to one seeded bucket.
                    int hourOfDay = new DateTime(startTime).getHourOfDay();
                    SolidsQuantity solidsQuantity = SolidsQuantity.fromStorableValue(quantityStored, SolidsMeasurementType.valueOf(measurementType));

                    hourlySolidsQuantity.addForHourOfDay(hourOfDay, solidsQuantity);

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);

        return hourlySolidsQuantity;
    }

    public SolidQuantityForReport getTotalQuantityFrom(Date startDate) {
        SolidsMeasurementType solidsMeasurementType = registry.loadSOlidsMeasurementType();
        final SolidQuantityForReport solidsQuantity = new SolidQuantityForReport(solidsMeasurementType);

        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursorsCreated) {
                // Only three columns are selected, so measurement type and quantity are read at
                // indices 1 and 2; start_time has no upper bound here.
                Cursor cursor = database.rawQuery(
                        "select fh.id as fh_id, " +
                                "sfhd.measurement_type as sfhd_measurement_type, " +
                                "sfhd.quantity as sfhd_quantity " +
                                "from feeding_histories fh " +
                                "JOIN solids_feeding_history_details sfhd " +
                                "WHERE fh.id = sfhd.feeding_history_id " +
                                "AND fh.start_time >= ? " +
                                "order by start_time desc",
                        new String[] {
                                String.valueOf(startDate.getTime()),
                        }
                );
                cursorsCreated.add(cursor);

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    String measurementType = cursor.getString(1);
                    String quantityStored = cursor.getString(2);

                    // Each row is converted on its own and BigDecimal addition is exact, so the
                    // descending order does not change the total.
                    SolidsQuantity solidsQuantityForLineItem = SolidsQuantity.fromStorableValue(quantityStored, SolidsMeasurementType.valueOf(measurementType));

                    solidsQuantity.add(solidsQuantityForLineItem);

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);

        // A zero total is returned when no rows match.
        return solidsQuantity;
    }

}
