/*
 * Creates the excretions table with a LONG time and a type per row, with no link to other tables.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration33 implements MigrationTo {

	@Override
	public void onUpgrade(SQLiteDatabase database, Context context) {
		database.execSQL("CREATE TABLE excretions (id INTEGER PRIMARY KEY AUTOINCREMENT, excretion_time LONG, type VARCHAR(255) );");

	}

	@Override
	public int toVersion() {
		return 33;
	}

}
