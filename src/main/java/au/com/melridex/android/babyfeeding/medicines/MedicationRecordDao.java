/*
 * Reads and writes rows of the medicine_records table; each row holds a time, quantity, unit,
 * medicine id and notes. Every query and update method wraps its SQL in an anonymous
 * DatabaseCommand and hands it to the shared executor with a READ or WRITE access type. Rows
 * become MedicationRecord objects whose Medicine carries only the id, so callers must fill in the
 * rest of the medicine. Times are stored as epoch milliseconds, quantities as plain decimal
 * strings and units as enum names, and every reader parses them back the same way.
 */
package au.com.melridex.android.babyfeeding.medicines;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicationRecordDao {

    private final Context context;

    /**
     * Runs every command in this class; it is built in the constructor, and given a BabyIdControl
     * when one is supplied.
     */
    private DatabaseCommandExecutor executor;

    public MedicationRecordDao(Context context) {
        this.context = context;
        executor = new DatabaseCommandExecutor(context);
    }

    /**
     * Same as the one-argument constructor, except the executor also receives babyIdControl.
     */
    public MedicationRecordDao(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        executor = new DatabaseCommandExecutor(context, babyIdControl);
    }

    /**
     * Returns at most maxCount records, newest measurement_time first. An empty table gives an
     * empty list, because isAfterLast is already true after moveToFirst on an empty cursor.
     */
    public List<MedicationRecord> getAll(final int maxCount) {

        return executor.execute(new DatabaseCommand<List<MedicationRecord>>() {
            @Override
            public List<MedicationRecord> execute(SQLiteDatabase connection, List<Cursor> cursorsToClose) {

                List<MedicationRecord> feeds = new ArrayList<MedicationRecord>();

                Cursor cursor = connection
                        .rawQuery(
                                "select id, measurement_time, quantity, measurement_type, medicine_id, notes from medicine_records order by measurement_time desc limit ?",
                                new String[]{String.valueOf(maxCount)});

                // Handed to cursorsToClose instead of being closed in this method.
                cursorsToClose.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    Long feedId = cursor.getLong(0);
                    Long feedTime = cursor.getLong(1);
                    String quantityValue = cursor.getString(2);
                    String measurementTypeValue = cursor.getString(3);
                    Long medicineId = cursor.getLong(4);
                    String feedNotes = cursor.getString(5);

                    // measurement_type holds the enum name, such as METRIC, not the ml/oz label,
                    // so valueOf is used rather than fromLabel. Any other text throws
                    // IllegalArgumentException.
                    MedicationMeasurementType medicationMeasurementType = MedicationMeasurementType.valueOf(measurementTypeValue);
                    // quantity was written with toPlainString, so it parses back to the same
                    // decimal value. A null or non-numeric value makes this constructor throw.
                    BigDecimal quantity = new BigDecimal(quantityValue);
                    // Only the id is set here; MedicationRecordsService replaces this stub with
                    // the full Medicine it loads separately.
                    Medicine medicine = new Medicine();
                    medicine.setId(medicineId);
                    feeds.add(new MedicationRecord(feedId, new Date(feedTime), medicine, feedNotes, medicationMeasurementType, quantity));
                    cursor.moveToNext();
                }

                return feeds;
            }
        }, DatabaseAccessType.READ);

    }

    /**
     * Removes the record with this id; an id that matches no row changes nothing.
     */
    public void delete(final Long id) {

        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase connection, List<Cursor> cursorsToClose) {
                connection.execSQL(
                        "delete from medicine_records where id = ?",
                        new Object[]{id});

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Overwrites every column except id, using the same encodings create uses. The record, its
     * time, quantity, unit and medicine must be non-null, since each is dereferenced; notes may be
     * null.
     */
    public void update(final MedicationRecord feed) {

        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase connection, List<Cursor> cursorsToClose) {
                connection.execSQL(
                        "update medicine_records set measurement_time = ?, notes = ?,  quantity = ?, measurement_type = ?, medicine_id = ? where id = ?",
                        new Object[]{feed.getMeasurementTime().getTime(), feed.getNotes(), feed.getQuantity().toPlainString(), feed.getMedicationMeasurementType().name(), feed.getMedicine().getId(), feed.getId()});

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Removes all medication records in one statement; the medicines table is not touched.
     */
    public void deleteAll() {
        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase connection, List<Cursor> cursorsToClose) {
                connection.execSQL("delete from medicine_records;");
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Expects the id to exist: the reads after moveToFirst assume the cursor sits on a row. If
     * more than one row matched, only the first would be used.
     */
    public MedicationRecord findById(final Long id) {

        return executor.execute(new DatabaseCommand<MedicationRecord>() {
            @Override
            public MedicationRecord execute(SQLiteDatabase connection, List<Cursor> cursorsToClose) {
                Cursor cursor = connection
                        .rawQuery(
                                "select id, measurement_time, quantity, measurement_type, medicine_id, notes from medicine_records where id = ?",
                                new String[]{String.valueOf(id)});

                cursorsToClose.add(cursor);

                cursor.moveToFirst();

                Long feedId = cursor.getLong(0);
                Long feedTime = cursor.getLong(1);
                String quantityValue = cursor.getString(2);
                String measurementTypeValue = cursor.getString(3);
                Long medicineId = cursor.getLong(4);
                String feedNotes = cursor.getString(5);

                MedicationMeasurementType medicationMeasurementType = MedicationMeasurementType.valueOf(measurementTypeValue);
                BigDecimal quantity = new BigDecimal(quantityValue);
                Medicine medicine = new Medicine();
                medicine.setId(medicineId);

                return new MedicationRecord(feedId, new Date(feedTime), medicine, feedNotes, medicationMeasurementType, quantity);
            }
        }, DatabaseAccessType.READ);

    }

    /**
     * Inserts by position, so the five values must follow the table's declared column order after
     * id. That order is the one the selects name: time, quantity, type, medicine, notes. The id is
     * passed as NULL and the generated id is not read back, so medication keeps whatever id it
     * had.
     */
    public void create(final MedicationRecord medication) {

        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase connection, List<Cursor> cursorsToClose) {

                // Same encodings the readers expect: epoch milliseconds, a decimal string without
                // exponent (10 stays "10", not "1E+1"), and the enum name.
                Long feedTime = medication.getMeasurementTime().getTime();
                String quantityValue = medication.getQuantity().toPlainString();
                String measurementType = medication.getMedicationMeasurementType().name();
                Long medicineId = medication.getMedicine().getId();

                connection.execSQL(
                        "insert into medicine_records values (NULL, ?, ?, ?, ?, ?)",
                        new Object[]{feedTime, quantityValue, measurementType, medicineId, medication.getNotes()});
                return null;
            }
        }, DatabaseAccessType.WRITE);

    }

    /**
     * Both bounds are inclusive and compared as epoch milliseconds. Results come newest first with
     * no row limit.
     */
    public List<MedicationRecord> getAll(final Date minDate, final Date maxDate) {

        return executor.execute(new DatabaseCommand<List<MedicationRecord>>() {
            @Override
            public List<MedicationRecord> execute(SQLiteDatabase connection, List<Cursor> cursorsToClose) {

                List<MedicationRecord> feeds = new ArrayList<MedicationRecord>();

                Cursor cursor = connection
                        .rawQuery(
                                "select id, measurement_time, quantity, measurement_type, medicine_id, notes from medicine_records where measurement_time >= ? and measurement_time <= ? order by measurement_time desc ",
                                new String[]{String.valueOf(minDate.getTime()), String.valueOf(maxDate.getTime())});

                cursorsToClose.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    Long feedId = cursor.getLong(0);
                    Long feedTime = cursor.getLong(1);
                    String quantityValue = cursor.getString(2);
                    String measurementTypeValue = cursor.getString(3);
                    Long medicineId = cursor.getLong(4);
                    String feedNotes = cursor.getString(5);

                    MedicationMeasurementType medicationMeasurementType = MedicationMeasurementType.valueOf(measurementTypeValue);
                    BigDecimal quantity = new BigDecimal(quantityValue);
                    Medicine medicine = new Medicine();
                    medicine.setId(medicineId);
                    feeds.add(new MedicationRecord(feedId, new Date(feedTime), medicine, feedNotes, medicationMeasurementType, quantity));

                    cursor.moveToNext();
                }

                return feeds;
            }
        }, DatabaseAccessType.READ);

    }

    /**
     * count(*) without grouping always yields exactly one row, so moveToFirst lands on a row even
     * when the table is empty.
     */
    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase connection, List<Cursor> cursorsToClose) {
                Cursor cursor = connection
                        .rawQuery(
                                "select count(*) from medicine_records", new String[]{});

                cursorsToClose.add(cursor);

                cursor.moveToFirst();

                return cursor.getInt(0);

            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Removes every record that points at this medicine id; records of other medicines stay.
     */
    public void deleteByMedicineId(final Long medicineId) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase connection, List<Cursor> cursorsToClose) {
                connection.execSQL(
                        "delete from medicine_records where medicine_id = ?",
                        new Object[]{medicineId});

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Builds one summary per medicine from records between the dates, both inclusive. It runs the
     * same grouped query twice, first for IMPERIAL rows and then for METRIC rows. The join to
     * medicines drops any record whose medicine_id has no medicines row. Example: medicine 4 has
     * two oz records totalling 6 and one ml record of 30. That gives one IMPERIAL summary with
     * frequency 3 and quantity 6 plus 30 ml converted to oz. A medicine with only ml records keeps
     * a METRIC summary.
     */
    public List<MedicationRecordSummary> getAllMedicationRecordSummary(final Date minDate, final Date maxDate) {

        return executor.execute(new DatabaseCommand<List<MedicationRecordSummary>>() {
            @Override
            public List<MedicationRecordSummary> execute(SQLiteDatabase connection, List<Cursor> cursorsToClose) {

                // Keyed by medicine id so the metric pass can find the imperial summary of the
                // same medicine.
                Map<Long, MedicationRecordSummary> medicationSummaryMap = new HashMap<Long, MedicationRecordSummary>();

                String sql = "select " +
                        "   m.id as medicine_id, " +
                        "   count(*) as records_count, " +
                        "   SUM(quantity) as total_quantity " +
                        "from medicine_records mr, medicines m " +
                        "where m.id = mr.medicine_id " +
                        "and measurement_time >= ? " +
                        "and measurement_time <= ? " +
                        "and measurement_type = ? " +
                        "group by m.id";

                Cursor cursor = connection
                        .rawQuery(
                                sql,
                                new String[]{String.valueOf(minDate.getTime()), String.valueOf(maxDate.getTime()), MedicationMeasurementType.IMPERIAL.name()});

                cursorsToClose.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    long medicineId = cursor.getLong(0);
                    int count = cursor.getInt(1);
                    // SUM over the stored quantities is read back as text and parsed into a
                    // BigDecimal below.
                    String quantityValue = cursor.getString(2);

                    Medicine medicine = new Medicine();
                    medicine.setId(medicineId);

                    MedicationRecordSummary summary = new MedicationRecordSummary(count, new BigDecimal(quantityValue), MedicationMeasurementType.IMPERIAL, medicine);
                    medicationSummaryMap.put(medicineId, summary);

                    cursor.moveToNext();
                }

                String metricSQL = "select " +
                        "   m.id as medicine_id, " +
                        "   count(*) as records_count, " +
                        "   SUM(quantity) as total_quantity " +
                        "from medicine_records mr, medicines m " +
                        "where m.id = mr.medicine_id " +
                        "and measurement_time >= ? " +
                        "and measurement_time <= ? " +
                        "and measurement_type = ? " +
                        "group by m.id";

                Cursor metricCursor = connection
                        .rawQuery(
                                metricSQL,
                                new String[]{String.valueOf(minDate.getTime()), String.valueOf(maxDate.getTime()), MedicationMeasurementType.METRIC.name()});

                cursorsToClose.add(metricCursor);

                metricCursor.moveToFirst();
                while (!metricCursor.isAfterLast()) {

                    long medicineId = metricCursor.getLong(0);
                    int count = metricCursor.getInt(1);
                    String quantityValue = metricCursor.getString(2);

                    Medicine medicine = new Medicine();
                    medicine.setId(medicineId);

                    // Metric totals are merged into an existing imperial summary for the same medicine
                    MedicationRecordSummary summary = medicationSummaryMap.get(medicineId);
                    if (summary == null) {
                        MedicationRecordSummary newSummary = new MedicationRecordSummary(count, new BigDecimal(quantityValue), MedicationMeasurementType.METRIC, medicine);
                        medicationSummaryMap.put(medicineId, newSummary);
                    } else {
                        summary.addMetricToImperial(count, new BigDecimal(quantityValue));
                    }

                    metricCursor.moveToNext();
                }


                // The list comes back in HashMap order, which is undefined;
                // MedicationRecordsService sorts it by quantity.
                return new ArrayList<MedicationRecordSummary>(medicationSummaryMap.values());
            }
        }, DatabaseAccessType.READ);

    }

    /**
     * Like getAll(maxCount) but limited to one medicine: newest first, at most maxCount rows.
     */
    public List<MedicationRecord> getAllByMedicine(final int maxCount, final long medicineId) {
        return executor.execute(new DatabaseCommand<List<MedicationRecord>>() {
            @Override
            public List<MedicationRecord> execute(SQLiteDatabase connection, List<Cursor> cursorsToClose) {

                List<MedicationRecord> feeds = new ArrayList<MedicationRecord>();

                Cursor cursor = connection
                        .rawQuery(
                                "select id, measurement_time, quantity, measurement_type, medicine_id, notes from medicine_records where medicine_id = ? order by measurement_time desc limit ?",
                                new String[]{String.valueOf(medicineId), String.valueOf(maxCount)});

                cursorsToClose.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    Long feedId = cursor.getLong(0);
                    Long feedTime = cursor.getLong(1);
                    String quantityValue = cursor.getString(2);
                    String measurementTypeValue = cursor.getString(3);
                    Long medicineId = cursor.getLong(4);
                    String feedNotes = cursor.getString(5);

                    MedicationMeasurementType medicationMeasurementType = MedicationMeasurementType.valueOf(measurementTypeValue);
                    BigDecimal quantity = new BigDecimal(quantityValue);
                    Medicine medicine = new Medicine();
                    medicine.setId(medicineId);
                    feeds.add(new MedicationRecord(feedId, new Date(feedTime), medicine, feedNotes, medicationMeasurementType, quantity));
                    cursor.moveToNext();
                }

                return feeds;
            }
        }, DatabaseAccessType.READ);
    }
}
