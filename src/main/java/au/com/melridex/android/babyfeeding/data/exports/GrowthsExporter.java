/*
 * Writes one CSV line per row of the growths table, oldest measurement first, under the headers
 * from getHeaders. exportData runs a read command through DatabaseCommandExecutor and walks the
 * cursor. Times, both units and notes pass through the shared ExportDataTransformer, while id,
 * weight, height and head go out as stored. The order of values in each line must match the header
 * order.
 */
package au.com.melridex.android.babyfeeding.data.exports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportDataTransformer;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.growth.GrowthLengthUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthWeightUnitType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.List;

/**
 * Exports growth measurements oldest first: weight with its unit, then height and head with the
 * length unit, as GrowthsImporter reads them.
 */
public class GrowthsExporter extends CsvDataExporter {

    /**
     * Formats times, units and notes for the export; the caller supplies it, and every row uses
     * it.
     */
    private final ExportDataTransformer transformer;

    public GrowthsExporter(Context context, ProgressUpdateListener listener, ExportDataTransformer transformer) {
        super(context, listener);
        this.transformer = transformer;
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                // Column positions in this select are the indexes read below: 3 is weight_unit, 6
                // is length_unit and 7 is notes. The cursor goes into cursorTracker, the
                // executor's list, rather than being closed here.
                Cursor cursor = database.rawQuery("select id, measurement_time, weight, weight_unit, height, head, length_unit, notes from growths order by measurement_time asc", new String[]{});
                cursorTracker.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // The stored unit text must be the name of a GrowthWeightUnitType constant.
                    // Enum.valueOf throws IllegalArgumentException for any other name, and that
                    // exception leaves this method at that row; the same holds for length_unit on
                    // the next line.
                    String weightUnit = transformer.formatWeightUnit(GrowthWeightUnitType.valueOf(cursor.getString(3)));
                    String lengthUnit = transformer.formatLengthUnit(GrowthLengthUnitType.valueOf(cursor.getString(6)));
                    writeNewLine(new String[]{cursor.getString(0), transformer.formatTimeString(cursor.getString(1)), cursor.getString(2), weightUnit,
                            cursor.getString(4), cursor.getString(5), lengthUnit, transformer.formatNote(cursor.getString(7))});
                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        return new String[]{"Id", "Time", "Weight", "Weight Unit", "Height", "Head", "Length Unit", "Notes"};
    }
}
