/*
 * Exports medicine dose records joined with their medicine's name as CSV, newest first. exportData
 * sends a DatabaseCommand to a DatabaseCommandExecutor with READ access. The callback reads each
 * joined row, passes the time, notes, name and measurement type through the ExportDataTransformer,
 * and writes one line per record through writeNewLine. getHeaders lists the seven titles in the
 * same order as each written row.
 */
package au.com.melridex.android.babyfeeding.data.exports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportDataTransformer;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.List;

public class MedicineRecordsExporter extends CsvDataExporter {

    /**
     * The formatter supplied by the caller, used for the time, note, name and unit fields.
     */
    private final ExportDataTransformer transformer;

    public MedicineRecordsExporter(Context context, ProgressUpdateListener progressUpdateListener, ExportDataTransformer transformer) {
        super(context, progressUpdateListener);
        this.transformer = transformer;
    }

    @Override
    protected void exportData(ProgressUpdateListener progressUpdateListener) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        databaseCommandExecutor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // This is an inner join, so a record whose medicine_id matches no medicines row is
                // left out. The explicit select list fixes indices 0 to 6 regardless of table
                // layout. Sorting by measurement_time descending puts the newest record first.
                String query = "select mr.id id, mr.measurement_time measurement_time, mr.quantity quantity, mr.measurement_type measurement_type, mr.notes notes, m.name medicine_name, m.id medicine_id from medicine_records mr, medicines m where mr.medicine_id = m.id order by mr.measurement_time desc";
                String[] params = new String[] {};
                Cursor cursor = database.rawQuery(query, params);
                // The cursor is added to the executor's list and is not closed here.
                cursors.add(cursor);
                // With no matching records the cursor starts after the last row and nothing is
                // written.
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    String id = cursor.getString(0);
                    // The stored measurement_time text is turned into its export form by the
                    // transformer.
                    String timeString = transformer.formatTimeString(cursor.getString(1));
                    String quantity = cursor.getString(2);
                    String measurementType = cursor.getString(3);
                    String noteText = transformer.formatNote(cursor.getString(4));
                    // The medicine name goes through the same formatNote call used for the notes
                    // column.
                    String medicineName = transformer.formatNote(cursor.getString(5));
                    String medicineId = cursor.getString(6);

                    // The unit column comes from measurementType through
                    // formatPumpingMeasurementType, and the raw type itself is not written.
                    String unit = transformer.formatPumpingMeasurementType(measurementType);

                    // The output order differs from the query order: medicine id and name come
                    // before the time. This order must match getHeaders.
                    writeNewLine(new String[] { id, medicineId, medicineName, timeString, quantity, unit, noteText });

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        // Seven titles. The trailing comma after Notes is legal in a Java array initializer and
        // adds no extra element.
        String[] headers = new String[] {
                "Id",
                "Medicine Id",
                "Medicine",
                "Time",
                "Quantity",
                "Unit",
                "Notes",
        };
        return headers;
    }
}
