/*
 * Exports the time_of_day_pumping_notification_triggers table as CSV lines of five raw fields: id,
 * repeating flag, start hour, start minute and type. exportData hands a DatabaseCommand to a
 * DatabaseCommandExecutor with READ access. The callback walks every cursor row and writes it
 * through the inherited writeNewLine, and getHeaders supplies the matching titles.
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

public class PumpingTimeOfDayNotificationsTriggerExporter extends CsvDataExporter {

    public PumpingTimeOfDayNotificationsTriggerExporter(Context context, ProgressUpdateListener progressUpdateListener) {
        super(context, progressUpdateListener);
    }

    @Override
    protected void exportData(final ProgressUpdateListener progressUpdateListener) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        databaseCommandExecutor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Indices 0 to 4 below depend on the table's column order because of select *, and
                // the row order is not specified.
                String query = "select * from time_of_day_pumping_notification_triggers";
                String[] params = new String[] {};
                Cursor cursor = database.rawQuery(query, params);
                // The cursor is kept in the list the executor passed in and is not closed here.
                cursors.add(cursor);
                // No rows means the cursor is already after the last row, and nothing is written.
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    String id = cursor.getString(0);
                    String repeatingAlarm = cursor.getString(1);
                    String startTimeHour = cursor.getString(2);
                    String startTimeMinute = cursor.getString(3);
                    // The fifth column is exported as its stored string with no mapping. A NULL
                    // value comes through as null.
                    String type = cursor.getString(4);

                    writeNewLine(new String[] { id, repeatingAlarm, startTimeHour, startTimeMinute, type });

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        // Titles in the same order as the five-element row array, with type labelling index 4.
        String[] headers = new String[] {
                "id",
                "repeatingAlarm",
                "start_time_hour",
                "start_time_minute",
                "type"
        };
        return headers;
    }

}
