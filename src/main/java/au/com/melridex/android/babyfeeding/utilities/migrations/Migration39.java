/*
 * Adds two tables for solid feeds and reports 39 as its version. One holds quantity details keyed
 * by feeding_history_id, and the other holds food types keyed by solids_id.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration39 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("CREATE TABLE solids_feeding_history_details (id INTEGER PRIMARY KEY AUTOINCREMENT, quantity VARCHAR(50), measurement_type VARCHAR(10), feeding_history_id INTEGER);");
        // solids_id is not unique, so one solids record can have several food type rows.
        database.execSQL("CREATE TABLE solids_feeding_food_types (id INTEGER PRIMARY KEY AUTOINCREMENT, food_type VARCHAR(100), solids_id INTEGER);");
    }

    @Override
    public int toVersion() {
        return 39;
    }

}
