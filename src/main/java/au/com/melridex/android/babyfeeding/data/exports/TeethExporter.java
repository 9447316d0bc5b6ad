/*
 * Exports recorded teeth as CSV, oldest first, one line per tooth record with id, formatted time,
 * tooth name and formatted notes. exportData passes a DatabaseCommand to a DatabaseCommandExecutor
 * with READ access. The callback reads each row and turns the stored tooth position text into a
 * TeethPosition. It formats the position, time and notes through the ExportDataTransformer and
 * writes the result through writeNewLine. getHeaders lists the titles in the output order.
 */
package au.com.melridex.android.babyfeeding.data.exports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportDataTransformer;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.teeth.TeethPosition;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.List;

public class TeethExporter extends CsvDataExporter {

    /**
     * Caller-supplied formatter for the notes, time and tooth position columns.
     */
    private final ExportDataTransformer transformer;

    public TeethExporter(Context context, ProgressUpdateListener progressUpdateListener, ExportDataTransformer transformer) {
        super(context, progressUpdateListener);
        this.transformer = transformer;
    }

    @Override
    protected void exportData(ProgressUpdateListener progressUpdateListener) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        databaseCommandExecutor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // The explicit column list fixes indices 0 to 3. Ascending recorded_time puts the
                // earliest tooth first.
                String query = "select id, tooth_position, recorded_time, notes from teeth order by recorded_time asc";
                String[] params = new String[] {};
                Cursor cursor = database.rawQuery(query, params);
                // The cursor goes into the executor's list and is not closed here.
                cursors.add(cursor);
                // With no teeth rows the cursor starts after the last row and nothing is written.
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    String id = cursor.getString(0);
                    String encodedToothPosition = cursor.getString(1);
                    String recordedTime = cursor.getString(2);
                    String notes = cursor.getString(3);

                    // The tooth_position column stores the position as text, and valueOf converts
                    // that text back to a TeethPosition before formatting.
                    TeethPosition toothPosition = TeethPosition.valueOf(encodedToothPosition);

                    notes = transformer.formatNote(notes);
                    recordedTime = transformer.formatTimeString(recordedTime);
                    // The transformer produces the text written to the Tooth column from the
                    // TeethPosition value, not from the raw stored string.
                    String toothPositionString = transformer.formatToothPosition(toothPosition);

                    // The output order (id, time, tooth, notes) differs from the query order (id,
                    // position, time, notes) and must match getHeaders.
                    writeNewLine(new String[] { id, recordedTime, toothPositionString, notes });

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        // Four titles, with Recorded Time second and Tooth third, matching the rearranged row
        // array.
        String[] headers = new String[] {
                "Id",
                "Recorded Time",
                "Tooth",
                "Notes"
        };
        return headers;
    }
}
