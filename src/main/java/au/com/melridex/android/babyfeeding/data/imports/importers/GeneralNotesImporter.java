/*
 * Imports general notes from a CSV zip entry into gen_notes, one row per data line after the
 * header, until the entry ends or the process status becomes inactive. Each line needs seven
 * fields: id, start, end, category, sub-category, note and timer flag. Notes are decoded through
 * NotesFormatter, and a blank sub-category is stored as NULL. A blank end time is also stored as
 * NULL, by choosing an insert that writes NULL for that column.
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

public class GeneralNotesImporter implements Importer {

    private final Context context;
    private NotesFormatter notesFormatter;

    public GeneralNotesImporter(Context context) {
        this.context = context;
        this.notesFormatter = new NotesFormatter();
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase db) throws IOException {
        BufferedReader br=new BufferedReader(new InputStreamReader(zipInputStream));
        br.readLine();
        String line;
        while ((line=br.readLine()) != null && processStatus.isActive()) {
            // A line with fewer than seven fields throws. The negative limit keeps trailing empty
            // fields, so a line ending in "note," still has index 6 set to "".
            String[] values = line.split(",", -10);
            String id = values[0];
            String startTime = values[1];
            String endTime = values[2];
            String notesType = values[3];
            String notesSubType = values[4];
            String note =  values[5];
            String usesTimer = values[6];

            note = notesFormatter.parseFromBackup(note);

            // A whitespace-only sub-category such as " " is stored as NULL rather than as blank
            // text.
            if (notesSubType != null && "".equals(notesSubType.trim())) {
                notesSubType = null;
            }

            // Both inserts name their columns, and those columns list sub-category before
            // category, which reverses the CSV order. So notesSubType is bound before notesType.
            if (endTime != null && !"".equals(endTime.trim())) {
                db.execSQL("insert into gen_notes(id, sub_category_type, category_type, start_time, end_time, uses_timer, notes) values (?, ?, ?, ?, ?, ?, ?)",
                        new Object[] { id, notesSubType, notesType, startTime, endTime, usesTimer, note });
            } else {
                db.execSQL("insert into gen_notes(id, sub_category_type, category_type, start_time, end_time, uses_timer, notes) values (?, ?, ?, ?, NULL, ?, ?)",
                        new Object[] { id, notesSubType, notesType, startTime, usesTimer, note });
            }

            progressUpdateListener.incrementBy(1);
        }
    }

}
