/*
 * Restores sleeping notification triggers from a backup CSV into sleeping_notification_triggers.
 * It skips the header and inserts one row per line until input ends or processStatus reports
 * inactive, with one progress step per row.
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

public class SleepingNotificationsTriggerImporter implements Importer {

    private final Context context;

    public SleepingNotificationsTriggerImporter(Context context) {
        this.context = context;
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase sqliteDatabase) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));

        reader.readLine();
        String valuesLine = null;

        while ((valuesLine = reader.readLine()) != null && processStatus.isActive()) {
            String[] valuesSplit = valuesLine.split(",", -10);
            // Only id, repeatingAlarm and the notification duration are written by name. Lines
            // need at least three fields, and any further fields are ignored.
            sqliteDatabase.execSQL("insert into sleeping_notification_triggers(id, repeatingAlarm, notification_duration_in_milliseconds) values(?, ?, ?)", new Object[] { valuesSplit[0], valuesSplit[1],
                    valuesSplit[2] });
            progressUpdateListener.incrementBy(1);
        }
    }

}
