/*
 * Creates time_of_day_pumping_notification_triggers and reports 56 as its version. Each row stores
 * an hour, a minute, a repeat flag and a pumping_type, a different column name from the
 * pumping_side used elsewhere.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration56 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("CREATE TABLE time_of_day_pumping_notification_triggers (id INTEGER PRIMARY KEY AUTOINCREMENT, repeatingAlarm INTEGER, start_time_hour INTEGER, start_time_minute INTEGER, pumping_type varchar(50));");
    }

    @Override
    public int toVersion() {
        return 56;
    }

}
