/*
 * Builds bottle-feeding reports from the local SQLite database by joining feeding_histories with
 * bottle_feeding_history_details and folding each row into report objects. Every query runs as a
 * read-only DatabaseCommand. Day-based reports key each feed by how many calendar days it started
 * before the day of `to`, filling maps that ReportDaysPadder pre-fills so that days without feeds
 * still appear. Amounts are read in the unit preferred in the application properties, except for
 * the running total, which reads each row in the unit it was recorded in. Liquid-type reports also
 * add up feed durations and then subtract pause time in a second query, either per day or once for
 * a whole period.
 */
package au.com.melridex.android.babyfeeding.reporting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class BottleReportsTopologyImpl implements BottleReportsTopology {

    private final Context context;
    /**
     * Each public report method reads this again, so a change of preferred unit applies from the
     * next call without building a new object.
     */
    private ApplicationPropertiesRegistry registry;

    public BottleReportsTopologyImpl(Context context) {
        this.context = context;
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    @Override
    public List<DailyBottleQuantity> getDailyQuantitiesFor(final Date from, final Date to) {
        // The loop below depends on this map holding an entry for every day offset that a feed in
        // [from, to) can produce, because it looks entries up and never creates them.
        final Map<Integer, DailyBottleQuantity> quantitiesPerDayAgo = createPaddedQuantitiesPerDay(from, to);

        final BottleMeasurementType bottleMeasurementType = registry.loadBottleMeasurementType();

        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Selects bottle feeds started in [from, to), newest first, comparing start_time
                // with the epoch milliseconds bound below.
                String query = "select fh.id as fh_id, fh.type as fh_type, fh.start_time as fh_start_time, fh.end_time as fh_end_time, " +
                        "bfhd.id as bfhd_id, bfhd.ml as bfhd_ml, bfhd.oz as bfhd_oz, bfhd.measurement_type as bfhd_measurement_type "
                        + "from feeding_histories fh JOIN bottle_feeding_history_details bfhd "
                        + "WHERE fh.id = bfhd.feeding_history_id " 
                        + "AND fh.start_time >= ? and fh.start_time < ? "
                        + "order by start_time desc";
                Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(from.getTime()), String.valueOf(to.getTime())});
                // The cursor is not closed here; it is handed over through the list the executor
                // passes in.
                cursors.add(cursor);

                // Day offsets are measured from the start of the day of `to`, not from the current
                // time, so the last day of a past range still has offset 0.
                DateTime now = new DateTime(to).withTimeAtStartOfDay();

                // On an empty result moveToFirst fails and isAfterLast is already true, so the
                // loop is skipped and every padded day stays at zero.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column positions follow the select list: 2 is start_time, 5 is ml and 6 is
                    // oz.
                    long startTime = cursor.getLong(2);
                    int ml = cursor.getInt(5);
                    String oz = cursor.getString(6);

                    Date startDate = new Date(startTime);
                    DateTime startPoint = new DateTime(startDate).withTimeAtStartOfDay();

                    // Both ends are truncated to midnight first, so the offset counts calendar
                    // days: with `to` on Wednesday 10:00, a feed on Monday 23:50 gives 2 and one
                    // on Wednesday 00:05 gives 0.
                    Days days = Days.daysBetween(startPoint, now);

                    DailyBottleQuantity dailyQuantity = quantitiesPerDayAgo.get(days.getDays());
                    // The amount column is chosen by the preferred unit, not by the row's own
                    // measurement_type, so the oz column is read for every row when the preference
                    // is imperial.
                    switch (bottleMeasurementType) {
                        case IMPERIAL:
                            dailyQuantity.add(BottleQuantity.imperialValueOf(oz));
                            break;
                        case METRIC:
                            dailyQuantity.add(BottleQuantity.metricValueOf(ml));
                            break;
                    }
                    quantitiesPerDayAgo.put(days.getDays(), dailyQuantity);
                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);

        // Sorting by days-ago ascending puts the day of `to` first and the earliest padded day
        // last.
        ArrayList<DailyBottleQuantity> quantities = new ArrayList<DailyBottleQuantity>(quantitiesPerDayAgo.values());
        Collections.sort(quantities, new Comparator<DailyBottleQuantity>() {
            @Override public int compare(DailyBottleQuantity one, DailyBottleQuantity other) {
                return one.getDaysAgo().compareTo(other.getDaysAgo());
            }
        });

        return quantities;
    }

    @Override
    public DailyBottleQuantity getDailyQuantity(Date day) {
        // The window runs from midnight of `day` to its last millisecond (23:59:59.999), so only
        // that calendar day is queried.
        DateTime trunkedToDate = new DateTime(day).withTimeAtStartOfDay();
        List<DailyBottleQuantity> dailyBottleQuantities = getDailyQuantitiesFor(trunkedToDate.toDate(), new DateTime(day).millisOfDay().withMaximumValue().toDate());
        // The sorted list puts offset 0, which is `day` itself, first; null is returned only when
        // the list comes back empty.
        if (dailyBottleQuantities.isEmpty()) {
            return null;
        }
        return dailyBottleQuantities.get(0);
    }

    @Override
    public HourlyBottleQuantity getHourlyQuantity(final Date date) {
        final BottleMeasurementType bottleMeasurementType = registry.loadBottleMeasurementType();
        final HourlyBottleQuantity hourlyBottleQuantity = new HourlyBottleQuantity(bottleMeasurementType, date);

        // Truncates `date` to its hour and adds one, so 14:37:12.500 gives 15:00:00.000; the
        // window is then the 24 hours from 15:00 on the previous day.
        final Date currentDateEndOfHour = new DateTime(date).millisOfSecond().withMinimumValue().secondOfMinute().withMinimumValue().minuteOfHour().withMinimumValue().plusHours(1).toDate();
        final Date startTimeOfPeriod = new DateTime(currentDateEndOfHour).minusHours(24).toDate();

        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // The parameters are bound in the reverse order of the other queries: the first is
                // the exclusive end and the second is the inclusive start.
                String query =
                        "select fh.id as fh_id, fh.type as fh_type, fh.start_time as fh_start_time, fh.end_time as fh_end_time," +
                                " bfhd.id as bfhd_id, bfhd.ml as bfhd_ml, bfhd.oz as bfhd_oz, bfhd.measurement_type as bfhd_measurement_type"
                                + " from feeding_histories fh JOIN bottle_feeding_history_details bfhd"
                                + " WHERE fh.id = bfhd.feeding_history_id AND fh.start_time < ? and fh.start_time >= ?"
                                + " order by start_time desc";
                Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(currentDateEndOfHour.getTime()), String.valueOf(startTimeOfPeriod.getTime())});
                // The executor receives the cursor through this list, as in the other commands.
                cursors.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long startTime = cursor.getLong(2);
                    int ml = cursor.getInt(5);
                    String oz = cursor.getString(6);

                    Date startDate = new Date(startTime);
                    // Feeds are bucketed by hour of day only. With the 24-hour window, a feed at
                    // 16:20 yesterday counts in hour 16, while today's hour 16 lies beyond the
                    // 15:00 end.
                    int currentHour = new DateTime(startDate).getHourOfDay();

                    switch (bottleMeasurementType) {
                        case IMPERIAL:
                            hourlyBottleQuantity.addForHourOfDay(currentHour, BottleQuantity.imperialValueOf(oz));
                            break;
                        case METRIC:
                            hourlyBottleQuantity.addForHourOfDay(currentHour, BottleQuantity.metricValueOf(ml));
                            break;
                    }
                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);

        return hourlyBottleQuantity;
    }

    @Override
    public BottleQuantity getTotalQuantityFrom(final Date from) {
        final BottleMeasurementType bottleMeasurementType = registry.loadBottleMeasurementType();
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<BottleQuantity>() {
            @Override
            public BottleQuantity execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Sums every bottle feed started at or after `from`, with no upper bound and with
                // open feeds included. Column positions here differ from the other queries: 2 is
                // ml, 3 is oz and 4 is measurement_type.
                String query = "select fh.id as fh_id, bfhd.id as bfhd_id, bfhd.ml as bfhd_ml, bfhd.oz as bfhd_oz, bfhd.measurement_type as bfhd_measurement_type "
                        + "from feeding_histories fh JOIN bottle_feeding_history_details bfhd "
                        + "WHERE fh.id = bfhd.feeding_history_id AND fh.start_time >= ? order by start_time desc";
                Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(from.getTime())});
                cursors.add(cursor);

                cursor.moveToFirst();
                // The running total starts at zero in the preferred unit, and each row is added in
                // the unit it was recorded in.
                BottleQuantity total = new BottleQuantity(BigDecimal.ZERO, bottleMeasurementType.getMeasurementType());

                while (!cursor.isAfterLast()) {
                    int ml = cursor.getInt(2);
                    String oz = cursor.getString(3);
                    // The row's own recorded type is used, so measurement_type must hold a
                    // BottleMeasurementType constant name, or Enum.valueOf throws.
                    BottleMeasurementType measurementType = BottleMeasurementType.valueOf(cursor.getString(4));

                    switch (measurementType) {
                        case IMPERIAL:
                            // BigDecimal parses the oz column as a decimal string, so a row
                            // recorded as imperial needs a numeric oz value.
                            total = total.add(new BottleQuantity(new BigDecimal(oz), measurementType.getMeasurementType()));
                            break;
                        case METRIC:
                            total = total.add(new BottleQuantity(new BigDecimal(ml), measurementType.getMeasurementType()));
                            break;
                    }
                    cursor.moveToNext();
                }
                return total;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    public List<DailyBottleLiquidTypesQuantity> getDailyLiquidTypeQuantitiesFor(Date from, Date to) {
        // The padder supplies a zero entry for each day offset. The shared routine then takes
        // pause time off each entry over its own day, provided each key holds its own object.
        Map<Integer, DailyBottleLiquidTypesQuantity> quantitiesPerDayAgo = createPaddedLiquidTypeQuantitiesPerDay(from, to);

        return getQuantitiesForProvidedPaddedPeriod(from, to, quantitiesPerDayAgo);
    }

    @Override
    public DailyBottleLiquidTypesQuantity getPeriodLiquidTypeQuantitiesFor(Date from, Date to) {
        BottleMeasurementType bottleMeasurementType = registry.loadBottleMeasurementType();

        // The result is labelled as today, and pauses are later subtracted over the whole period
        // from `from` to `to`.
        Date today = new DateTime().withTimeAtStartOfDay().minusDays(0).toDate();
        // A single accumulator with a zero bucket for each liquid type, plus one for feeds with no
        // liquid type (null).
        DailyBottleLiquidTypesQuantity dailyBottleLiquidTypesQuantity = new DailyBottleLiquidTypesQuantity(0,
                today,
                createBottleLiquidTypeQuantity(bottleMeasurementType, BottleLiquidType.FORMULA),
                createBottleLiquidTypeQuantity(bottleMeasurementType, BottleLiquidType.PUMP),
                createBottleLiquidTypeQuantity(bottleMeasurementType, BottleLiquidType.MILK),
                createBottleLiquidTypeQuantity(bottleMeasurementType, BottleLiquidType.WATER),
                createBottleLiquidTypeQuantity(bottleMeasurementType, BottleLiquidType.OTHER),
                createBottleLiquidTypeQuantity(bottleMeasurementType, null));

        Map<Integer, DailyBottleLiquidTypesQuantity> quantitiesPerDayAgo = new HashMap<Integer, DailyBottleLiquidTypesQuantity>();
        // Mapping offsets 0 to 3 to the same object folds feeds from the day of `to` and the three
        // days before it into one result. The shared routine sees the repeated object and
        // subtracts pauses once over [from, to).
        quantitiesPerDayAgo.put(0, dailyBottleLiquidTypesQuantity);
        quantitiesPerDayAgo.put(1, dailyBottleLiquidTypesQuantity);
        quantitiesPerDayAgo.put(2, dailyBottleLiquidTypesQuantity);
        quantitiesPerDayAgo.put(3, dailyBottleLiquidTypesQuantity);

        List<DailyBottleLiquidTypesQuantity> quantitiesForProvidedPaddedPeriod = getQuantitiesForProvidedPaddedPeriod(from, to, quantitiesPerDayAgo);
        // Every map value is the same object, so element 0 is the whole-period total.
        return quantitiesForProvidedPaddedPeriod.get(0);
    }

    private List<DailyBottleLiquidTypesQuantity> getQuantitiesForProvidedPaddedPeriod(final Date from, final Date to, Map<Integer, DailyBottleLiquidTypesQuantity> quantitiesPerDayAgo) {
        final BottleMeasurementType bottleMeasurementType = registry.loadBottleMeasurementType();

        // A final copy that the anonymous command below can capture.
        final Map<Integer, DailyBottleLiquidTypesQuantity> finalQuantitiesPerDayAgo = quantitiesPerDayAgo;
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Only completed feeds, those with end_time set, are read, because each row's
                // duration is end_time minus start_time. Column 8 adds liquid_type to the select
                // list used elsewhere.
                String query = "select fh.id as fh_id, fh.type as fh_type, fh.start_time as fh_start_time, fh.end_time as fh_end_time, " +
                        "bfhd.id as bfhd_id, bfhd.ml as bfhd_ml, bfhd.oz as bfhd_oz, bfhd.measurement_type as bfhd_measurement_type, bfhd.liquid_type as bfhd_liquid_type "
                        + "from feeding_histories fh JOIN bottle_feeding_history_details bfhd "
                        + "WHERE fh.id = bfhd.feeding_history_id "
                        + "AND fh.start_time >= ? and fh.start_time < ? "
                        + "AND fh.end_time is not null "
                        + "order by start_time desc";
                Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(from.getTime()), String.valueOf(to.getTime())});
                cursors.add(cursor);

                DateTime now = new DateTime(to).withTimeAtStartOfDay();

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long startTime = cursor.getLong(2);
                    long endTime = cursor.getLong(3);
                    int ml = cursor.getInt(5);
                    String oz = cursor.getString(6);
                    // A null liquid type here is counted under the not-specified bucket below.
                    BottleLiquidType bottleLiquidType = BottleLiquidType.valueOfSafely(cursor.getString(8));

                    Date startDate = new Date(startTime);
                    DateTime startPoint = new DateTime(startDate).withTimeAtStartOfDay();

                    Days days = Days.daysBetween(startPoint, now);

                    DailyBottleLiquidTypesQuantity dailyQuantity = finalQuantitiesPerDayAgo.get(days.getDays());
                    BottleQuantity quantity;
                    // Unlike the daily totals, any unit other than METRIC falls through to the oz
                    // column.
                    switch (bottleMeasurementType) {
                        case METRIC:
                            quantity = BottleQuantity.metricValueOf(ml);
                            break;
                        default:
                            quantity = BottleQuantity.imperialValueOf(oz);
                            break;
                    }

                    // This is the gross duration, including pauses; pause time is removed per
                    // bucket after all rows are read. A 10:00 to 10:30 feed adds 30 minutes here.
                    long duration = endTime - startTime;
                    if (bottleLiquidType == null) {
                        dailyQuantity.getNotSpecified().add(duration, quantity);
                    } else {
                        switch (bottleLiquidType) {
                            case FORMULA:
                                dailyQuantity.getFormula().add(duration, quantity);
                                break;
                            case PUMP:
                                dailyQuantity.getPump().add(duration, quantity);
                                break;
                            case WATER:
                                dailyQuantity.getWater().add(duration, quantity);
                                break;
                            case MILK:
                                dailyQuantity.getMilk().add(duration, quantity);
                                break;
                            // OTHER and any liquid type not listed above share the other bucket.
                            default:
                                dailyQuantity.getOther().add(duration, quantity);
                                break;
                        }
                    }

                    finalQuantitiesPerDayAgo.put(days.getDays(), dailyQuantity);
                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);

        List<DailyBottleLiquidTypesQuantity> quantities = new ArrayList<DailyBottleLiquidTypesQuantity>(finalQuantitiesPerDayAgo.values());
        // A set based on identity counts distinct objects regardless of equals, so it detects when
        // several day keys point to one accumulator, as in the period report.
        Set<DailyBottleLiquidTypesQuantity> distinct = Collections.newSetFromMap(new IdentityHashMap<DailyBottleLiquidTypesQuantity, Boolean>());
        distinct.addAll(quantities);
        // True for the period report (4 keys, 1 object); false when each day has its own object.
        boolean sharedAcrossDays = distinct.size() < quantities.size();
        // Looping over distinct objects subtracts each accumulator's pauses exactly once: over the
        // whole [from, to) when it is shared, otherwise over the calendar day the object records.
        for (DailyBottleLiquidTypesQuantity quantity : distinct) {
            if (sharedAcrossDays) {
                minusPausesFor(quantity, from, to);
            } else {
                minusPausesFor(quantity);
            }
        }
        Collections.sort(quantities, new Comparator<DailyBottleLiquidTypesQuantity>() {
            @Override
            public int compare(DailyBottleLiquidTypesQuantity one, DailyBottleLiquidTypesQuantity other) {
                return one.getDaysAgo().compareTo(other.getDaysAgo());
            }
        });
        return quantities;
    }

    /**
     * The window comes from the object's own day, midnight to 23:59:59.999, so for per-day results
     * the day set in createPaddedLiquidTypeQuantitiesPerDay decides which pauses are subtracted.
     */
    private void minusPausesFor(final DailyBottleLiquidTypesQuantity quantity) {
        Date day = quantity.getDay();
        final Date from = new DateTime(day).withTimeAtStartOfDay().toDate();
        final Date to = new DateTime(day).millisOfDay().withMaximumValue().toDate();
        minusPausesFor(quantity, from, to);
    }

    /**
     * Subtracts the total pause time of bottle feeds started from `from` up to, but not including,
     * `to` from each liquid-type bucket.
     */
    private void minusPausesFor(final DailyBottleLiquidTypesQuantity quantity, final Date from, final Date to) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Summing pause starts and pause ends separately per liquid type gives the total
                // paused time as their difference: pauses at 10:00 to 10:05 and 11:00 to 11:02
                // give 7 minutes. Only completed bottle feeds started in the range are included.
                String query = "select fh.type as fh_type, SUM(fp.start_time) as start_times, SUM(fp.end_time) as end_times, bfhd.liquid_type as bfhd_liquid_type from feeding_histories fh, feeding_pauses fp, bottle_feeding_history_details bfhd "
                        + " WHERE fh.start_time >= ? and fh.start_time < ?"
                        + " and fh.id = fp.feeding_history_id"
                        + " and fh.id = bfhd.feeding_history_id"
                        + " and fh.type = ?"
                        + " AND fh.end_time is not null"
                        + " GROUP BY bfhd.liquid_type";
                Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(from.getTime()), String.valueOf(to.getTime()), FeedingType.BOTTLE.name()});
                cursors.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Columns follow the select list: 1 is the start sum, 2 the end sum and 3 the
                    // liquid type. A null liquid type goes to not-specified, as it did when the
                    // feeds were added.
                    BottleLiquidType bottleLiquidType = BottleLiquidType.valueOfSafely(cursor.getString(3));
                    Long startTimes = cursor.getLong(1);
                    Long endTimes = cursor.getLong(2);
                    // minusDuration clamps each bucket at zero, so pause time larger than the
                    // recorded duration cannot make it negative.
                    long duration = endTimes - startTimes;

                    if (bottleLiquidType == null) {
                        quantity.getNotSpecified().minusDuration(duration);
                    } else {
                        switch (bottleLiquidType) {
                            case PUMP:
                                quantity.getPump().minusDuration(duration);
                                break;
                            case FORMULA:
                                quantity.getFormula().minusDuration(duration);
                                break;
                            case WATER:
                                quantity.getWater().minusDuration(duration);
                                break;
                            case MILK:
                                quantity.getMilk().minusDuration(duration);
                                break;
                            default:
                                quantity.getOther().minusDuration(duration);
                                break;
                        }
                    }
                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Builds a zero total in the preferred unit for each day offset the padder asks for; the unit
     * is read once here and captured by the anonymous padder.
     */
    private Map<Integer, DailyBottleQuantity> createPaddedQuantitiesPerDay(Date from, Date to) {
        final BottleMeasurementType bottleMeasurementType = registry.loadBottleMeasurementType();
        return new ReportDaysPadder<DailyBottleQuantity>() {
            @Override DailyBottleQuantity newInstanceFor(int daysAgo) {
                return new DailyBottleQuantity(BottleQuantity.valueOf("0", bottleMeasurementType.getMeasurementType()), daysAgo, bottleMeasurementType);
            }
        }.pad(from, to);
    }

    private Map<Integer, DailyBottleLiquidTypesQuantity> createPaddedLiquidTypeQuantitiesPerDay(final Date from, final Date to) {
        final BottleMeasurementType bottleMeasurementType = registry.loadBottleMeasurementType();
        return new ReportDaysPadder<DailyBottleLiquidTypesQuantity>() {
            @Override DailyBottleLiquidTypesQuantity newInstanceFor(int daysAgo) {
                // The day is counted back from `to`, the same way feeds are keyed.
                Date day = new DateTime(to).withTimeAtStartOfDay().minusDays(daysAgo).toDate();
                // For `to` on Wednesday 10:00, offset 2 gets Monday 00:00, which minusPausesFor
                // later uses as that entry's pause window.
                DailyBottleLiquidTypesQuantity dailyBottleLiquidTypesQuantity = new DailyBottleLiquidTypesQuantity(daysAgo,
                        day,
                        createBottleLiquidTypeQuantity(bottleMeasurementType, BottleLiquidType.FORMULA),
                        createBottleLiquidTypeQuantity(bottleMeasurementType, BottleLiquidType.PUMP),
                        createBottleLiquidTypeQuantity(bottleMeasurementType, BottleLiquidType.MILK),
                        createBottleLiquidTypeQuantity(bottleMeasurementType, BottleLiquidType.WATER),
                        createBottleLiquidTypeQuantity(bottleMeasurementType, BottleLiquidType.OTHER),
                        createBottleLiquidTypeQuantity(bottleMeasurementType, null));
                return dailyBottleLiquidTypesQuantity;
            }
        }.pad(from, to);
    }

    /**
     * Each bucket starts with zero quantity, zero duration and a zero feed count; a null liquid
     * type makes the not-specified bucket.
     */
    private DailyBottleLiquidTypeQuantity createBottleLiquidTypeQuantity(BottleMeasurementType bottleMeasurementType, BottleLiquidType bottleLiquidType) {
        return new DailyBottleLiquidTypeQuantity(BottleQuantity.valueOf("0", bottleMeasurementType.getMeasurementType()), bottleMeasurementType, bottleLiquidType);
    }

}
