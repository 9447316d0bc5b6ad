/*
 * Copies time-of-day excretion notification triggers from a CSV zip entry into
 * time_of_day_excretion_notification_triggers after skipping the header line. Each data line
 * supplies id, baby id, hour, minute and has-triggered flag in that order, all bound as strings. A
 * line with fewer than five fields throws and ends the import. Progress advances once per row, and
 * the loop ends early when the process status is inactive.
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

public class ExcretionTimeOfDayNotificationsTriggerImporter implements Importer {

    private final Context context;

    public ExcretionTimeOfDayNotificationsTriggerImporter(Context context) {
        this.context = context;
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase db) throws IOException {
        BufferedReader br=new BufferedReader(new InputStreamReader(zipInputStream));
        br.readLine();
        String line;
        while ((line=br.readLine()) != null && processStatus.isActive()) {
            String[] values = line.split(",", -10);
            String id = values[0];
            String babyId = values[1];
            String hoursOfDay = values[2];
            String minutesOfDay = values[3];
            String hasTriggered = values[4];

            // The insert names no columns, so the bound order must match the table's column order.
            db.execSQL("insert into time_of_day_excretion_notification_triggers values (?, ?, ?, ?, ?)", new Object[] { id, babyId, hoursOfDay, minutesOfDay, hasTriggered });
            progressUpdateListener.incrementBy(1);
        }
    }
}
