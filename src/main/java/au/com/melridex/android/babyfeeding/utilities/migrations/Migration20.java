/*
 * Rebuilds the feeding notification table with links to a new trigger table, then seeds five
 * triggers: two feeding-time delays and three stop-feeding delays. Any existing notification rows
 * are discarded by the drop.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;

public class Migration20 implements MigrationTo {

	@Override
	public void onUpgrade(SQLiteDatabase database, Context context) {
		database.execSQL("drop table feeding_notifications;");
		// SQLite accepts a foreign key to a table that is not created yet, since the key is
		// checked only when rows are written.
		database.execSQL("CREATE TABLE feeding_notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, time DATE, type VARCHAR(50), feeding_history_id INTEGER NOT NULL,feeding_notification_trigger_id INTEGER NOT NULL,FOREIGN KEY(feeding_history_id) REFERENCES feeding_histories(id),FOREIGN KEY(feeding_notification_trigger_id) REFERENCES feeding_notification_triggers(id));");

		database.execSQL("CREATE TABLE feeding_notification_triggers (id INTEGER PRIMARY KEY AUTOINCREMENT, type VARCHAR(50), notification_duration_in_milliseconds LONG);");
		
		// The int product 7,200,000 fits in int before widening; adding 30,000 stores 7,230,000
		// ms.
		long twoHoursInMilliseconds = 1000 * 60 * 60 * 2;
		// The enum name and the number are concatenated straight into the SQL text, and NULL ids
		// let AUTOINCREMENT assign them.
		database.execSQL("insert into feeding_notification_triggers (id, type, notification_duration_in_milliseconds) values (NULL, '" + FeedingNotificationType.FEEDING_TIME.name() + "', " + (twoHoursInMilliseconds + 30000) + ");");
		
		// 10,800,000 ms.
		long threeHoursInMilliseconds = 1000 * 60 * 60 * 3;
		database.execSQL("insert into feeding_notification_triggers (id, type, notification_duration_in_milliseconds) values (NULL, '" + FeedingNotificationType.FEEDING_TIME.name() + "', " + threeHoursInMilliseconds + ");");

		long tenMinutesInMilliseconds = 1000 * 60 * 10;
		// Stop-feeding triggers of 600,000, 900,000 and 1,200,000 ms follow.
		database.execSQL("insert into feeding_notification_triggers (id, type, notification_duration_in_milliseconds) values (NULL, '" + FeedingNotificationType.STOP_FEEDING.name() + "', " + tenMinutesInMilliseconds + ");");

		long fifteenMinutesInMilliseconds = 1000 * 60 * 15;
		database.execSQL("insert into feeding_notification_triggers (id, type, notification_duration_in_milliseconds) values (NULL, '" + FeedingNotificationType.STOP_FEEDING.name() + "', " + fifteenMinutesInMilliseconds + ");");
		
		long twentyMinutesInMilliseconds = 1000 * 60 * 20;
		database.execSQL("insert into feeding_notification_triggers (id, type, notification_duration_in_milliseconds) values (NULL, '" + FeedingNotificationType.STOP_FEEDING.name() + "', " + twentyMinutesInMilliseconds + ");");
		
	}

	@Override
	public int toVersion() {
		return 20;
	}

}
