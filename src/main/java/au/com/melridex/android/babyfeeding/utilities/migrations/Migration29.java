/*
 * Creates a table that stores typed image blobs, each row linked to a baby.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration29 implements MigrationTo {

	@Override
	public void onUpgrade(SQLiteDatabase database, Context context) {
		database.execSQL("CREATE TABLE baby_images (id INTEGER PRIMARY KEY AUTOINCREMENT, type VARCHAR(255), image BLOB, baby_id INTEGER, FOREIGN KEY(baby_id) REFERENCES babies(id));");
	}

	@Override
	public int toVersion() {
		return 29;
	}

}
