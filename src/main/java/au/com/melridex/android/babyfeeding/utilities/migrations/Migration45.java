/*
 * Creates pumping_notification_triggers and seeds it with three rows, then reports 45 as its
 * version. The rows are one-off triggers for LEFT and RIGHT and a repeating trigger for
 * LEFT_OR_RIGHT.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingSideTriggerType;

public class Migration45 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        // repeatingAlarm acts as a flag and is 0 or 1 in the seeded rows.
        database.execSQL("CREATE TABLE pumping_notification_triggers (id INTEGER PRIMARY KEY AUTOINCREMENT, repeatingAlarm INTEGER, pumping_side VARCHAR(50), notification_duration_in_milliseconds LONG);");

        // A NULL id lets AUTOINCREMENT assign the key. The duration 3 * 60 * 60 * 1000 is int
        // arithmetic giving 10,800,000 ms, which is three hours and well within int range.
        database.execSQL("insert into pumping_notification_triggers (id, repeatingAlarm, pumping_side, notification_duration_in_milliseconds) values (NULL, 0, '" + PumpingSideTriggerType.LEFT.name() + "' ," + (3 * 60 * 60 * 1000) + ");");
        database.execSQL("insert into pumping_notification_triggers (id, repeatingAlarm, pumping_side, notification_duration_in_milliseconds) values (NULL, 0, '"+ PumpingSideTriggerType.RIGHT.name() + "' ," + (3 * 60 * 60 * 1000) + ");");
        // This row concatenates the enum itself, so its toString() is stored. The duration is
        // 10,800,000 + 30,000 = 10,830,000 ms, which is three hours and thirty seconds.
        database.execSQL("insert into pumping_notification_triggers (id, repeatingAlarm, pumping_side, notification_duration_in_milliseconds) values (NULL, 1, '"+ PumpingSideTriggerType.LEFT_OR_RIGHT +"' ," + (3 * 60 * 60 * 1000 + 30000) + ");");
    }

    @Override
    public int toVersion() {
        return 45;
    }

}
