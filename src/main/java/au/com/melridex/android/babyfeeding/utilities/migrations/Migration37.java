/*
 * Creates the pumpings table, with a time, a side, a quantity and its unit, a bottle_feed_id and
 * notes, and reports 37 as its version.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration37 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        // Quantity is stored as text, and bottle_feed_id is a plain integer with no declared
        // foreign key.
        database.execSQL("CREATE TABLE pumpings (id INTEGER PRIMARY KEY AUTOINCREMENT, pumping_time LONG, pumping_side VARCHAR(50), quantity VARCHAR(50), measurement_type VARCHAR(10), bottle_feed_id INTEGER,notes TEXT);");
    }

    @Override
    public int toVersion() {
        return 37;
    }

}
