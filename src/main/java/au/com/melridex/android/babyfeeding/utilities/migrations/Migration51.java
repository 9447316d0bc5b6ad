/*
 * Creates general_notes_notification_triggers, whose rows tie a repeat flag and a millisecond
 * duration to a notes sub-category and a category type. It reports 51 as its version.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration51 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("CREATE TABLE general_notes_notification_triggers (id INTEGER PRIMARY KEY AUTOINCREMENT, repeatingAlarm INTEGER, gen_notes_sub_cat_id INTEGER, category_type varchar(50), notification_duration_in_milliseconds LONG);");
    }

    @Override
    public int toVersion() {
        return 51;
    }

}
