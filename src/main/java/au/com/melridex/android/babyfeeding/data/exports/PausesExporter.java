/*
 * Writes one CSV line per feeding pause, ordered by start time, through a read command run by
 * DatabaseCommandExecutor. Each line holds the id, both times formatted by the
 * ExportDataTransformer and the raw feeding_history_id, in the order of getHeaders.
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
 * Exports feeding pauses oldest first; the feed id stays raw so FeedPausesImporter can link them.
 */
public class PausesExporter extends CsvDataExporter {

    private final ExportDataTransformer transformer;

    public PausesExporter(Context context, ProgressUpdateListener listener, ExportDataTransformer transformer) {
        super(context, listener);
        this.transformer = transformer;
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                // Rows come out by start_time rather than by id. The cursor goes into
                // cursorTracker, the executor's list, instead of being closed here.
                Cursor cursor = database.rawQuery("select id, start_time, end_time, feeding_history_id from feeding_pauses order by start_time asc", new String[]{});
                cursorTracker.add(cursor);

                // On an empty table moveToFirst leaves the cursor after the last row, so the loop
                // writes nothing.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    writeNewLine(new String[]{cursor.getString(0), transformer.formatTimeString(cursor.getString(1)), transformer.formatTimeString(cursor.getString(2)), cursor.getString(3)});
                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        // The four headers match the four values of each line, with Feed Id last.
        return new String[]{"Id", "Start Time", "End Time", "Feed Id"};
    }
}
