/*
 * Dumps each row of the excretions_notification_triggers table to CSV as four text columns taken
 * by position, id first, with no conversion. The base exporter supplies the header, buffering and
 * progress.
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

public class ExcretionNotificationsTriggerExporter extends CsvDataExporter {

    public ExcretionNotificationsTriggerExporter(Context context,
                                                 ProgressUpdateListener listener) {
        super(context, listener);
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                // Because of select *, a change in the table's column order would shift values
                // under the wrong headers, since columns 0 to 3 are read by index.
                Cursor cursor = database.rawQuery("select * from excretions_notification_triggers", new String[]{});
                cursorTracker.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(0);
                    String startTime = cursor.getString(1);
                    String excretionType = cursor.getString(2);
                    // The duration stays a string; a null column becomes an empty cell, because
                    // StringUtils.join writes null elements as empty strings.
                    String durationInMillis = cursor.getString(3);

                    writeNewLine(new String[]{id, startTime, excretionType, durationInMillis});

                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        return new String[]{"id", "repeatingAlarm", "excretion_type", "notification_duration_in_milliseconds"};
    }

}
