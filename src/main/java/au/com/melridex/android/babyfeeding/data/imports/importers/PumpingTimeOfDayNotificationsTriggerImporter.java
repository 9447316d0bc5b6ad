/*
 * Restores time-of-day pumping notification triggers from a backup CSV into
 * time_of_day_pumping_notification_triggers. Each line after the header becomes one row, progress
 * is advanced by one per insert, and the loop ends at end of input or when processStatus turns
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

public class PumpingTimeOfDayNotificationsTriggerImporter implements Importer {

    private final Context context;

    public PumpingTimeOfDayNotificationsTriggerImporter(Context context) {
        this.context = context;
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase sqliteDatabase) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));

        reader.readLine();
        String valuesLine = null;

        while ((valuesLine = reader.readLine()) != null && processStatus.isActive()) {
            String[] valuesSplit = valuesLine.split(",", -10);
            // Fields bind positionally to the table's declared column order, so CSV order must
            // match the schema. At least five fields are needed, and extras are ignored.
            sqliteDatabase.execSQL("insert into time_of_day_pumping_notification_triggers values (?, ?, ?, ?, ?)", new Object[] { valuesSplit[0], valuesSplit[1], valuesSplit[2],
                    valuesSplit[3], valuesSplit[4] });
            progressUpdateListener.incrementBy(1);
        }
    }

}
