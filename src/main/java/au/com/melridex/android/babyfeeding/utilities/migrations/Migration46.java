/*
 * Creates excretions_notification_triggers and seeds one non-repeating three-hour trigger each for
 * PEE and POO, then reports 46 as its version.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionsTriggerType;

public class Migration46 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        // The layout matches the pumping trigger table, with excretion_type in place of
        // pumping_side.
        database.execSQL("CREATE TABLE excretions_notification_triggers (id INTEGER PRIMARY KEY AUTOINCREMENT, repeatingAlarm INTEGER, excretion_type VARCHAR(50), notification_duration_in_milliseconds LONG);");

        // The enum name is quoted into the SQL, and 3 * 60 * 60 * 1000 evaluates to 10,800,000 ms.
        // A NULL id lets AUTOINCREMENT pick the key.
        database.execSQL("insert into excretions_notification_triggers (id, repeatingAlarm, excretion_type, notification_duration_in_milliseconds) values (NULL, 0, '" + ExcretionsTriggerType.PEE.name() + "' ," + (3 * 60 * 60 * 1000) + ");");
        database.execSQL("insert into excretions_notification_triggers (id, repeatingAlarm, excretion_type, notification_duration_in_milliseconds) values (NULL, 0, '"+ ExcretionsTriggerType.POO.name() + "' ," + (3 * 60 * 60 * 1000) + ");");
    }

    @Override
    public int toVersion() {
        return 46;
    }

}
