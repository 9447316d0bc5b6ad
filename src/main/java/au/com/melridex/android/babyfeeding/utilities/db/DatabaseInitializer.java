/*
 * Forces the current baby's database to be created or migrated by opening it writable once and
 * closing it again. It then logs and returns how many milliseconds this took.
 */
package au.com.melridex.android.babyfeeding.utilities.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;

public class DatabaseInitializer {

	public static long initialize(Context context) {
		long startInitialisationTime = System.currentTimeMillis();
		
		FeedingHistoryTableOpenHelper databaseOpenHelper = FeedingHistoryTableOpenHelper.getInstance(context);
		// Opening the database is what makes SQLiteOpenHelper run onCreate or onUpgrade when
		// needed.
		SQLiteDatabase database = databaseOpenHelper.getWritableDatabase();
		database.close();

		long timeTakenToInitialiseDatabase = (System.currentTimeMillis() - startInitialisationTime);
		
		FeedBabyLogger.i("FEEDBABY>", "Finished initializing database in " + timeTakenToInitialiseDatabase + "ms"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		return timeTakenToInitialiseDatabase;
	}

}
