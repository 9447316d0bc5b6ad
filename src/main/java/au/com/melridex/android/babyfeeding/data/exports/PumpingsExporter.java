/*
 * Writes one CSV line per pumping, ordered by pumping time, in the nine columns named by
 * getHeaders. A read command run through DatabaseCommandExecutor walks the cursor. Start and end
 * times and notes pass through the ExportDataTransformer, and the measurement type is formatted
 * only when present. Side, quantity, bottle feed id and the timer flag go out as stored.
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

import java.util.List;

/**
 * Exports pumpings oldest first, in the columns PumpingsImporter reads.
 */
public class PumpingsExporter extends CsvDataExporter {

    private final ExportDataTransformer transformer;

    public PumpingsExporter(Context context, ProgressUpdateListener listener, ExportDataTransformer transformer) {
        super(context, listener);
        this.transformer = transformer;
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                // The select order fixes the indexes used below. pumping_time_end is index 7,
                // after bottle_feed_id, which matches the position of the End Time header.
                Cursor cursor = database.rawQuery("select id, pumping_time, pumping_side, quantity, measurement_type, notes, bottle_feed_id, pumping_time_end, uses_timer from pumpings order by pumping_time asc", new String[]{});
                cursorTracker.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // A null measurement_type becomes an empty cell and the transformer is not
                    // called. For example, a pumping with no unit exports "" in the Unit column.
                    String measurementType = cursor.isNull(4) ? "" : transformer.formatPumpingMeasurementType(cursor.getString(4));
                    writeNewLine(new String[]{cursor.getString(0), transformer.formatTimeString(cursor.getString(1)), cursor.getString(2), cursor.getString(3),
                            measurementType, transformer.formatNote(cursor.getString(5)), cursor.getString(6), transformer.formatTimeString(cursor.getString(7)), cursor.getString(8)});
                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        return new String[]{"Id", "Time", "Side", "Quantity", "Unit", "Notes", "Bottle Feed Id", "End Time", "Uses Timer"};
    }
}
