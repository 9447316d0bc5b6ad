package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration38 implements MigrationTo {

	/**
	 * No schema change; this only moves the version to 38.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, Context context) {
	}

	@Override
	public int toVersion() {
		return 38;
	}

}
