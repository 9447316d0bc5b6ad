/*
 * Writes each row of the sleeping_notification_triggers table as a three-field CSV line: id,
 * repeating flag and notification duration in milliseconds. exportData submits a DatabaseCommand
 * to a DatabaseCommandExecutor with READ access. Inside execute the cursor is walked row by row
 * and each row goes to the inherited writeNewLine. getHeaders returns three titles in the same
 * order.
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

public class SleepingNotificationsTriggerExporter extends CsvDataExporter {

    public SleepingNotificationsTriggerExporter(Context context, ProgressUpdateListener progressUpdateListener) {
        super(context, progressUpdateListener);
    }

    @Override
    protected void exportData(final ProgressUpdateListener progressUpdateListener) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        databaseCommandExecutor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // select * makes indices 0 to 2 depend on the table's column order, and no order
                // by is given.
                String query = "select * from sleeping_notification_triggers";
                String[] params = new String[] {};
                Cursor cursor = database.rawQuery(query, params);
                // The cursor is added to the executor's list and is not closed in this method.
                cursors.add(cursor);
                // On an empty table the cursor begins after the last row and the loop does not
                // run.
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    String id = cursor.getString(0);
                    String repeatingAlarm = cursor.getString(1);
                    String notificationDurationInMilliseconds = cursor.getString(2);

                    // Raw stored strings are written, with no formatting of the duration. A NULL
                    // column is passed on as null.
                    writeNewLine(new String[] { id, repeatingAlarm, notificationDurationInMilliseconds });

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        // Three titles, each labelling the row element at the same position.
        String[] headers = new String[] {
                "id",
                "repeatingAlarm",
                "notification_duration_in_milliseconds"
        };
        return headers;
    }
}
