/*
 * Exports the time_of_day_sleeping_notification_triggers table to CSV, one line per row holding
 * id, repeating flag, start hour and start minute as stored. exportData runs a DatabaseCommand
 * through a DatabaseCommandExecutor with READ access. The callback iterates the cursor and writes
 * each row through the inherited writeNewLine, and getHeaders provides titles in the same
 * four-column order.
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

public class SleepingsTimeOfDayNotificationsTriggerExporter extends CsvDataExporter {

    public SleepingsTimeOfDayNotificationsTriggerExporter(Context context, ProgressUpdateListener progressUpdateListener) {
        super(context, progressUpdateListener);
    }

    @Override
    protected void exportData(final ProgressUpdateListener progressUpdateListener) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        databaseCommandExecutor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Positions 0 to 3 read below follow the table's column order because of select *,
                // and the row order is left to SQLite.
                String query = "select * from time_of_day_sleeping_notification_triggers";
                String[] params = new String[] {};
                Cursor cursor = database.rawQuery(query, params);
                // The cursor is kept in the executor's list and is not closed here.
                cursors.add(cursor);
                // When the table is empty the cursor starts past the end, so no data lines are
                // produced.
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    String id = cursor.getString(0);
                    String repeatingAlarm = cursor.getString(1);
                    String startTimeHour = cursor.getString(2);
                    String startTimeMinute = cursor.getString(3);

                    // Hour and minute are exported as separate raw strings. A NULL column arrives
                    // as null.
                    writeNewLine(new String[] { id, repeatingAlarm, startTimeHour, startTimeMinute });

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        // Four titles in the same order as the written row array.
        String[] headers = new String[] {
                "id",
                "repeatingAlarm",
                "start_time_hour",
                "start_time_minute"
        };
        return headers;
    }
}
