/*
 * Restores vaccination records from a comma-separated backup entry. After the header line, each
 * line becomes one row in the vaccinations table and advances the listener by one. Both the name
 * and the notes go through NotesFormatter.parseFromBackup before the insert. Reading stops at the
 * end of the stream, or once processStatus turns inactive.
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

public class VaccinationsImporter implements Importer {

    private final Context context;
    private NotesFormatter notesFormatter;

    public VaccinationsImporter(Context context) {
        this.context = context;
        this.notesFormatter = new NotesFormatter();
    }

    @Override
    public void doImport(ZipInputStream dataStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase database) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(dataStream));
        bufferedReader.readLine(); // skip first line which contains header

        String line;
        while ((line = bufferedReader.readLine()) != null && processStatus.isActive()) {
            String[] elements = line.split(",", -10);

            String id = elements[0];
            String vaccinationTime = elements[1];
            String name = elements[2];
            // Field 3 is skipped and completed comes from field 4, so a line needs at least five
            // fields or the read throws ArrayIndexOutOfBoundsException.
            String completed = elements[4];
            String notes;
            // Notes are optional at field 5. Because the split limit is negative, a trailing comma
            // still yields an empty string there.
            if (elements.length > 5 ) {
                notes = elements[5];
            } else {
                notes = "";
            }

            String restoredNotes = notesFormatter.parseFromBackup(notes);

            database.execSQL("insert into vaccinations (id, name, vaccination_time, completed, notes) " +
                             "values (?, ?, ?, ?, ?)", new Object[] {id, notesFormatter.parseFromBackup(name), vaccinationTime, completed, restoredNotes});
            progressUpdateListener.incrementBy(1);
        }
    }
}
