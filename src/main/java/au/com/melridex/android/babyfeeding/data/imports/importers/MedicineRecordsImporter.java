/*
 * Restores medicine records from a backup CSV into medicine_records. The header is skipped, and
 * each line's fields are mapped onto named columns, with notes decoded by
 * NotesFormatter.parseFromBackup. One progress step is reported per row, and the loop stops at end
 * of input or when processStatus goes inactive.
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

public class MedicineRecordsImporter implements Importer {

    private final Context context;
    private NotesFormatter notesFormatter;

    public MedicineRecordsImporter(Context context) {
        this.context = context;
        this.notesFormatter = new NotesFormatter();
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase sqliteDatabase) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));

        reader.readLine();

        String valuesLine = null;
        while ((valuesLine = reader.readLine()) != null && processStatus.isActive()) {
            // At least six fields are required; a shorter row throws
            // ArrayIndexOutOfBoundsException.
            String[] valuesSplit = valuesLine.split(",", -10);
            String id = valuesSplit[0];
            String medicineId = valuesSplit[1];
            String legacyMeasurementType = valuesSplit[2];
            String recordTime = valuesSplit[3];
            String quantity = valuesSplit[4];
            String measurementType = valuesSplit[5];
            // A six-field row without a notes column gets "" here rather than null before
            // decoding.
            String notes = valuesSplit.length > 6 ? valuesSplit[6] : "";

            // CSV order differs from the column list. The record time from index 3 goes into
            // measurement_time, and the medicine id from index 1 goes into medicine_id.
            sqliteDatabase.execSQL("insert into medicine_records (id, measurement_time, quantity, measurement_type, medicine_id, notes) values (?, ?, ?, ?, ?, ?)", new Object[] { id,
                    recordTime, quantity, measurementType, medicineId, notesFormatter.parseFromBackup(notes) });
            progressUpdateListener.incrementBy(1);
        }
    }

}
