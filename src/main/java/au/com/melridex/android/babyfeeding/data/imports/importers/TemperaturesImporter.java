/*
 * Restores temperature readings from a comma-separated backup entry. After the header line, each
 * line becomes one row in the temperatures table, with its notes passed through
 * NotesFormatter.parseFromBackup, and the listener advances by one per row. Reading stops at the
 * end of the stream, or as soon as processStatus reports inactive.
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

public class TemperaturesImporter implements Importer {

    private final Context context;
    private NotesFormatter notesFormatter;

    public TemperaturesImporter(Context context) {
        this.context = context;
        this.notesFormatter = new NotesFormatter();
    }

    @Override
    public void doImport(ZipInputStream dataStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase database) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(dataStream));
        bufferedReader.readLine(); // skip first line which contains header

        String line;
        while ((line = bufferedReader.readLine()) != null && processStatus.isActive()) {
            // A negative limit keeps trailing empty fields, so "7,1500000000000,37.2,C," gives
            // five elements with empty notes. A line with fewer than four fields throws
            // ArrayIndexOutOfBoundsException. Commas inside the notes split them further, and only
            // the fifth element is kept.
            String[] elements = line.split(",", -10);

            String id = elements[0];
            String recordedTime = elements[1];
            String temperature = elements[2];
            String unitType = elements[3];
            String notes;
            // Lines with only four fields have no notes column, so an empty string is passed
            // through the formatter instead.
            if (elements.length > 4 ) {
                notes = elements[4];
            } else {
                notes = "";
            }

            database.execSQL("insert into temperatures (id, temperature, unit_type, recorded_time, notes) " +
                             "values (?, ?, ?, ?, ?)", new Object[] {id, temperature, unitType, recordedTime, notesFormatter.parseFromBackup(notes)});
            progressUpdateListener.incrementBy(1);
        }
    }
}
