/*
 * Exports the medicines table as CSV, one line per medicine in ascending id order. exportData
 * gives a DatabaseCommand to a DatabaseCommandExecutor with READ access. Its callback reads six
 * columns per row, formats only the name through the ExportDataTransformer, and writes each row
 * through writeNewLine. getHeaders returns titles that line up with those six fields.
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

public class MedicinesExporter extends CsvDataExporter {

    /**
     * Used only for formatMedicineName, and every other column is written raw.
     */
    private final ExportDataTransformer transformer;

    public MedicinesExporter(Context context, ProgressUpdateListener progressUpdateListener, ExportDataTransformer transformer) {
        super(context, progressUpdateListener);
        this.transformer = transformer;
    }

    @Override
    protected void exportData(ProgressUpdateListener progressUpdateListener) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        databaseCommandExecutor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Naming the columns fixes indices 0 to 5 to this select list instead of the table
                // layout. order by id asc makes the output order stable.
                String query = "select id, name, color_code, default_quantity, default_measurement_type, medicine_image_type from medicines order by id asc";
                String[] params = new String[] {};
                Cursor cursor = database.rawQuery(query, params);
                // The cursor stays in the executor's list rather than being closed here.
                cursors.add(cursor);
                // An empty medicines table leaves the cursor after the last row, so no lines are
                // written.
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    String id = cursor.getString(0);
                    String name = transformer.formatMedicineName(cursor.getString(1));
                    String colorCode = cursor.getString(2);
                    String defaultQuantity = cursor.getString(3);
                    String defaultMeasurementType = cursor.getString(4);
                    String medicineImageType = cursor.getString(5);

                    // Color code, default quantity, measurement type and image type are written
                    // exactly as stored. A NULL column comes back as null.
                    writeNewLine(new String[] { id, name, colorCode, defaultQuantity, defaultMeasurementType, medicineImageType });

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        // Image Name is the title for the medicine_image_type value at index 5, so the titles keep
        // the same order as the row array.
        String[] headers = new String[] {
                "id",
                "Medicine Name",
                "Color Code",
                "Default Quantity",
                "Default Measurement Type",
                "Image Name"
        };
        return headers;
    }
}
