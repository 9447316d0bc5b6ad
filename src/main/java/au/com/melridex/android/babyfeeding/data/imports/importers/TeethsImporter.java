/*
 * Restores teeth records from a backup CSV into the teeth table. The header is skipped, and each
 * line is inserted by explicit column names, with notes decoded by NotesFormatter.parseFromBackup.
 * Progress advances by one per row until input ends or processStatus turns inactive.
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

public class TeethsImporter implements Importer {

    private final Context context;
    private NotesFormatter notesFormatter;

    public TeethsImporter(Context context) {
        this.context = context;
        this.notesFormatter = new NotesFormatter();
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase sqliteDatabase) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));

        reader.readLine();

        String valuesLine = null;

        while ((valuesLine = reader.readLine()) != null && processStatus.isActive()) {
            // Id, time and position are required; a row with fewer than three fields throws
            // ArrayIndexOutOfBoundsException.
            String[] valuesSplit = valuesLine.split(",", -10);
            String id = valuesSplit[0];
            String recordedTime = valuesSplit[1];
            String toothPosition = valuesSplit[2];
            // A three-field row without a notes column gets "" before decoding.
            String notes = valuesSplit.length > 3 ? valuesSplit[3] : "";
            // CSV order differs from the column order. "1,2000,UL" binds "UL" to tooth_position
            // and "2000" to recorded_time.
            sqliteDatabase.execSQL("insert into teeth (id, tooth_position, recorded_time, notes) values (?, ?, ?, ?)", new Object[] { id, toothPosition, recordedTime, notesFormatter.parseFromBackup(notes) });
            progressUpdateListener.incrementBy(1);
        }
    }

}
