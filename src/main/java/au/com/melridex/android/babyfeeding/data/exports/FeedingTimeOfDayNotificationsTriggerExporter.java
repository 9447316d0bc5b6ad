/*
 * Exports the time_of_day_feeding_notification_triggers table as CSV, with id, repeating-alarm
 * flag, start hour, start minute and feed type in each row. Values are taken by column position
 * and written as text through the base class.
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

public class FeedingTimeOfDayNotificationsTriggerExporter extends CsvDataExporter {

    public FeedingTimeOfDayNotificationsTriggerExporter(Context context,
                                                 ProgressUpdateListener listener) {
        super(context, listener);
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                // The query has no where clause or order by, so every trigger is exported in the
                // database's own order.
                Cursor cursor = database.rawQuery("select * from time_of_day_feeding_notification_triggers", new String[]{});
                cursorTracker.add(cursor);

                // For an empty table the cursor is after the last row straight away and the loop
                // is skipped, leaving just the header.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(0);
                    String repeatingAlarm = cursor.getString(1);
                    String startTimeHour = cursor.getString(2);
                    String startTimeMinute = cursor.getString(3);
                    // The feed type is written as its stored text with no lookup or translation,
                    // unlike the category handling in the general notes export.
                    String feedType = cursor.getString(4);

                    writeNewLine(new String[]{id, repeatingAlarm, startTimeHour, startTimeMinute, feedType});

                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        return new String[]{"id", "repeatingAlarm", "start_time_hour", "start_time_minute", "feed_type"};
    }

}
