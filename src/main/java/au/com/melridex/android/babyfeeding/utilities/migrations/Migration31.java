/*
 * Creates the feeding pauses table: start and end times stored as LONG, each pause linked to a
 * feeding history row.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration31 implements MigrationTo {

	@Override
	public void onUpgrade(SQLiteDatabase database, Context context) {
		database.execSQL("CREATE TABLE feeding_pauses (id INTEGER PRIMARY KEY AUTOINCREMENT, start_time LONG, end_time LONG,feeding_history_id INTEGER,FOREIGN KEY(feeding_history_id) REFERENCES feeding_histories(id));");
	}

	@Override
	public int toVersion() {
		return 31;
	}

}
