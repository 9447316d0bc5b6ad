/*
 * Creates time_of_day_general_notes_notification_triggers and reports 57 as its version. Each row
 * pairs an hour and minute time and a repeat flag with a notes sub-category id and a category
 * type.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration57 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("CREATE TABLE time_of_day_general_notes_notification_triggers (id INTEGER PRIMARY KEY AUTOINCREMENT, repeatingAlarm INTEGER, start_time_hour INTEGER, start_time_minute INTEGER, gen_notes_sub_cat_id INTEGER, category_type varchar(50) );");
    }

    @Override
    public int toVersion() {
        return 57;
    }

}
