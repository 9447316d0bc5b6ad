/*
 * Exports baby image records whose type is the primary thumbnail, writing id, type, an empty image
 * field and baby id in each CSV row. The header text points readers to separate files for the
 * image data.
 */
package au.com.melridex.android.babyfeeding.data.exports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.baby.BabyImageType;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.List;

public class BabyImageExporter extends CsvDataExporter {

    public BabyImageExporter(Context context,
                             ProgressUpdateListener listener) {
        super(context, listener);
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                // The type filter is bound as a query parameter using the enum constant's name, so
                // the stored type text must match that name exactly.
                Cursor cursor = database.rawQuery("select * from baby_images where type = ?", new String[]{BabyImageType.PRIMARY_THUMBNAIL.name()});
                cursorTracker.add(cursor);

                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    String id = cursor.getString(0);
                    String type = cursor.getString(1);
                    // Column 2 is not read; the baby id comes from column 3.
                    String babyId = cursor.getString(3);
                    // The image cell is always empty; the header tells readers to look for a file
                    // named baby_images_ followed by the record id instead.
                    String image = "";

                    writeNewLine(new String[]{id, type, image, babyId});

                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        return new String[]{"id", "type", "image (empty...see the filename baby_images_[id])", "babyId"};
    }
}
