/*
 * Writes each general notes notification trigger row to CSV with id, start time, sub-category,
 * category and duration in milliseconds, all copied as text by column position. The base class
 * supplies the header line, the buffered output and progress updates.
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

public class GeneralNotesNotificationsTriggerExporter extends CsvDataExporter {

    public GeneralNotesNotificationsTriggerExporter(Context context,
                                                               ProgressUpdateListener listener) {
        super(context, listener);
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                // The trigger table is read with select *, so columns 0 to 4 must keep their
                // current order for the values to line up with the fixed header.
                Cursor cursor = database.rawQuery("select * from general_notes_notification_triggers", new String[]{});
                cursorTracker.add(cursor);

                // An empty table produces only the header line.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(0);
                    String startTime = cursor.getString(1);
                    // Sub-category and category are written as their stored codes, with no
                    // conversion to display names.
                    String logSubCategoryType = cursor.getString(2);
                    String logGeneralNotesCategoryType = cursor.getString(3);
                    String durationInMillis = cursor.getString(4);

                    writeNewLine(new String[]{id, startTime, logSubCategoryType, logGeneralNotesCategoryType, durationInMillis});

                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        return new String[]{"id", "repeatingAlarm", "sub_category_type", "category_type", "notification_duration_in_milliseconds"};
    }

}
