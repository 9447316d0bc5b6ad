/*
 * Writes each row of the time_of_day_general_notes_notification_triggers table as one CSV line,
 * and getHeaders supplies the matching column titles. exportData wraps the query in a
 * DatabaseCommand and hands it to a DatabaseCommandExecutor with READ access. The executor calls
 * execute back with the open database and a cursor list. Each row is read by column position and
 * passed to the inherited writeNewLine.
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

public class GeneralNotesTimeOfDayNotificationsTriggerExporter extends CsvDataExporter {

    public GeneralNotesTimeOfDayNotificationsTriggerExporter(Context context, ProgressUpdateListener progressUpdateListener) {
        super(context, progressUpdateListener);
    }

    @Override
    protected void exportData(final ProgressUpdateListener progressUpdateListener) {
        // A fresh executor is built from the inherited context on every export, so nothing is kept
        // between runs.
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        databaseCommandExecutor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Because of select *, indices 0 to 5 below follow the table's own column order,
                // and any added or reordered column shifts every field. There is no order by, so
                // rows come out in whatever order SQLite returns them.
                String query = "select * from time_of_day_general_notes_notification_triggers";
                String[] params = new String[] {};
                Cursor cursor = database.rawQuery(query, params);
                // The cursor goes into the list the executor supplied and is not closed in this
                // method.
                cursors.add(cursor);
                // On an empty table moveToFirst leaves the cursor past the end, so isAfterLast is
                // true at once and no data lines are written.
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    String id = cursor.getString(0);
                    String repeatingAlarm = cursor.getString(1);
                    String startTimeHour = cursor.getString(2);
                    String startTimeMinute = cursor.getString(3);
                    String subCategoryType = cursor.getString(4);
                    String categoryType = cursor.getString(5);

                    // Values are written as raw strings with no formatting. A NULL column comes
                    // back from getString as null and is passed on as is. The six entries must
                    // stay in the same order as getHeaders.
                    writeNewLine(new String[] { id, repeatingAlarm, startTimeHour, startTimeMinute, subCategoryType, categoryType });

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        // Titles are positional: entry n labels element n of each written row, so start_time_hour
        // labels startTimeHour at index 2.
        String[] headers = new String[] {
                "id",
                "repeatingAlarm",
                "start_time_hour",
                "start_time_minute",
                "sub_category_type",
                "category_type"
        };
        return headers;
    }
}
