/*
 * Creates the sleepings table with LONG start and end times per row, with no link to other tables.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration34 implements MigrationTo {

	@Override
	public void onUpgrade(SQLiteDatabase database, Context context) {
		database.execSQL("CREATE TABLE sleepings (id INTEGER PRIMARY KEY AUTOINCREMENT, start_time LONG, end_time LONG );");
	}

	@Override
	public int toVersion() {
		return 34;
	}

}
