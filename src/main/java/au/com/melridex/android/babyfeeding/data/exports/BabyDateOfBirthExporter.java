/*
 * Copies each row of the babies_date_of_birth table into the CSV stream unchanged, as id, day,
 * month and year strings read by column position. The base exporter handles the header, buffering
 * and progress.
 */
package au.com.melridex.android.babyfeeding.data.exports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.List;

public class BabyDateOfBirthExporter extends CsvDataExporter {

    public BabyDateOfBirthExporter(Context context,
                                   ProgressUpdateListener listener) {
        super(context, listener);
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                // select * ties the output to the table's column order, because the loop takes
                // columns 0 to 3 as id, day, month and year.
                Cursor cursor = database.rawQuery("select * from babies_date_of_birth", new String[]{});
                cursorTracker.add(cursor);

                // With no rows, the cursor starts after the last row, the loop body never runs,
                // and the file holds only the header.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(0);
                    String day = cursor.getString(1);
                    String month = cursor.getString(2);
                    String year = cursor.getString(3);

                    writeNewLine(new String[]{id, day, month, year});

                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        return new String[]{"id", "day_of_the_month", "month_of_the_year", "year"};
    }

}
