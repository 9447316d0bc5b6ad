/*
 * Creates time_of_day_medicine_notification_triggers and reports 58 as its version. Each row links
 * an hour and minute time and a repeat flag to a medicine_id.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration58 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("CREATE TABLE time_of_day_medicine_notification_triggers (id INTEGER PRIMARY KEY AUTOINCREMENT, repeatingAlarm INTEGER, start_time_hour INTEGER, start_time_minute INTEGER, medicine_id INTEGER);");
    }

    @Override
    public int toVersion() {
        return 58;
    }

}
