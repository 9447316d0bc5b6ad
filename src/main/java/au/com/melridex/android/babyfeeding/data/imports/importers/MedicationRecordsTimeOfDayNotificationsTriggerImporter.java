/*
 * Restores time-of-day medication notification triggers from a backup CSV into
 * time_of_day_medicine_notification_triggers. After skipping the header, each line becomes one
 * row, with progress advanced by one per insert, until input ends or processStatus becomes
 * inactive.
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

public class MedicationRecordsTimeOfDayNotificationsTriggerImporter implements Importer {

    private final Context context;

    public MedicationRecordsTimeOfDayNotificationsTriggerImporter(Context context) {
        this.context = context;
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase sqliteDatabase) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));

        reader.readLine();

        String valuesLine = null;
        while ((valuesLine = reader.readLine()) != null && processStatus.isActive()) {
            String[] valuesSplit = valuesLine.split(",", -10);
            // Values bind positionally to the table's declared column order, so the CSV field
            // order must match that schema. Lines need at least five fields, and extra fields are
            // ignored.
            sqliteDatabase.execSQL("insert into time_of_day_medicine_notification_triggers values (?, ?, ?, ?, ?)", new Object[] { valuesSplit[0], valuesSplit[1], valuesSplit[2],
                    valuesSplit[3], valuesSplit[4] });
            progressUpdateListener.incrementBy(1);
        }
    }

}
