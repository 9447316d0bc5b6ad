/*
 * Restores time-of-day general-notes notification triggers from one CSV entry of a backup zip into
 * time_of_day_general_notes_notification_triggers. After discarding the header line, each data
 * line is split into six fields and inserted as one row. Progress advances by one per row, and the
 * loop ends when the file runs out or processStatus turns inactive.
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

public class GeneralNotesTimeOfDayNotificationsTriggerImporter implements Importer {

    private final Context context;

    public GeneralNotesTimeOfDayNotificationsTriggerImporter(Context context) {
        this.context = context;
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase sqliteDatabase) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));

        // The first line holds column names and is read only to skip past it.
        reader.readLine();

        String valuesLine = null;
        // The next line is read before isActive is tested, so a line fetched after cancellation is
        // dropped without being inserted.
        while ((valuesLine = reader.readLine()) != null && processStatus.isActive()) {
            // The negative limit keeps trailing empty fields, so a row whose last column is empty
            // still yields six entries. Fewer than six fields throws
            // ArrayIndexOutOfBoundsException.
            String[] valuesSplit = valuesLine.split(",", -10);
            String id = valuesSplit[0];
            String repeatingAlarm = valuesSplit[1];
            String startTimeHour = valuesSplit[2];
            String startTimeMinute = valuesSplit[3];

            String subCategoryType = valuesSplit[4];
            String categoryType = valuesSplit[5];

            // Blank sub-categories become SQL NULL. "4,false,8,30,,X" inserts hour "8", minute
            // "30", a NULL sub-category and category "X", all bound as text.
            if (subCategoryType == null || ("").equals(subCategoryType.trim())) {
                sqliteDatabase.execSQL("insert into time_of_day_general_notes_notification_triggers(id, repeatingAlarm, start_time_hour, start_time_minute, sub_category_type, category_type) values(?, ?, ?, ?, NULL, ?)", new Object[] { id, repeatingAlarm, startTimeHour, startTimeMinute, categoryType });
            } else {
                sqliteDatabase.execSQL("insert into time_of_day_general_notes_notification_triggers(id, repeatingAlarm, start_time_hour, start_time_minute, sub_category_type, category_type) values(?, ?, ?, ?, ?, ?)", new Object[] { id, repeatingAlarm, startTimeHour, startTimeMinute, subCategoryType, categoryType });
            }
            progressUpdateListener.incrementBy(1);
        }
    }

}
