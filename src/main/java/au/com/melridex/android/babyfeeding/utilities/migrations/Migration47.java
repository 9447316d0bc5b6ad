/*
 * Creates medicine_notification_triggers, which tie a repeat flag and a duration in milliseconds
 * to a medicine_id. It starts with no seeded rows and reports 47 as its version.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration47 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("CREATE TABLE medicine_notification_triggers (id INTEGER PRIMARY KEY AUTOINCREMENT, repeatingAlarm INTEGER, medicine_id INTEGER, notification_duration_in_milliseconds LONG);");
    }

    @Override
    public int toVersion() {
        return 47;
    }

}
