/*
 * Adds a repeatingAlarm column to notification triggers; existing rows, and inserts that omit it,
 * get 0.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration23 implements MigrationTo {

	@Override
	public void onUpgrade(SQLiteDatabase database, Context context) {
		database.execSQL("ALTER TABLE feeding_notification_triggers ADD COLUMN repeatingAlarm INTEGER DEFAULT 0;");
	}

	@Override
	public int toVersion() {
		return 23;
	}

}
