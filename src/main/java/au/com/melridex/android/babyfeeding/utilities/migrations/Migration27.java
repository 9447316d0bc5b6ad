/*
 * Gives every feeding without an end time, except the newest, an end one minute after its start.
 * Rows are read newest first, so the first row is skipped.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;

import org.joda.time.DateTime;

public class Migration27 implements MigrationTo {

	private static final BabyFeedingDateFormatter FORMATTER = new BabyFeedingDateFormatter();

	@Override
	public void onUpgrade(SQLiteDatabase database, Context context) {
		Cursor cursor = null;
		try {
			// Ordered by start_time descending, so the first row is the latest feeding.
			cursor = database.query("feeding_histories", null, null, null, null, null, "start_time desc");
			cursor.moveToFirst();

			// the most recent feeding is left untouched
			boolean skip = true;
			while (!cursor.isAfterLast()) {
				if (skip) {
					skip = false;
				} else {
					// Columns are read by position (0 id, 2 start, 3 end), which ties this code to
					// the table's column order.
					Long id = cursor.getLong(0);
					String startTime = cursor.getString(2);
					String endTime = cursor.getString(3);
					// Null, empty and whitespace-only end times are all treated as missing.
					if (endTime == null || "".equals(endTime.trim())) {
						// 1 minute later than the start time
						database.execSQL("update feeding_histories set end_time = ? where id = ?", new Object[] { FORMATTER.formatForSql(new DateTime(FORMATTER
								.parseForSql(startTime)).plusMinutes(1).toDate()), id });
					}
				}
				cursor.moveToNext();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public int toVersion() {
		return 27;
	}

}
