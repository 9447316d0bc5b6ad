/*
 * Writes one CSV line per sleep, ordered by start time, through a read command run by
 * DatabaseCommandExecutor. The raw start and end strings are kept so that each line carries both
 * their formatted forms and a duration. That duration comes from getDurationInMinutes, which
 * receives the unformatted values.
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
 * Exports sleeps oldest first: id, start, end, note, then the duration, which SleepImporter skips.
 */
public class SleepsExporter extends CsvDataExporter {

    private final ExportDataTransformer transformer;

    public SleepsExporter(Context context, ProgressUpdateListener listener, ExportDataTransformer transformer) {
        super(context, listener);
        this.transformer = transformer;
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                // Columns 0 to 3 are id, start_time, end_time and note. The cursor is left to the
                // executor's cursorTracker rather than closed here.
                Cursor cursor = database.rawQuery("select id, start_time, end_time, note from sleepings order by start_time asc", new String[]{});
                cursorTracker.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // The raw strings are held in locals because each feeds two calls:
                    // formatTimeString for display and getDurationInMinutes for the last column.
                    String startTime = cursor.getString(1);
                    String endTime = cursor.getString(2);
                    writeNewLine(new String[]{cursor.getString(0), transformer.formatTimeString(startTime), transformer.formatTimeString(endTime),
                            transformer.formatNote(cursor.getString(3)), getDurationInMinutes(startTime, endTime)});
                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        // Five headers for five values. Duration (minutes) is last, which matches the position of
        // getDurationInMinutes in each line.
        return new String[]{"Id", "Start Time", "End Time", "Note", "Duration (minutes)"};
    }
}
