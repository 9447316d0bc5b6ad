/*
 * Switches feeding start and end times from formatted date text to epoch milliseconds. The old
 * tables are renamed, new ones are created with the same names, rows are copied across with
 * converted times, and the old tables are dropped.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;

import java.util.Date;

public class Migration30 implements MigrationTo {

	private static final BabyFeedingDateFormatter FORMATTER = new BabyFeedingDateFormatter();
	
	@Override
	public void onUpgrade(SQLiteDatabase database, Context context) {
		
		// Notification rows are cleared, not copied, before the history table they reference is
		// rebuilt.
		database.execSQL("delete from feeding_notifications;");
		
		// Renaming keeps the old rows readable under new names while fresh tables take the
		// original names.
		database.execSQL("ALTER TABLE feeding_histories rename to feeding_histories_Migration30;");
		database.execSQL("ALTER TABLE bottle_feeding_history_details rename to bottle_feeding_history_details_Migration30;");

		database.execSQL("CREATE TABLE feeding_histories (id INTEGER PRIMARY KEY AUTOINCREMENT, type VARCHAR(20), start_time LONG, end_time LONG);");
		database.execSQL("CREATE TABLE bottle_feeding_history_details (id INTEGER PRIMARY KEY AUTOINCREMENT, ml INTEGER, oz INTEGER, measurement_type VARCHAR(10), feeding_history_id INTEGER,FOREIGN KEY(feeding_history_id) REFERENCES feeding_histories(id));");
		
		Cursor cursor = database.query("feeding_histories_Migration30", null, null, null, null, null, null);
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			// Each history row keeps its old id, so its bottle details can still be found by
			// feeding_history_id.
			String id = cursor.getString(0);
			String type = cursor.getString(1);
			String start = cursor.getString(2);
			String end = cursor.getString(3);

			Date startDate = FORMATTER.parseForSql(start);
			Long endLong = null;
			
			// A null end stays null in the new row; a null start would fail to parse.
			if (end != null) {
				Date endDate = FORMATTER.parseForSql(end);
				endLong = endDate.getTime(); 
			}
			
			database.execSQL("insert into feeding_histories(id, type, start_time, end_time) values (?, ?, ?, ?)", new Object[]{id, type, startDate.getTime(), endLong});
			
			// valueOf throws for a null type or one that is not a FeedingType name, which stops
			// the migration.
			FeedingType feedingType = FeedingType.valueOf(type);
			// Only bottle feedings have details copied; any other rows in the old detail table are
			// lost when it is dropped.
			if (FeedingType.BOTTLE.equals(feedingType)) {
				insertBottleHistory(database, id);
			}
				
			cursor.moveToNext();
		}
		
		cursor.close();
		
		database.execSQL("drop table bottle_feeding_history_details_Migration30;");
		database.execSQL("drop table feeding_histories_Migration30;");

	}

	/**
	 * Only the first matching detail row is copied. With no matching row, nothing is copied.
	 */
	private void insertBottleHistory(SQLiteDatabase database, String feedingHistoryId) {
		// The detail row's id is regenerated, while ml, oz and type are copied through as read.
		Cursor rawQuery = database.rawQuery("select * from bottle_feeding_history_details_Migration30 where feeding_history_id = ?", new String[] {feedingHistoryId});
		if (rawQuery.moveToFirst()) {
			String ml = rawQuery.getString(1);
			String oz = rawQuery.getString(2);
			String type = rawQuery.getString(3);

			database.execSQL("insert into bottle_feeding_history_details(id, ml, oz, measurement_type, feeding_history_id) values (NULL, ?, ?, ?, ?)", new Object[]{ml, oz, type, feedingHistoryId});
		}
		
		rawQuery.close();
	}

	@Override
	public int toVersion() {
		return 30;
	}

}
