/*
 * Exports the time_of_day_medicine_notification_triggers table to CSV, one line per row with five
 * raw columns: id, repeating flag, start hour, start minute and medicine id. exportData runs a
 * DatabaseCommand through a DatabaseCommandExecutor in READ mode. The callback walks the cursor
 * and writes each row through the inherited writeNewLine, and getHeaders provides the matching
 * titles.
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

public class MedicationRecordsTimeOfDayNotificationsTriggerExporter extends CsvDataExporter {

    public MedicationRecordsTimeOfDayNotificationsTriggerExporter(Context context, ProgressUpdateListener progressUpdateListener) {
        super(context, progressUpdateListener);
    }

    @Override
    protected void exportData(final ProgressUpdateListener progressUpdateListener) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        databaseCommandExecutor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // select * ties indices 0 to 4 to the table's column order, and the row order is
                // left to SQLite.
                String query = "select * from time_of_day_medicine_notification_triggers";
                String[] params = new String[] {};
                Cursor cursor = database.rawQuery(query, params);
                // The cursor is kept in the executor's list and is not closed in this method.
                cursors.add(cursor);
                // An empty table leaves the cursor after the last row, so only the loop check
                // runs.
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    String id = cursor.getString(0);
                    String repeatingAlarm = cursor.getString(1);
                    String startTimeHour = cursor.getString(2);
                    String startTimeMinute = cursor.getString(3);
                    String medicineId = cursor.getString(4);

                    // Hour and minute stay separate fields as stored. No transformer is applied,
                    // and NULL columns come back as null.
                    writeNewLine(new String[] { id, repeatingAlarm, startTimeHour, startTimeMinute, medicineId });

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        // The fifth title, medicineId, labels the value read from index 4, matching the order of
        // the row array.
        String[] headers = new String[] {
                "id",
                "repeatingAlarm",
                "start_time_hour",
                "start_time_minute",
                "medicineId"
        };
        return headers;
    }
}
