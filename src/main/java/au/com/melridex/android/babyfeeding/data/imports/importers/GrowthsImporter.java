/*
 * Restores growth measurements from a backup CSV into the growths table. The header is skipped,
 * and each line is split and inserted by explicit column names. Notes go through
 * NotesFormatter.parseFromBackup before they are stored. Progress grows by one per row, and the
 * loop stops at end of input or when processStatus is no longer active.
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

public class GrowthsImporter implements Importer {

    private final Context context;
    private NotesFormatter notesFormatter;

    public GrowthsImporter(Context context) {
        this.context = context;
        this.notesFormatter = new NotesFormatter();
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase sqliteDatabase) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));

        reader.readLine();

        String valuesLine = null;
        while ((valuesLine = reader.readLine()) != null && processStatus.isActive()) {
            // Trailing empty fields are kept, so a row with an empty notes column still has eight
            // entries. The first seven fields are required, and fewer throws
            // ArrayIndexOutOfBoundsException.
            String[] valuesSplit = valuesLine.split(",", -10);
            String id = valuesSplit[0];
            String measurementTime = valuesSplit[1];
            String weight = valuesSplit[2];
            String weightUnit = valuesSplit[3];
            String height = valuesSplit[4];
            String head = valuesSplit[5];
            String lengthUnit = valuesSplit[6];
            // Notes are optional. Both "2,1000,3.4,kg,50,35,cm" (seven fields) and the same row
            // with a blank eighth field pass null to parseFromBackup, while non-blank text is
            // passed as read.
            String notes = valuesSplit.length > 7 && StringUtils.isNotBlank(valuesSplit[7]) ? valuesSplit[7] : null;
            sqliteDatabase.execSQL("insert into growths (id, measurement_time, weight, weight_unit, height, head, length_unit, notes) values (?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { id, measurementTime, weight, weightUnit, height, head, lengthUnit, notesFormatter.parseFromBackup(notes) });
            progressUpdateListener.incrementBy(1);
        }
    }

}
