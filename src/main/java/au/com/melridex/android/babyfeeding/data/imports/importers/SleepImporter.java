/*
 * Restores sleep sessions from a backup CSV into the sleepings table. After the header, each line
 * becomes one row: a blank end time is stored as NULL and notes are decoded by
 * NotesFormatter.parseFromBackup. Progress rises by one per row until input ends or processStatus
 * turns inactive.
 */
package au.com.melridex.android.babyfeeding.data.imports.importers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.ProcessStatus;
import au.com.melridex.android.babyfeeding.utilities.notes.NotesFormatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang.StringUtils;

public class SleepImporter implements Importer {

    private final Context context;
    private NotesFormatter notesFormatter;

    public SleepImporter(Context context) {
        this.context = context;
        this.notesFormatter = new NotesFormatter();
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase sqliteDatabase) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));

        reader.readLine();
        String valuesLine = null;

        while ((valuesLine = reader.readLine()) != null && processStatus.isActive()) {
            String[] valuesSplit = valuesLine.split(",", -10);
            String id = valuesSplit[0];
            String startTime = valuesSplit[1];
            // A blank end time is stored as NULL rather than "". "5,1000,," inserts a NULL end
            // time and "" notes.
            String endTime = StringUtils.isNotBlank(valuesSplit[2]) ? valuesSplit[2] : null;
            // A three-field row without a notes column gets "" before decoding.
            String notes = valuesSplit.length > 3 ? valuesSplit[3] : "";
            // No column list is given, so values bind in the table's declared column order: id,
            // start, end, notes.
            sqliteDatabase.execSQL("insert into sleepings values (?, ?, ?, ?)", new Object[] { id, startTime, endTime, notesFormatter.parseFromBackup(notes) });
            progressUpdateListener.incrementBy(1);
        }
    }

}
