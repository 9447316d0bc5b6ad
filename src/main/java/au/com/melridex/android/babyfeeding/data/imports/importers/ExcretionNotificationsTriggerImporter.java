/*
 * Copies excretion notification triggers from a CSV zip entry into
 * excretions_notification_triggers, one row per data line after the header. Each line needs at
 * least four fields: id, baby id, trigger time and the has-triggered flag, inserted as strings in
 * that order. Reading stops at the end of the entry or once the process status reports inactive.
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

public class ExcretionNotificationsTriggerImporter implements Importer {
    private final Context context;

    public ExcretionNotificationsTriggerImporter(Context context) {
        this.context = context;
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase db) throws IOException {
        BufferedReader br=new BufferedReader(new InputStreamReader(zipInputStream));
        br.readLine();
        String line;
        while ((line=br.readLine()) != null && processStatus.isActive()) {
            // The negative limit keeps empty trailing fields, so an empty has-triggered value
            // still sits at index 3 and is inserted as an empty string.
            String[] values = line.split(",", -10);
            String id = values[0];
            String babyId = values[1];
            String triggerTime = values[2];
            String hasTriggered = values[3];

            db.execSQL("insert into excretions_notification_triggers values (?, ?, ?, ?)", new Object[] { id, babyId, triggerTime, hasTriggered });

            progressUpdateListener.incrementBy(1);
        }
    }
}
