/*
 * Creates time_of_day_feeding_notification_triggers and reports 53 as its version. Each row stores
 * a clock time as separate hour and minute integers, plus a feed type and a repeat flag.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration53 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("CREATE TABLE time_of_day_feeding_notification_triggers (id INTEGER PRIMARY KEY AUTOINCREMENT, repeatingAlarm INTEGER, start_time_hour INTEGER,start_time_minute INTEGER,feed_type varchar(50));");
    }

    @Override
    public int toVersion() {
        return 53;
    }

}
