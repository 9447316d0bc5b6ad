/*
 * Imports excretion records from a CSV zip entry into the excretions table, one row per data line
 * after the header, until the entry ends or the process status becomes inactive. Each note is
 * decoded through NotesFormatter before insertion. Lines with only id, start and end still import,
 * with an empty note.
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

public class ExcretionsImporter implements Importer {

    private final Context context;
    private NotesFormatter notesFormatter;

    public ExcretionsImporter(Context context) {
        this.context = context;
        this.notesFormatter = new NotesFormatter();
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase db) throws IOException {
        BufferedReader br=new BufferedReader(new InputStreamReader(zipInputStream));
        br.readLine();
        String line;
        while ((line=br.readLine()) != null && processStatus.isActive()) {
            // With the negative limit, "5,100,200," gives four values with the last one empty.
            // "5,100,200" gives three values and takes the empty-note branch.
            String[] values = line.split(",", -10);
            String id = values[0];
            String startTime = values[1];
            String endTime = values[2];

            // rows without a note column get an empty note
            String note = values.length > 3 ? values[3] : "";
            note = notesFormatter.parseFromBackup(note);

            // The insert names no columns, so the values must stay in table order: id, start, end,
            // note.
            db.execSQL("insert into excretions values (?, ?, ?, ?)", new Object[] { id, startTime, endTime, note });

            progressUpdateListener.incrementBy(1);
        }
    }

}
