/*
 * Reads and writes temperature rows in SQLite, each operation wrapped in a DatabaseCommand run by
 * a new DatabaseCommandExecutor with READ or WRITE access. Rows map to TemperatureRecord through
 * one shared cursor mapper, with values stored as plain decimal text, the unit as its storable
 * value and times as epoch milliseconds. List reads return rows newest first.
 * getMostRecentTemperatureSession chains the single-record and date-range queries to walk
 * backwards from the latest reading until a gap appears.
 */
package au.com.melridex.android.babyfeeding.temperature;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class TemperatureRecordsService {

    /**
     * A stretch of this many days with no readings ends a session; used with minusDays when
     * walking backwards.
     */
    private static final int MAX_TIME_FOR_NO_RECORDINGS_TO_CUT_SESSION = 3;
    /**
     * Soft cap on a session: the walk stops once this many are collected, but each window is added
     * whole, so the result can exceed it.
     */
    private static final int MAX_GROUPED_IN_A_SESSION = 50;

    private final Context context;
    private final ApplicationPropertiesRegistryImpl registry;

    public TemperatureRecordsService(Context context){
        this.context = context;
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    public int getCount(){
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database, List<Cursor> toClose) {
                // count(*) always yields exactly one row, so moveToFirst succeeds even on an empty
                // table and the result is 0.
                Cursor cursor = database.rawQuery("select count(*) from temperatures", new String[0]);
                toClose.add(cursor);
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }, DatabaseAccessType.READ);
    }

    public void create(final Date recordDate, final TemperatureValue temperatureValue, final String notes){
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> toClose) {
                // No column list is given, so the values must follow the table's column order:
                // NULL for the id, the temperature as toPlainString text (40 rather than 4E+1),
                // the unit's storable value, the time in epoch milliseconds, then the notes.
                database.execSQL("insert into temperatures values (NULL, ?, ?, ?, ?)",
                new Object[]{
                        temperatureValue.getTemperatureValue().toPlainString(),
                        temperatureValue.getUnitType().getStorableValue(),
                        recordDate.getTime(),
                        notes
                });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }


    public List<TemperatureRecord> getAll(){
        // -1 turns off the limit in getAll(int), so every row is returned.
        return getAll(-1);
    }

    public List<TemperatureRecord> getMostRecent(){
        return getAll(registry.getMaxNumberOfRecentItems());
    }

    /**
     * A positive maxCount adds a LIMIT clause; zero or a negative value returns all rows, ordered
     * newest first either way.
     */
    public List<TemperatureRecord> getAll(final int maxCount){
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<List<TemperatureRecord>>() {
            @Override
            public List<TemperatureRecord> execute(SQLiteDatabase database, List<Cursor> toClose) {
                List<TemperatureRecord> records = new ArrayList<TemperatureRecord>();
                Cursor cursor = database.rawQuery(maxCount > 0 ?
                        "select id, temperature, unit_type, recorded_time, notes from temperatures order by recorded_time desc limit ?" :
                        "select id, temperature, unit_type, recorded_time, notes from temperatures order by recorded_time desc ",
                        maxCount > 0 ? new String[]{String.valueOf(maxCount)} : new String[0]);
                toClose.add(cursor);
                // On an empty result moveToFirst fails and isAfterLast is already true, so the
                // loop is skipped and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    records.add(createTemperatureRecordFromCursor(cursor));

                    cursor.moveToNext();
                }
                return records;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Column indexes follow the select list shared by the queries here: id, temperature,
     * unit_type, recorded_time, notes. The temperature text is parsed back into BigDecimal with
     * its stored digits, and the TemperatureValue constructor recomputes the band.
     */
    private TemperatureRecord createTemperatureRecordFromCursor(Cursor cursor) {
        Long id = cursor.getLong(0);
        String temperatureValue = cursor.getString(1);
        String unitTypeValue = cursor.getString(2);
        Long recordTime = cursor.getLong(3);
        String notes = cursor.getString(4);

        TemperatureUnitType unitType= TemperatureUnitType.fromStorableValue(unitTypeValue);
        BigDecimal temperatureValueDeciamal = new BigDecimal(temperatureValue);

        Date recordTimeDate = new Date(recordTime);
        TemperatureValue temperatureValueObject = new TemperatureValue(unitType, temperatureValueDeciamal);

        return new TemperatureRecord(id, recordTimeDate, temperatureValueObject, notes);
    }

    public void delete(final Long temperatureRecordId) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> toClose) {
                database.execSQL("delete from temperatures where id = ?",
                        new Long[]{
                                temperatureRecordId
                        });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Rewrites every stored column from the record, matched by id; an id with no row changes
     * nothing.
     */
    public void update(final TemperatureRecord temperatureRecord) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> toClose) {
                database.execSQL("update temperatures set temperature = ?, notes = ?, unit_type = ?, recorded_time = ? where id = ?",
                        new Object[]{
                                temperatureRecord.getTemperature().getTemperatureValue().toPlainString(),
                                temperatureRecord.getNotes(),
                                temperatureRecord.getTemperature().getUnitType().getStorableValue(),
                                temperatureRecord.getRecordedTime().getTime(),
                                temperatureRecord.getId()
                        });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Returns null, not an empty record, when the table holds no rows.
     */
    public TemperatureRecord getLatest() {
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<TemperatureRecord>() {
            @Override
            public TemperatureRecord execute(SQLiteDatabase database, List<Cursor> toClose) {
                Cursor cursor = database.rawQuery("select id, temperature, unit_type, recorded_time, notes from temperatures order by recorded_time desc limit 1", new String[0]);
                toClose.add(cursor);
                if (cursor.moveToFirst()){
                    return createTemperatureRecordFromCursor(cursor);
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * The range is half-open, from included and to excluded, with results newest first.
     */
    public List<TemperatureRecord> getAll(final Date from, final Date to) {
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<List<TemperatureRecord>>() {
            @Override
            public List<TemperatureRecord> execute(SQLiteDatabase database, List<Cursor> toClose) {
                List<TemperatureRecord> records = new ArrayList<TemperatureRecord>();
                Cursor cursor = database.rawQuery("select id, temperature, unit_type, recorded_time, notes from temperatures where recorded_time >= ? and recorded_time < ? order by recorded_time desc",
                        new String[]{String.valueOf(from.getTime()), String.valueOf(to.getTime())});
                toClose.add(cursor);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    records.add(createTemperatureRecordFromCursor(cursor));
                    cursor.moveToNext();
                }
                return records;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Walks backwards in windows of MAX_TIME_FOR_NO_RECORDINGS_TO_CUT_SESSION days, each ending at
     * the oldest reading the previous window found, and stops at the first empty window or once
     * MAX_GROUPED_IN_A_SESSION readings are held. Example: readings on days 10, 8 and 4; the
     * window ending a minute after day 10 returns days 10 and 8, the next window from day 5 up to
     * day 8 is empty, so day 4 is left out.
     */
    public List<TemperatureRecord> getMostRecentTemperatureSession(){
        TemperatureRecord latestTemperatureRecord = getLatest();
        if (latestTemperatureRecord == null){
            return new ArrayList<TemperatureRecord>();
        }
        Date queryTime = latestTemperatureRecord.getRecordedTime();
        // One minute is added because getAll excludes its upper bound; without it the latest
        // reading itself would be missed.
        DateTime queryTimeDataTime = new DateTime(queryTime).plusMinutes(1);

        List<TemperatureRecord> temperatureRecords = new ArrayList<TemperatureRecord>();
        while (temperatureRecords.size() < MAX_GROUPED_IN_A_SESSION){
            DateTime from = queryTimeDataTime.minusDays(MAX_TIME_FOR_NO_RECORDINGS_TO_CUT_SESSION);
            List<TemperatureRecord> mostRecentTemperatureRecords = getAll(from.toDate(), queryTimeDataTime.toDate());
            if (mostRecentTemperatureRecords.isEmpty()) {
                break;
            }
            temperatureRecords.addAll(mostRecentTemperatureRecords);
            // The last element is the oldest of the batch, since getAll sorts newest first.
            Date newTime = mostRecentTemperatureRecords.get(mostRecentTemperatureRecords.size() - 1).getRecordedTime();
            // The next window excludes this exact time, so readings already collected are not
            // fetched again.
            queryTimeDataTime = new DateTime(newTime);

        }
        return temperatureRecords;
    }

    public List<TemperatureRecord> getMostRecentTemperatureSession(int maxDisplayedItems) {
        List<TemperatureRecord> mostRecentTemperature = getMostRecentTemperatureSession();
        // Clamps to the list size; a negative maxDisplayedItems makes subList throw. The returned
        // list is a view over the session list.
        int toIndex = maxDisplayedItems > mostRecentTemperature.size() ? mostRecentTemperature.size() : maxDisplayedItems;
        return mostRecentTemperature.subList(0, toIndex);
    }
}
