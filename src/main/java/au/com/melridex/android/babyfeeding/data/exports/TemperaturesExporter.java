/*
 * Writes one CSV line per temperature reading, ordered by recorded time, through a read command
 * run by DatabaseCommandExecutor. Only the time and notes pass through the ExportDataTransformer.
 * Id, temperature and unit_type go out as stored, so the Unit cell carries the database's own unit
 * text.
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

/**
 * Exports temperatures oldest first: id, time, temperature, unit, notes.
 */
public class TemperaturesExporter extends CsvDataExporter {

    private final ExportDataTransformer transformer;

    public TemperaturesExporter(Context context, ProgressUpdateListener listener, ExportDataTransformer transformer) {
        super(context, listener);
        this.transformer = transformer;
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                // Indexes 0 to 4 follow this select: id, recorded_time, temperature, unit_type and
                // notes. The loop reads them by position, so a reordered select needs the same
                // change below and in getHeaders.
                Cursor cursor = database.rawQuery("select id, recorded_time, temperature, unit_type, notes from temperatures order by recorded_time asc", new String[]{});
                cursorTracker.add(cursor);

                // An empty table leaves the cursor after the last row at once, and no line is
                // written.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    writeNewLine(new String[]{cursor.getString(0), transformer.formatTimeString(cursor.getString(1)), cursor.getString(2), cursor.getString(3),
                            transformer.formatNote(cursor.getString(4))});
                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        return new String[]{"Id", "Time", "Temperature", "Unit", "Notes"};
    }
}
