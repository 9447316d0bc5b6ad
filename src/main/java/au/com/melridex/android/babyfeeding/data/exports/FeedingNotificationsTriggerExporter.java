/*
 * Exports the feeding notification trigger table to CSV. Each row gives its id, type, notification
 * duration in milliseconds, active flag and repeating-alarm flag, read by column index and copied
 * as text.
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

public class FeedingNotificationsTriggerExporter extends CsvDataExporter {

    public FeedingNotificationsTriggerExporter(Context context,
                                               ProgressUpdateListener listener) {
        super(context, listener);
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                // Rows come back in whatever order the database returns them, because the query
                // has no order by.
                Cursor cursor = database.rawQuery("select * from feeding_notification_triggers", new String[]{});
                cursorTracker.add(cursor);

                // With no rows, isAfterLast is already true after moveToFirst, so nothing but the
                // header is written.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(0);
                    String type = cursor.getString(1);
                    String durationInMillis = cursor.getString(2);
                    // Flags are copied as getString returns them and are not turned into true or
                    // false; a stored 1 is written as 1.
                    String active = cursor.getString(3);
                    String repeatingAlarm = cursor.getString(4);

                    writeNewLine(new String[]{id, type, durationInMillis, active, repeatingAlarm});

                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        return new String[]{"id", "type", "notification_duration_in_milliseconds", "active", "repeatingAlarm"};
    }

}
