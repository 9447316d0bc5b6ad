/*
 * Reads the stored last-sync snapshot from the synchronization_last_save_zip table through a
 * DatabaseCommandExecutor. Each query runs inside an anonymous DatabaseCommand executed with READ
 * access. Every cursor opened is added to the managed list the executor supplies rather than
 * closed here. hasLatest only counts rows, while getLatest builds a LastSynchronization from the
 * first row.
 */
package au.com.melridex.android.babyfeeding.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.List;

public class LastSynchronizationDao {

    private final Context context;
    private DatabaseCommandExecutor executor;

    public LastSynchronizationDao(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
    }

    public boolean hasLatest() {
        return executor.execute(new DatabaseCommand<Boolean>() {

            @Override
            public Boolean execute(SQLiteDatabase database, List<Cursor> managedCursor) {
                Cursor cursor = database.rawQuery("select count(*) from synchronization_last_save_zip;",
                        new String[]{});
                // The cursor is handed to the executor's managed list and is not closed inside the
                // command.
                managedCursor.add(cursor);
                if (cursor.moveToFirst()) {
                    // Any positive count reports true, including when the table holds more than
                    // one row.
                    return cursor.getInt(0) > 0 ? true : false;
                } else {
                    return false;
                }
            }
        }, DatabaseAccessType.READ);
    }

    public LastSynchronization getLatest() {
        return executor.execute(new DatabaseCommand<LastSynchronization>() {

            @Override
            public LastSynchronization execute(SQLiteDatabase database, List<Cursor> managedCursor) {
                Cursor cursor = database.rawQuery("select * from synchronization_last_save_zip;",
                        new String[]{});
                managedCursor.add(cursor);

                // Only the first row is used; an empty table yields null, so callers must check
                // hasLatest first or handle null.
                if (cursor.moveToFirst()) {
                    // Relies on the column order of select *: column 0 is read as the modification
                    // time in a long and column 1 as the zip bytes.
                    long lastModification = cursor.getLong(0);
                    byte[] zip = cursor.getBlob(1);

                    return new LastSynchronization(Long.valueOf(lastModification), zip);
                } else {
                    return null;
                }
            }
        }, DatabaseAccessType.READ);
    }
}
