/*
 * Writes one CSV line per vaccination, ordered by vaccination time, through a read command run by
 * DatabaseCommandExecutor. The vaccination time is read once and used twice: the
 * ExportDataTransformer formats it as a time and again as a day. The name and notes are formatted
 * too, while id and completed go out as stored.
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
 * Exports vaccinations oldest first. The day column is for reading only; VaccinationsImporter
 * skips it and takes completed from the column after.
 */
public class VaccinationsExporter extends CsvDataExporter {

    private final ExportDataTransformer transformer;

    public VaccinationsExporter(Context context, ProgressUpdateListener listener, ExportDataTransformer transformer) {
        super(context, listener);
        this.transformer = transformer;
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                Cursor cursor = database.rawQuery("select id, vaccination_time, name, completed, notes from vaccinations order by vaccination_time asc", new String[]{});
                cursorTracker.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Held in a local because both formatTimeString and formatDayString take it,
                    // so one stored value gives both the Time and Day cells.
                    String time = cursor.getString(1);
                    writeNewLine(new String[]{cursor.getString(0), transformer.formatTimeString(time), transformer.formatVaccinationName(cursor.getString(2)),
                            transformer.formatDayString(time), cursor.getString(3), transformer.formatNote(cursor.getString(4))});
                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        // Day sits between Name and Completed, so Completed is the fifth cell of each line (index
        // 4), matching the value order written above.
        return new String[]{"Id", "Time", "Name", "Day", "Completed", "Notes"};
    }
}
