package au.com.melridex.android.babyfeeding.utilities.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * One unit of database work, run by DatabaseCommandExecutor inside a transaction. Cursors added to
 * cursorsToClose are closed by the executor.
 */
public interface DatabaseCommand<T> {

    T execute(SQLiteDatabase db, List<Cursor> cursorsToClose);
}
