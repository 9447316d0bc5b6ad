/*
 * Moves the database to version 26 with no lasting schema change, because the table it creates is
 * dropped by the next statement.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration26 implements MigrationTo {

	@Override
	public void onUpgrade(SQLiteDatabase database, Context context) {
		// creates a temporary table and drops it straight away
		database.execSQL("CREATE TABLE temporary_bugger (id INTEGER PRIMARY KEY AUTOINCREMENT, ml INTEGER, oz INTEGER, measurement_type VARCHAR(10), feeding_history_id INTEGER,FOREIGN KEY(feeding_history_id) REFERENCES feeding_histories(id));");
		database.execSQL("drop table temporary_bugger;");
	}

	@Override
	public int toVersion() {
		return 26;
	}

}
