/*
 * Creates time_of_day_sleeping_notification_triggers and reports 55 as its version. Each row holds
 * only a repeat flag and a clock time split into hour and minute integers.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration55 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("CREATE TABLE time_of_day_sleeping_notification_triggers (id INTEGER PRIMARY KEY AUTOINCREMENT, repeatingAlarm INTEGER, start_time_hour INTEGER,start_time_minute INTEGER);");
    }

    @Override
    public int toVersion() {
        return 55;
    }

}
