/*
 * Writes each row of the medicine_notification_triggers table as a four-field CSV line: id,
 * repeating flag, medicine id and notification duration, with getHeaders giving the titles in the
 * same order. exportData passes a DatabaseCommand to a DatabaseCommandExecutor with READ access.
 * Inside execute, a cursor walks every row and calls the inherited writeNewLine once per row.
 */
package au.com.melridex.android.babyfeeding.data.exports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.List;

public class MedicationRecordsNotificationsTriggerExporter extends CsvDataExporter {

    public MedicationRecordsNotificationsTriggerExporter(Context context, ProgressUpdateListener progressUpdateListener) {
        super(context, progressUpdateListener);
    }

    @Override
    protected void exportData(final ProgressUpdateListener progressUpdateListener) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        databaseCommandExecutor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // With select *, positions 0 to 3 read below depend on the table's column layout,
                // and nothing orders the rows.
                String query = "select * from medicine_notification_triggers";
                String[] params = new String[] {};
                Cursor cursor = database.rawQuery(query, params);
                // The cursor is handed to the executor's list rather than closed here.
                cursors.add(cursor);
                // If the table has no rows, the cursor starts after the last row and the loop is
                // skipped.
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    String id = cursor.getString(0);
                    String repeatingAlarm = cursor.getString(1);
                    String medicineId = cursor.getString(2);
                    String notificationDurationInMilliseconds = cursor.getString(3);

                    // The stored strings are written unchanged, including the duration in
                    // milliseconds. A NULL column arrives as null.
                    writeNewLine(new String[] { id, repeatingAlarm, medicineId, notificationDurationInMilliseconds });

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        // Four titles, one per element of the row array above, in matching order.
        String[] headers = new String[] {
                "id",
                "repeatingAlarm",
                "medicine_id",
                "notification_duration_in_milliseconds"
        };
        return headers;
    }
}
