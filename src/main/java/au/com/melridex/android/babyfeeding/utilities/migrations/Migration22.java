/*
 * Adds an active column to notification triggers; existing rows, and inserts that omit it, get 1.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration22 implements MigrationTo {

	@Override
	public void onUpgrade(SQLiteDatabase database, Context context) {
		database.execSQL("ALTER TABLE feeding_notification_triggers ADD COLUMN active INTEGER DEFAULT 1;");
	}

	@Override
	public int toVersion() {
		return 22;
	}
}
