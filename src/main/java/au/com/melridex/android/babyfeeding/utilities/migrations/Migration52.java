/*
 * Creates sleeping_notification_triggers, which holds only a repeat flag and a duration in
 * milliseconds, and reports 52 as its version.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration52 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("CREATE TABLE sleeping_notification_triggers (id INTEGER PRIMARY KEY AUTOINCREMENT, repeatingAlarm INTEGER, notification_duration_in_milliseconds LONG);");
    }

    @Override
    public int toVersion() {
        return 52;
    }

}
