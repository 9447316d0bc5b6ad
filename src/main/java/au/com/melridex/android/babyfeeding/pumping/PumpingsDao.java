/*
 * Reads and writes rows of the pumpings table, mapping each row to a PumpingRecord and back. Every
 * public method wraps its SQL in an anonymous DatabaseCommand and hands it to the shared
 * DatabaseCommandExecutor with a READ or WRITE access type, so connection handling stays in the
 * executor and each opened cursor is added to the list the executor supplies. The three list
 * queries share one nine-column select order, which the row-mapping loops and setTimerInfo read by
 * position. Timestamps are stored as epoch milliseconds and enums by their name().
 */
package au.com.melridex.android.babyfeeding.pumping;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PumpingsDao {

    private final Context context;

    /**
     * Runs every command; the constructor picks it once, with or without a BabyIdControl.
     */
    private DatabaseCommandExecutor executor;

    public PumpingsDao(Context context) {
        this.context = context;
        executor = new DatabaseCommandExecutor(context);
    }

    /**
     * Passes the BabyIdControl through to the executor; what it selects is decided there, not in
     * this class.
     */
    public PumpingsDao(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        executor = new DatabaseCommandExecutor(context, babyIdControl);
    }

    /**
     * Inserts a new row whose id the database generates, since id is bound as NULL. bottle_feed_id
     * is always written as NULL here; only update writes it from the record. The record passed in
     * is not given the new id.
     */
    public void create(final PumpingRecord pumpingRecord) {
        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursors) {
                // The flag is stored as 1 or 0, and the read side treats only 1 as true.
                int usesTimer = pumpingRecord.isUsesTimer() ? 1 : 0;
                // A null end time means the session is still running, so pumping_time_end is
                // written as a literal NULL rather than calling getTime on null.
                if (pumpingRecord.getEndTime() == null) {
                    database.execSQL("insert into pumpings " +
                            "(id, pumping_time, pumping_side, quantity, measurement_type, notes, bottle_feed_id, pumping_time_end, uses_timer) "
                            + "values (NULL, ?, ?, ?, ?, ?, NULL, NULL, ?)",
                            new Object[]{pumpingRecord.getPumpingTime().getTime(),
                                         pumpingRecord.getPumpingSide().name(),
                                         pumpingRecord.getPumpingQuantity().getStorableQuantity(),
                                         pumpingRecord.getPumpingQuantity().getMeasurementType().name(),
                                         pumpingRecord.getNotes(),
                                         usesTimer});
                } else {
                    // Same insert with the end time bound as epoch milliseconds; the argument
                    // order must match the column list, with the end time second to last.
                    database.execSQL("insert into pumpings " +
                            "(id, pumping_time, pumping_side, quantity, measurement_type, notes, bottle_feed_id, pumping_time_end, uses_timer) "
                            + "values (NULL, ?, ?, ?, ?, ?, NULL, ?, ?)",
                            new Object[]{pumpingRecord.getPumpingTime().getTime(),
                                         pumpingRecord.getPumpingSide().name(),
                                         pumpingRecord.getPumpingQuantity().getStorableQuantity(),
                                         pumpingRecord.getPumpingQuantity().getMeasurementType().name(),
                                         pumpingRecord.getNotes(),
                                         pumpingRecord.getEndTime().getTime(),
                                         usesTimer});
                }
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Returns up to maxCount records, newest pumping_time first. When includesInProgress is false,
     * rows with uses_timer = 1 and no end time, that is timers still running, are filtered out,
     * while untimed rows are kept whatever their end time. With maxCount 1 and includesInProgress
     * true the result is the single newest row even if its timer is running. An empty table gives
     * an empty list.
     */
    public List<PumpingRecord> getAll(final int maxCount, final boolean includesInProgress) {
        return executor.execute(new DatabaseCommand<List<PumpingRecord>>() {
            @Override
            public List<PumpingRecord> execute(SQLiteDatabase database, List<Cursor> cursors) {
                List<PumpingRecord> records = new ArrayList<PumpingRecord>();
                String selectQuery = !includesInProgress ?
                        "select id, pumping_time, pumping_side, quantity, measurement_type, notes, bottle_feed_id, pumping_time_end, uses_timer from pumpings " +
                        "where uses_timer = 0 or (uses_timer = 1 AND pumping_time_end is NOT NULL) "
                        : "select id, pumping_time, pumping_side, quantity, measurement_type, notes, bottle_feed_id, pumping_time_end, uses_timer from pumpings ";
                // The limit is bound as a string parameter; a caller passing Integer.MAX_VALUE
                // gets effectively no limit.
                Cursor cursor = database.rawQuery(selectQuery + "order by pumping_time desc limit ?", new String[]{String.valueOf(maxCount)});
                cursors.add(cursor);
                // On an empty result moveToFirst leaves the cursor past the last row, so the loop
                // body never runs.
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    Long id = cursor.getLong(0);
                    Long pumpingTime = cursor.getLong(1);
                    String pumpingSide = cursor.getString(2);
                    String quantity = cursor.getString(3);
                    String measurementType = cursor.getString(4);
                    String notes = cursor.getString(5);
                    // Read as a string so a SQL NULL can be seen as null and mapped to a null
                    // feeding id.
                    String bottleFeedId = cursor.getString(6);
                    Long bottleFeedIdLong = null;
                    if (bottleFeedId != null) {
                        bottleFeedIdLong = Long.parseLong(bottleFeedId);
                    }
                    // Stored names are turned back into enums with valueOf, which throws
                    // IllegalArgumentException for a name that matches no constant.
                    PumpingQuantity pumpingQuantity = PumpingQuantity.fromStorableValue(quantity, PumpingMeasurementType.valueOf(measurementType));
                    PumpingSide side = PumpingSide.valueOf(pumpingSide);
                    PumpingRecord record = new PumpingRecord();
                    record.setId(id);
                    record.setPumpingQuantity(pumpingQuantity);
                    record.setPumpingSide(side);
                    record.setPumpingTime(new Date(pumpingTime));
                    record.setBottleFeedingId(bottleFeedIdLong);
                    record.setNotes(notes);
                    // End time and timer flag come from columns 7 and 8, so this relies on the
                    // select keeping that column order.
                    setTimerInfo(record, cursor);
                    records.add(record);
                    cursor.moveToNext();
                }
                return records;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Fills the timer fields from the cursor's current row. A NULL pumping_time_end gives a null
     * end time; otherwise the stored millisecond string is parsed into a Date. Any uses_timer
     * value other than 1 reads as false.
     */
    private void setTimerInfo(PumpingRecord record, Cursor cursor) {
        int usesTimer = cursor.getInt(8);
        String endTime = cursor.getString(7);
        record.setEndTime(endTime != null ? new Date(Long.valueOf(endTime)) : null);
        record.setUsesTimer(usesTimer == 1);
    }

    /**
     * Adds up the quantity of every row stored in the given unit, across all dates and including
     * running timers, since the query has no time or timer filter. Each value is parsed as a
     * BigDecimal, so rows of 120 and 95.5 give exactly 215.5. No matching rows gives zero.
     */
    public BigDecimal getTotalPumpedFor(final PumpingMeasurementType measurementType) {
        return executor.execute(new DatabaseCommand<BigDecimal>() {
            @Override
            public BigDecimal execute(SQLiteDatabase database, List<Cursor> cursors) {
                // The alias total_quantity names a single row's quantity; the summing happens in
                // the Java loop below, not in SQL.
                Cursor cursor = database.rawQuery("select quantity as total_quantity from pumpings where measurement_type = ?", new String[]{measurementType.name()});
                cursors.add(cursor);
                cursor.moveToFirst();
                BigDecimal totalQuantity = BigDecimal.ZERO;
                while(!cursor.isAfterLast()) {
                    String quantity = cursor.getString(0);
                    totalQuantity = totalQuantity.add(new BigDecimal(quantity));

                    cursor.moveToNext();
                }
                return totalQuantity;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Returns finished or untimed records whose start time lies in the inclusive range from
     * startTime to endTime, newest first, with no row limit. Running timers are excluded as in
     * getAll with includesInProgress false. Both bounds are compared as epoch milliseconds, so a
     * record started exactly at endTime is included.
     */
    public List<PumpingRecord> getAll(final Date startTime, final Date endTime) {
        return executor.execute(new DatabaseCommand<List<PumpingRecord>>() {
            @Override
            public List<PumpingRecord> execute(SQLiteDatabase database, List<Cursor> cursors) {
                List<PumpingRecord> records = new ArrayList<PumpingRecord>();
                // The timer condition is parenthesised so its or cannot escape the time range and
                // pull in untimed rows from outside it.
                Cursor cursor = database.rawQuery("select id, pumping_time, pumping_side, quantity, measurement_type, notes, bottle_feed_id, pumping_time_end, uses_timer from pumpings " +
                        "where pumping_time >= ? and pumping_time <= ?" +
                        " and" +
                        " (uses_timer = 0 or (uses_timer = 1 AND pumping_time_end is NOT NULL)) " +
                        "order by pumping_time desc",
                        new String[]{String.valueOf(startTime.getTime()), String.valueOf(endTime.getTime())});
                cursors.add(cursor);
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    Long id = cursor.getLong(0);
                    Long pumpingTime = cursor.getLong(1);
                    String pumpingSide = cursor.getString(2);
                    String quantity = cursor.getString(3);
                    String measurementType = cursor.getString(4);
                    String notes = cursor.getString(5);
                    String bottleFeedId = cursor.getString(6);
                    Long bottleFeedIdLong = null;
                    if (bottleFeedId != null) {
                        bottleFeedIdLong = Long.parseLong(bottleFeedId);
                    }
                    PumpingQuantity pumpingQuantity = PumpingQuantity.fromStorableValue(quantity, PumpingMeasurementType.valueOf(measurementType));
                    PumpingSide side = PumpingSide.valueOf(pumpingSide);
                    PumpingRecord record = new PumpingRecord();
                    record.setId(id);
                    record.setPumpingQuantity(pumpingQuantity);
                    record.setPumpingSide(side);
                    record.setPumpingTime(new Date(pumpingTime));
                    record.setBottleFeedingId(bottleFeedIdLong);
                    record.setNotes(notes);
                    setTimerInfo(record, cursor);
                    records.add(record);
                    cursor.moveToNext();
                }
                return records;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Removes the row with this id; an id that matches no row deletes nothing and raises no error.
     */
    public void delete(final Long id) {
        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursors) {
                database.execSQL("delete from pumpings where id = ?", new Object[]{id});
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Overwrites an existing row found by id. Every column except id and pumping_side is written,
     * and unlike create it stores bottle_feed_id from the record. A null id matches no row,
     * because id = NULL is never true in SQL.
     */
    public void update(final PumpingRecord pumpingRecord) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                int usesTimer = pumpingRecord.isUsesTimer() ? 1 : 0;
                // As in create, a null end time is written as a literal NULL, which makes a timed
                // session read as running again; continueLatest in the service depends on this.
                if (pumpingRecord.getEndTime() == null) {
                    database.execSQL("update pumpings set pumping_time = ?, notes = ?,  quantity = ?, measurement_type = ?, bottle_feed_id = ?, pumping_time_end = NULL, uses_timer = ? where id = ?",
                        new Object[]{pumpingRecord.getPumpingTime().getTime(),
                                     pumpingRecord.getNotes(),
                                     pumpingRecord.getPumpingQuantity().getStorableQuantity(),
                                     pumpingRecord.getPumpingQuantity().getMeasurementType().name(),
                                     pumpingRecord.getBottleFeedingId(),
                                     usesTimer,
                                     pumpingRecord.getId()});
                } else {
                    // Arguments follow the set clause in order, with the id last for the where
                    // clause.
                    database.execSQL("update pumpings set pumping_time = ?, notes = ?,  quantity = ?, measurement_type = ?, bottle_feed_id = ?, pumping_time_end = ?, uses_timer = ? where id = ?",
                            new Object[]{pumpingRecord.getPumpingTime().getTime(),
                                         pumpingRecord.getNotes(),
                                         pumpingRecord.getPumpingQuantity().getStorableQuantity(),
                                         pumpingRecord.getPumpingQuantity().getMeasurementType().name(),
                                         pumpingRecord.getBottleFeedingId(),
                                         pumpingRecord.getEndTime().getTime(),
                                         usesTimer,
                                         pumpingRecord.getId()});
                }
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Counts every row in pumpings, running timers included; count(*) always yields exactly one
     * row, so moving to the first row is enough.
     */
    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database, List<Cursor> cursors) {
                Cursor cursor = database.rawQuery("select count(*) from pumpings", new String[0]);
                cursors.add(cursor);
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Like getAll, but keeps only rows for the given side or for LEFT_AND_RIGHT. For example LEFT
     * returns rows stored as LEFT or LEFT_AND_RIGHT, while passing LEFT_AND_RIGHT binds the same
     * name twice and returns only combined rows.
     */
    public List<PumpingRecord> getAllByType(final int maxCount, final PumpingSide pumpingSide, final boolean includesInProgress) {
        return executor.execute(new DatabaseCommand<List<PumpingRecord>>() {
            @Override
            public List<PumpingRecord> execute(SQLiteDatabase database, List<Cursor> cursors) {
                List<PumpingRecord> records = new ArrayList<PumpingRecord>();
                String selectQuery = !includesInProgress ?
                        "select id, pumping_time, pumping_side, quantity, measurement_type, notes, bottle_feed_id, pumping_time_end, uses_timer from pumpings where (pumping_side = ? or pumping_side = ?) " +
                        "and (uses_timer = 0 or (uses_timer = 1 AND pumping_time_end is NOT NULL)) "
                     : "select id, pumping_time, pumping_side, quantity, measurement_type, notes, bottle_feed_id, pumping_time_end, uses_timer from pumpings where (pumping_side = ? or pumping_side = ?) ";
                // Arguments bind in order: requested side, LEFT_AND_RIGHT, then the limit.
                Cursor cursor = database.rawQuery(selectQuery + "order by pumping_time desc limit ?",
                        new String[]{pumpingSide.name(), PumpingSide.LEFT_AND_RIGHT.name(), String.valueOf(maxCount)});
                cursors.add(cursor);
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    Long id = cursor.getLong(0);
                    Long pumpingTime = cursor.getLong(1);
                    // From here the local pumpingSide shadows the method parameter; the parameter
                    // was already bound into the query arguments above.
                    String pumpingSide = cursor.getString(2);
                    String quantity = cursor.getString(3);
                    String measurementType = cursor.getString(4);
                    String notes = cursor.getString(5);
                    String bottleFeedId = cursor.getString(6);
                    Long bottleFeedIdLong = null;
                    if (bottleFeedId != null) {
                        bottleFeedIdLong = Long.parseLong(bottleFeedId);
                    }
                    PumpingQuantity pumpingQuantity = PumpingQuantity.fromStorableValue(quantity, PumpingMeasurementType.valueOf(measurementType));
                    PumpingSide side = PumpingSide.valueOf(pumpingSide);
                    PumpingRecord record = new PumpingRecord();
                    record.setId(id);
                    record.setPumpingQuantity(pumpingQuantity);
                    record.setPumpingSide(side);
                    record.setPumpingTime(new Date(pumpingTime));
                    record.setBottleFeedingId(bottleFeedIdLong);
                    record.setNotes(notes);
                    setTimerInfo(record, cursor);
                    records.add(record);
                    cursor.moveToNext();
                }
                return records;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Ends every running timed session at once by stamping the current time as its end; untimed
     * rows and rows that already have an end time are left as they are.
     */
    public void stopAll() {
        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursors) {
                database.execSQL("update PUMPINGS set pumping_time_end = ? where pumping_time_end is NULL AND uses_timer = 1", new Object[]{System.currentTimeMillis()});
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }
}
