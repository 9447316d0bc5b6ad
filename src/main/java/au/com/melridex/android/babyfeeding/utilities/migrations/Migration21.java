/*
 * Adds one more feeding-time trigger to the table seeded at version 20.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;

public class Migration21 implements MigrationTo {

	@Override
	public void onUpgrade(SQLiteDatabase database, Context context) {
		// 7,200,000 + 1,800,000 = 9,000,000 ms, still within int range before widening.
		long twoAndhalfHoursInMilliseconds = 1000 * 60 * 60 * 2 + 1000 * 60 * 30;
		database.execSQL("insert into feeding_notification_triggers (id, type, notification_duration_in_milliseconds) values (NULL, '" + FeedingNotificationType.FEEDING_TIME.name() + "', " + twoAndhalfHoursInMilliseconds + ");");
	}

	@Override
	public int toVersion() {
		return 21;
	}

}
