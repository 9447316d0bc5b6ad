/*
 * Restores medication notification triggers from a backup CSV into medicine_notification_triggers.
 * It skips the header, then inserts one row per remaining line until input ends or processStatus
 * turns inactive, advancing progress by one per row.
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

public class MedicationRecordsNotificationsTriggerImporter implements Importer {

    private final Context context;

    public MedicationRecordsNotificationsTriggerImporter(Context context) {
        this.context = context;
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase sqliteDatabase) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));

        reader.readLine();
        String valuesLine = null;

        while ((valuesLine = reader.readLine()) != null && processStatus.isActive()) {
            String[] valuesSplit = valuesLine.split(",", -10);
            // No column list is given, so the first four fields bind in the table's declared
            // column order. Each line needs at least four fields, and any further fields are
            // ignored.
            sqliteDatabase.execSQL("insert into medicine_notification_triggers values (?, ?, ?, ?)", new Object[] { valuesSplit[0], valuesSplit[1], valuesSplit[2], valuesSplit[3] });
            progressUpdateListener.incrementBy(1);
        }
    }

}
