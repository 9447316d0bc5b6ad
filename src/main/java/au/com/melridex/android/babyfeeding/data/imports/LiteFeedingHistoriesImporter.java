/*
 * Reads the lite edition's rows into memory through its content providers, then replaces this
 * app's matching tables with them in one write command. doImport first queries the ping provider
 * and returns with no change when it yields no cursor. It then sets the progress maximum from the
 * four count providers and turns each source row into a statement plus bound values through
 * readRow and INSERTS. Last, it deletes and re-inserts inside DatabaseCommandExecutor. The
 * volatile stopped flag is shared with stop(), which may come from another thread.
 */
package au.com.melridex.android.babyfeeding.data.imports;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Copies the lite edition's feeds, pauses, diapers and babies, read through its content providers,
 * over this app's, in one transaction. A stop leaves this app's data as it was, and nothing
 * changes when the lite edition does not answer.
 */
public class LiteFeedingHistoriesImporter {

    /**
     * Each entry is an insert statement followed by the source column names for its placeholders,
     * in order. Entry 0 is feeds, 1 is bottle details read from the same feed cursor, 2 is pauses,
     * 3 is excretions and 4 is babies. Source i maps to entry 0 when i is 0 and to i + 1
     * otherwise, so pauses (i = 1) use entry 2.
     */
    private static final String[][] INSERTS = {
            {"insert or replace into feeding_histories (id, type, start_time, end_time, note) values (?, ?, ?, ?, ?)", "fh_id", "fh_type", "fh_start_time", "fh_end_time", "fh_note"},
            {"insert or replace into bottle_feeding_history_details (id, ml, oz, measurement_type, feeding_history_id) values (?, ?, ?, ?, ?)", "bfhd_id", "bfhd_ml", "bfhd_oz", "bfhd_measurement_type", "fh_id"},
            {"insert or replace into feeding_pauses (id, start_time, end_time, feeding_history_id) values (?, ?, ?, ?)", "id", "start_time", "end_time", "feeding_history_id"},
            {"insert or replace into excretions (id, excretion_time, type, notes) values (?, ?, ?, ?)", "id", "excretion_time", "type", "notes"},
            {"insert or replace into babies (id, name, type, gender, birthdate_year, birthdate_month, birthdate_day) values (?, ?, ?, ?, ?, ?, ?)", "id", "name", "type", "gender", "birthdate_year", "birthdate_month", "birthdate_day"}};

    private final Context context;
    private volatile boolean stopped;

    public LiteFeedingHistoriesImporter(Context context) {
        this.context = context;
    }

    /**
     * Must run before each doImport, because a stop from an earlier run stays set and would end
     * the next import at its first row.
     */
    public void prepare() {
        stopped = false;
    }

    public void stop() {
        stopped = true;
    }

    public void doImport(final ProgressUpdateListener listener) {
        ContentResolver resolver = context.getContentResolver();
        Cursor ping = resolver.query(PingFeedBabyLiteContentProvider.CONTENT_URI, null, null, null, null);
        if (ping == null) {
            return;
        }
        CloseableUtility.close(ping);

        // Progress counts one step per source row. Bottle details read from a feed row add no
        // step, and the writing phase adds none.
        listener.setMax(count(FeedingHistoriesCountContentProvider.CONTENT_URI) + count(FeedingPausesCountContentProvider.CONTENT_URI)
                + count(ExcretionsCountContentProvider.CONTENT_URI) + count(BabiesCountContentProvider.CONTENT_URI));
        // Everything is read before anything is written, so a stop while reading changes nothing.
        final List<Object[]> rows = new ArrayList<Object[]>();
        Uri[] sources = {FeedingHistoriesContentProvider.CONTENT_URI, FeedingPausesContentProvider.CONTENT_URI, ExcretionsContentProvider.CONTENT_URI, BabiesContentProvider.CONTENT_URI};
        for (int i = 0; i < sources.length; i++) {
            Cursor cursor = resolver.query(sources[i], null, null, null, null);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    if (stopped) {
                        return;
                    }
                    rows.add(readRow(cursor, INSERTS[i == 0 ? 0 : i + 1]));
                    // A feed row may carry its bottle details.
                    if (i == 0 && !cursor.isNull(cursor.getColumnIndexOrThrow("bfhd_id"))) {
                        rows.add(readRow(cursor, INSERTS[1]));
                    }
                    listener.incrementBy(1);
                }
            } finally {
                CloseableUtility.close(cursor);
            }
        }
        try {
            new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
                @Override
                public Void execute(SQLiteDatabase db, List<Cursor> cursors) {
                    // Pauses and bottle details, which hold a feeding_history_id, are removed
                    // before feeding_histories. All five tables are emptied, so no row missing
                    // from the lite edition remains.
                    db.execSQL("delete from feeding_pauses");
                    db.execSQL("delete from bottle_feeding_history_details");
                    db.execSQL("delete from feeding_histories");
                    db.execSQL("delete from excretions");
                    db.execSQL("delete from babies");
                    for (Object[] row : rows) {
                        if (stopped) {
                            throw new ImportStoppedException();
                        }
                        // row[0] is the statement and the rest are its bound values. For example,
                        // a pause row [sql, id, start, end, feedId] runs with its four values in
                        // placeholder order.
                        db.execSQL((String) row[0], Arrays.copyOfRange(row, 1, row.length));
                    }
                    return null;
                }
            }, DatabaseAccessType.WRITE);
        } catch (ImportStoppedException e) {
            // The transaction was rolled back: this app's data is as it was.
        }
    }

    /**
     * Builds [statement, values...] with the same length as the INSERTS entry, reading every value
     * as a string. getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a
     * named column.
     */
    private Object[] readRow(Cursor cursor, String[] insert) {
        Object[] row = new Object[insert.length];
        row[0] = insert[0];
        for (int i = 1; i < insert.length; i++) {
            row[i] = cursor.getString(cursor.getColumnIndexOrThrow(insert[i]));
        }
        return row;
    }

    /**
     * Returns the integer in the first column of the first row, or 0 when the provider gives no
     * cursor or no rows.
     */
    private int count(Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            CloseableUtility.close(cursor);
        }
    }

    private static class ImportStoppedException extends RuntimeException {
    }
}
