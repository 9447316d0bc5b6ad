/*
 * Restores pumping notification triggers from a backup CSV into pumping_notification_triggers. It
 * skips the header and inserts one row per line until input ends or processStatus goes inactive,
 * with one progress step per row.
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

public class PumpingNotificationsTriggerImporter implements Importer {

    private final Context context;

    public PumpingNotificationsTriggerImporter(Context context) {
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
            sqliteDatabase.execSQL("insert into pumping_notification_triggers values (?, ?, ?, ?)", new Object[] { valuesSplit[0], valuesSplit[1], valuesSplit[2], valuesSplit[3] });
            progressUpdateListener.incrementBy(1);
        }
    }

}
