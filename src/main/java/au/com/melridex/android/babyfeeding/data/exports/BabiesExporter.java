/*
 * Writes every row of the babies table as a CSV line of id, name, birth date, baby type and
 * gender. It does this inside a READ-access database command and relies on the base class for the
 * header, buffered writing and progress counting.
 */
package au.com.melridex.android.babyfeeding.data.exports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportDataTransformer;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.text.MessageFormat;
import java.util.List;

public class BabiesExporter extends CsvDataExporter {
    private ExportDataTransformer transformer;

    public BabiesExporter(Context context,
                          ProgressUpdateListener listener,
                          ExportDataTransformer transformer) {
        super(context, listener);
        this.transformer = transformer;
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                // Columns are read by position, so the output depends on the table's column order:
                // 0 id, 1 name, 2 type, 3 gender, 4 year, 5 month, 6 day.
                Cursor cursor = database.rawQuery("select * from babies", new String[]{});
                cursorTracker.add(cursor);

                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop writes nothing and only the header reaches the stream.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(0);
                    // The name passes through the base class's notes formatter before it is
                    // written.
                    String name = notesFormatter.formatForBackup(cursor.getString(1));
                    String babyType = cursor.getString(2);
                    String gender = cursor.getString(3);
                    String year = cursor.getString(4);
                    int month = cursor.getInt(5);
                    int day = cursor.getInt(6);
                    // Month and day are zero-padded to two digits and the year is used as stored;
                    // for example, year 2015, month 3 and day 14 give 2015-03-14 00:00:00.
                    String startTime = MessageFormat.format("{0}-{1}-{2} 00:00:00", year, month < 10 ? "0" + String.valueOf(month) : String.valueOf(month), day < 10 ? "0" + String.valueOf(day) : String.valueOf(day));

                    writeNewLine(new String[]{id, name, startTime, babyType, gender});

                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        return new String[]{"id", "name", "birthDate", "babyType", "gender"};
    }

}
