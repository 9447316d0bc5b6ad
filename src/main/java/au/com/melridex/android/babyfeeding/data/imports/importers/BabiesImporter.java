/*
 * Reads a babies CSV entry from a backup zip and inserts one babies row per data line. It skips
 * the header line and stops early once the process status becomes inactive. Each name is decoded
 * through NotesFormatter and also passed to BabyDao as the cached name, so after the import the
 * cache holds the last row's name. Progress advances by one per inserted row.
 */
package au.com.melridex.android.babyfeeding.data.imports.importers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.BabyGender;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.ProcessStatus;
import au.com.melridex.android.babyfeeding.utilities.notes.NotesFormatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipInputStream;

public class BabiesImporter implements Importer {

    private final Context context;
    private NotesFormatter notesFormatter;

    public BabiesImporter(Context context) {
        this.context = context;
        this.notesFormatter = new NotesFormatter();
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase db) throws IOException {
        // The reader wraps the shared zip stream and is not closed, because closing it would also
        // close the ZipInputStream.
        BufferedReader br=new BufferedReader(new InputStreamReader(zipInputStream));
        br.readLine();
        String line;
        while ((line=br.readLine()) != null && processStatus.isActive()) {
            // A negative split limit keeps trailing empty fields, so "1,Ann,2020-01-02 00:00,,"
            // yields five values rather than three.
            String[] values = line.split(",", -10);
            String id = values[0];
            String name = notesFormatter.parseFromBackup(values[1]);

            // Only the part before the first space is used: "2020-01-02 08:30" gives year "2020",
            // month "01" and day "02". A value without two dashes throws
            // ArrayIndexOutOfBoundsException.
            String[] dateOfBirthString = values[2].split(" ")[0].split("-");
            String dobYear = dateOfBirthString[0];
            String dobMonth = dateOfBirthString[1];
            String dobDay = dateOfBirthString[2];

            String profilePicture = values[3];

            // rows without a gender column default to male
            String gender = values.length > 4 ? values[4] : BabyGender.MALE.name();

            BabyDao.setCachedName(context, name);
            // The bound values must follow the babies table's column order: id, name, picture,
            // gender, then year, month, day.
            db.execSQL("insert into babies values (?, ?, ?, ?, ?, ?, ?)", new Object[] { id, name, profilePicture, gender, dobYear, dobMonth, dobDay });

            progressUpdateListener.incrementBy(1);
        }
    }
}
