/*
 * Restores pumping sessions from a backup CSV into the pumpings table. The header is skipped, and
 * each line's nine fields are inserted by explicit column names. Notes are decoded by
 * NotesFormatter.parseFromBackup, and blank bottle-feed ids and end times become SQL NULL. One
 * progress step is reported per row until input ends or processStatus turns inactive.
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

public class PumpingsImporter implements Importer {

    private final Context context;
    private NotesFormatter notesFormatter;

    public PumpingsImporter(Context context) {
        this.context = context;
        this.notesFormatter = new NotesFormatter();
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase sqliteDatabase) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));

        reader.readLine();
        String valuesLine = null;

        while ((valuesLine = reader.readLine()) != null && processStatus.isActive()) {
            // All nine fields are required, even when empty; a shorter row throws
            // ArrayIndexOutOfBoundsException.
            String[] valuesSplit = valuesLine.split(",", -10);
            String id = valuesSplit[0];
            String pumpingTime = valuesSplit[1];
            String pumpingSide = valuesSplit[2];
            String quantity = valuesSplit[3];
            String measurementType = valuesSplit[4];
            // Notes are not optional here; an empty notes field is passed to parseFromBackup as
            // "".
            String notes = valuesSplit[5];
            // Blank values map to NULL rather than "". "9,t,L,100,ML,,,,false" stores NULL for
            // both bottle_feed_id and pumping_time_end.
            String bottleFeedId = StringUtils.isNotBlank(valuesSplit[6]) ? valuesSplit[6] : null;
            String endTime = !StringUtils.isBlank(valuesSplit[7]) ? valuesSplit[7] : null;
            String usesTimer = valuesSplit[8];
            sqliteDatabase.execSQL("insert into pumpings (id, pumping_time, pumping_side, quantity, measurement_type, notes, bottle_feed_id, pumping_time_end, uses_timer) values (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {
                    id, pumpingTime, pumpingSide, quantity, measurementType, notesFormatter.parseFromBackup(notes), bottleFeedId, endTime, usesTimer });
            progressUpdateListener.incrementBy(1);
        }
    }

}
