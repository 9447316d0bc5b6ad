/*
 * Creates the babies table and seeds it with one primary baby, so later code finds a baby row
 * already in place.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.baby.BabyType;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;

import org.joda.time.DateTime;

public class Migration28 implements MigrationTo {

	private static final BabyFeedingDateFormatter FORMATTER = new BabyFeedingDateFormatter();

	@Override
	public void onUpgrade(SQLiteDatabase database, Context context) {
		database.execSQL("CREATE TABLE babies (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(255), birthdate DATE, type VARCHAR(255) );");

		// insert a default primary baby born one minute ago
		database.execSQL("insert into babies values (NULL, '', '" + FORMATTER.formatForSql(new DateTime().minusMinutes(1).toDate()) + "', '" + BabyType.PRIMARY.name() + "');");
	}

	@Override
	public int toVersion() {
		return 28;
	}

}
