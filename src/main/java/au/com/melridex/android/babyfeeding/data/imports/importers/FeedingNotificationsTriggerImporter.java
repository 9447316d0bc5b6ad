/*
 * Copies feeding notification triggers from a CSV zip entry into feeding_notification_triggers,
 * inserting the first five fields of each data line unchanged. The header line is discarded first,
 * progress rises by one per row, and the loop exits when the entry ends or the process status
 * turns inactive.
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

public class FeedingNotificationsTriggerImporter implements Importer {

    private final Context context;

    public FeedingNotificationsTriggerImporter(Context context) {
        this.context = context;
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase db) throws IOException {
        BufferedReader br=new BufferedReader(new InputStreamReader(zipInputStream));
        br.readLine();
        String line;
        while ((line=br.readLine()) != null && processStatus.isActive()) {
            String[] values = line.split(",", -10);
            // The insert names no columns, so field order must match the table's column order.
            // Lines with fewer than five fields throw.
            db.execSQL("insert into feeding_notification_triggers values (?, ?, ?, ?, ?)", new Object[] { values[0], values[1], values[2], values[3], values[4] });

            progressUpdateListener.incrementBy(1);
        }
    }

}
