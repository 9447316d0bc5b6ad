/*
 * Creates the growths table for timed weight, height and head measurements, with notes, and
 * reports 40 as its version.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration40 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        // The measurements are stored as text, and their units are kept apart in length_unit and
        // weight_unit.
        database.execSQL("CREATE TABLE growths (id INTEGER PRIMARY KEY AUTOINCREMENT, measurement_time LONG, weight VARCHAR(20), height VARCHAR(20), head VARCHAR(20), length_unit VARCHAR(30), weight_unit VARCHAR(30), notes TEXT);");
    }

    @Override
    public int toVersion() {
        return 40;
    }

}
