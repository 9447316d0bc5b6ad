/*
 * Restores general-notes notification triggers from one CSV entry of a backup zip into the
 * general_notes_notification_triggers table. doImport skips the header row, splits each following
 * line into fields and inserts one row per line. It stops at end of input or once processStatus
 * reports inactive, and reports one unit of progress per inserted row.
 */
package au.com.melridex.android.babyfeeding.data.imports.importers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.ProcessStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipInputStream;

public class GeneralNotesNotificationsTriggerImporter implements Importer {

    private final Context context;

    public GeneralNotesNotificationsTriggerImporter(Context context) {
        this.context = context;
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase sqliteDatabase) throws IOException {
        // Closing this reader would also close the ZipInputStream it wraps, so it is left open and
        // the stream stays with the caller.
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));

        reader.readLine();
        String valuesLine = null;

        // isActive is checked after each line is read, so a cancel stops before that line is
        // inserted and leaves earlier rows in place.
        while ((valuesLine = reader.readLine()) != null && processStatus.isActive()) {
            // A negative limit keeps trailing empty fields, so "7,true,,X," splits into five
            // entries instead of four. A row with fewer than five fields throws
            // ArrayIndexOutOfBoundsException.
            String[] valuesSplit = valuesLine.split(",", -10);
            String id = valuesSplit[0];
            String repeatingAlarm = valuesSplit[1];
            String subCategoryType = valuesSplit[2];
            String categoryType = valuesSplit[3];
            String notificationDurationInMilliseconds = valuesSplit[4];

            // A blank or whitespace-only sub-category is written as SQL NULL instead of an empty
            // string; "7,true, ,X,60000" takes this branch.
            if (subCategoryType == null || ("").equals(subCategoryType.trim())) {
                sqliteDatabase.execSQL("insert into general_notes_notification_triggers(id, repeatingAlarm, sub_category_type, category_type, notification_duration_in_milliseconds) values(?, ?, NULL, ?, ?)", new Object[] { id, repeatingAlarm, categoryType, notificationDurationInMilliseconds });
            } else {
                sqliteDatabase.execSQL("insert into general_notes_notification_triggers(id, repeatingAlarm, sub_category_type, category_type, notification_duration_in_milliseconds) values(?, ?, ?, ?, ?)", new Object[] { id, repeatingAlarm, subCategoryType, categoryType, notificationDurationInMilliseconds });
            }

            progressUpdateListener.incrementBy(1);
        }
    }

}
