/*
 * Reads and writes rows of the medicines table through a DatabaseCommandExecutor, wrapping each
 * operation in an anonymous DatabaseCommand run with READ or WRITE access. Rows map to Medicine
 * objects by column position. The default quantity is kept as a plain decimal string, and the
 * image and measurement type are kept as enum names, so create and update write exactly the forms
 * that getAll and findById parse back. Every query adds its cursor to the list the executor
 * supplies instead of closing it here. getAll also seeds default medicines when the table is
 * empty.
 */
package au.com.melridex.android.babyfeeding.medicines;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;
import au.com.melridex.android.babyfeeding.utilities.migrations.CreateDefaultMedicine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicineDao {

    private final Context context;
    private DatabaseCommandExecutor executor;

    public MedicineDao(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
    }

    /**
     * Passes the control to the executor, so every command this instance issues runs under it; the
     * one-argument form builds the executor from the context alone.
     */
    public MedicineDao(Context context, BabyIdControl control) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, control);
    }

    /**
     * Loads every medicine row and returns the list sorted by name, ignoring case.
     */
    public List<Medicine> getAll() {
        List<Medicine> result = executor.execute(new DatabaseCommand<List<Medicine>>() {
            @Override
            public List<Medicine> execute(SQLiteDatabase database, List<Cursor> cursors) {
                List<Medicine> result = new ArrayList<Medicine>();

                Cursor cursor = database.rawQuery("select id, name, color_code, medicine_image_type, default_quantity, default_measurement_type from medicines", new String[0]);
                cursors.add(cursor);

                // On an empty result, isAfterLast is already true after moveToFirst, so the loop
                // adds nothing.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Long id = cursor.getLong(0);
                    String name = cursor.getString(1);
                    String colorCode = cursor.getString(2);
                    PreBundledMedicineImageType image = PreBundledMedicineImageType.valueOfSafely(cursor.getString(3));
                    String defaultQuantityAsString = cursor.getString(4);
                    String defaultMeasurementTypeAsString = cursor.getString(5);
                    // Parsed as a decimal string, matching the toPlainString form that create and
                    // update store; a null or non-numeric value makes the BigDecimal constructor
                    // throw.
                    BigDecimal defaultQuantity = new BigDecimal(defaultQuantityAsString);
                    // valueOf needs the exact enum constant name and throws
                    // IllegalArgumentException for any other text, whereas the image column goes
                    // through valueOfSafely.
                    MedicationMeasurementType defaultMeasurementType = MedicationMeasurementType.valueOf(defaultMeasurementTypeAsString);
                    result.add(new Medicine(id, name, image, colorCode, defaultMeasurementType, defaultQuantity));
                    cursor.moveToNext();
                }


                return result;
            }
        }, DatabaseAccessType.READ);
        // Sorting happens outside the read command, on the list it returned. Names are lowercased
        // with the default locale before comparing, so "aspirin" and "Aspirin" compare equal and,
        // since Collections.sort is stable, keep their query order.
        Collections.sort(result, new Comparator<Medicine>() {
            @Override
            public int compare(Medicine medicine, Medicine medicine1) {
                return medicine.getName().toLowerCase().compareTo(medicine1.getName().toLowerCase());
            }
        });
        // An empty table is taken to need the defaults: seeding runs in its own WRITE command,
        // then the recursive getAll rereads and sorts the new rows.
        if (result.isEmpty()) {
            executor.execute(new DatabaseCommand<Void>() {
                @Override
                public Void execute(SQLiteDatabase database, List<Cursor> cursors) {
                    CreateDefaultMedicine.create(database, context);
                    return null;
                }
            }, DatabaseAccessType.WRITE);

            result = getAll();
        }
        return result;
    }

    /**
     * Reads the first row whose id matches, with the id bound as its decimal string; columns are
     * decoded exactly as in getAll.
     */
    public Medicine findById(final Long id) {
        return executor.execute(new DatabaseCommand<Medicine>() {
            @Override
            public Medicine execute(SQLiteDatabase database, List<Cursor> cursors) {
                Cursor cursor = database.rawQuery("select id, name, color_code, medicine_image_type, default_quantity, default_measurement_type from medicines where id = ?", new String[]{String.valueOf(id)});
                cursors.add(cursor);

                cursor.moveToFirst();
                Long id = cursor.getLong(0);
                String name = cursor.getString(1);
                String colorCode = cursor.getString(2);
                PreBundledMedicineImageType image = PreBundledMedicineImageType.valueOfSafely(cursor.getString(3));
                String defaultQuantityAsString = cursor.getString(4);
                String defaultMeasurementTypeAsString = cursor.getString(5);
                BigDecimal defaultQuantity = new BigDecimal(defaultQuantityAsString);
                MedicationMeasurementType defaultMeasurementType = MedicationMeasurementType.valueOf(defaultMeasurementTypeAsString);
                return new Medicine(id, name, image, colorCode, defaultMeasurementType, defaultQuantity);
            }
        }, DatabaseAccessType.READ);
    }

    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database, List<Cursor> cursors) {
                // count(*) yields one row even on an empty table, so getInt(0) returns 0 there
                // rather than failing.
                Cursor cursor = database.rawQuery("select count(*) from medicines", new String[0]);
                cursors.add(cursor);
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }, DatabaseAccessType.READ);

    }

    /**
     * Overwrites every stored column of the row whose id matches; an id with no row changes
     * nothing. The quantity goes in through toPlainString, so a value such as 1E+1 is stored as
     * 10, and the enums go in by name.
     */
    public void update(final Medicine medicine) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                database.execSQL(
                        "update medicines set name = ?, color_code = ?,  medicine_image_type = ?, default_quantity = ?, default_measurement_type = ? where id = ?",
                        new Object[]{medicine.getName(), medicine.getColorCode(), medicine.getImage().name(), medicine.getDefaultQuantity().toPlainString(), medicine.getDefaultMeasurementType().name(), medicine.getId()}
                );

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public void delete(final Long medicineId) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                database.execSQL(
                        "delete from medicines where id = ?",
                        new Object[]{medicineId}
                );

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Inserts with NULL in the id position, so the medicine's own id is not written and this
     * method does not set a new one on the object; other columns use the same encoding as update.
     */
    public void create(final Medicine medicine) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                database.execSQL(
                        "insert into medicines(id, name, color_code, medicine_image_type, default_quantity, default_measurement_type) values(NULL, ?, ?, ?, ?, ?)",
                        new Object[]{medicine.getName(), medicine.getColorCode(), medicine.getImage().name(), medicine.getDefaultQuantity().toPlainString(), medicine.getDefaultMeasurementType().name()}
                );

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Maps each medicine id to how many medicine_records rows reference it. The inner join and
     * grouping leave out medicines with no records, so a lookup for such an id returns null, not
     * 0.
     */
    public Map<Long, Integer> getAllMedicineToRecordsCountMap() {
        // Filled from inside the command, which returns Void, so the result travels out through
        // this captured map.
        final Map<Long, Integer> map = new HashMap<Long, Integer>();
        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursors) {
                Cursor cursor = database.rawQuery("select m.id as medicine_id, count(*) as counted_records from medicines m, medicine_records mr where m.id = mr.medicine_id group by m.id", new String[0]);
                cursors.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Long medicineId = cursor.getLong(0);
                    int count = cursor.getInt(1);
                    map.put(medicineId, count);
                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
        return map;
    }
}
