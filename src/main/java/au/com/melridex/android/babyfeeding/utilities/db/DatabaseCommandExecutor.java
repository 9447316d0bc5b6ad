/*
 * Runs database commands against the SQLite database of one baby, chosen by asking the
 * BabyIdControl on each execute call. Each call holds the class lock, opens a fresh helper and
 * runs the command inside a transaction. Afterwards it closes every cursor the command added to
 * the shared list, ends the transaction and closes the database. Write access also marks the local
 * changes cache as changed before the database is opened.
 */
package au.com.melridex.android.babyfeeding.utilities.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.sync.LocalChangesCache;

import java.util.ArrayList;
import java.util.List;

public class DatabaseCommandExecutor {

    private final Context context;
    private final LocalChangesCache localChangesCache;
	private final BabyIdControl babyIdControl;

	public DatabaseCommandExecutor(Context context) {
   	 	this.context = context;
   	 	this.localChangesCache = new LocalChangesCache(context);
        // The control is asked for the baby id on every execute, not once here.
        this.babyIdControl = BabyIdControl.ALWAYS_MOST_UP_TO_DATE_AT_TIME_OF_CALL();
	}

    public DatabaseCommandExecutor(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.localChangesCache = new LocalChangesCache(context);
        this.babyIdControl = babyIdControl;
    }

    public <T> T execute(DatabaseCommand<T> databaseCommand, DatabaseAccessType accessType) {
        // This is the same lock that the open helper's onCreate and onUpgrade take, so a command
        // cannot run at the same time as a migration.
        synchronized (DatabaseCommandExecutor.class) {
	        return executeWithHelperProvided(databaseCommand, accessType,
					FeedingHistoryTableOpenHelper.getInstanceForBaby(this.context, babyIdControl.get(this.context)));
        }
    }
    
    private <T> T executeWithHelperProvided(DatabaseCommand<T> databaseCommand, DatabaseAccessType accessType, FeedingHistoryTableOpenHelper helper) {
        SQLiteDatabase database = getDatabase(helper, accessType);
        database.beginTransaction();

        T result;
        final List<Cursor> cursors = new ArrayList<Cursor>();
        try {
            // The command adds each cursor it opens to this list, so the cursors are closed below
            // whether it returns or throws.
            result = databaseCommand.execute(database, cursors);
            // This is reached only if the command did not throw. Otherwise endTransaction rolls
            // the command's changes back.
            database.setTransactionSuccessful();
        } finally {
            for (Cursor cursor : cursors) {
                cursor.close();
            }
            database.endTransaction();
            database.close();
        }
        return result;
    }

    private SQLiteDatabase getDatabase(FeedingHistoryTableOpenHelper helper, DatabaseAccessType accessType) {
        switch (accessType) {
            case WRITE:
                // This runs before the command, so a write is recorded even if the command later
                // fails.
                localChangesCache.changed();
                return helper.getWritableDatabase();
            default:
                return helper.getReadableDatabase();
        }
    }
}
