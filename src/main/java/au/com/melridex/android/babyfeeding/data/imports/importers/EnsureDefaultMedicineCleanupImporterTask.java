/*
 * After an import, counts the rows in medicines and calls CreateDefaultMedicine only when that
 * count is zero, so a backup with no medicines still ends with the default one. The progress
 * listener is not used.
 */
package au.com.melridex.android.babyfeeding.data.imports.importers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.utilities.migrations.CreateDefaultMedicine;

import java.io.IOException;

public class EnsureDefaultMedicineCleanupImporterTask implements CleanupImporterTask {

    private final Context context;

    public EnsureDefaultMedicineCleanupImporterTask(Context context) {
        this.context = context;
    }

    @Override
    public void doCleanup(ProgressUpdateListener progressUpdateListener, SQLiteDatabase db) throws IOException {
        Cursor cursor = db.rawQuery("select count(*) from medicines", new String[] {});
        try {
            // count(*) always returns exactly one row, so moving to the first row is enough. The
            // finally block closes the cursor even if the create step throws.
            cursor.moveToFirst();

            int count = cursor.getInt(0);
            if (count == 0) {
                CreateDefaultMedicine.create(db, context);
            }
        } finally {
            cursor.close();
        }
    }

}
