/*
 * Restores time-of-day sleeping notification triggers from a backup CSV into
 * time_of_day_sleeping_notification_triggers. Each line after the header is inserted as one row,
 * progress grows by one per insert, and the loop stops at end of input or when processStatus turns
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

public class SleepingTimeOfDayNotificationsTriggerImporter implements Importer {

    private final Context context;

    public SleepingTimeOfDayNotificationsTriggerImporter(Context context) {
        this.context = context;
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase sqliteDatabase) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));

        reader.readLine();

        String valuesLine = null;
        while ((valuesLine = reader.readLine()) != null && processStatus.isActive()) {
            String[] valuesSplit = valuesLine.split(",", -10);
            // With no column list, the four fields bind in the table's declared column order.
            // Lines need at least four fields, and extras are ignored.
            sqliteDatabase.execSQL("insert into time_of_day_sleeping_notification_triggers values (?, ?, ?, ?)",
                    new Object[] { valuesSplit[0], valuesSplit[1], valuesSplit[2], valuesSplit[3] });
            progressUpdateListener.incrementBy(1);
        }
    }

}
