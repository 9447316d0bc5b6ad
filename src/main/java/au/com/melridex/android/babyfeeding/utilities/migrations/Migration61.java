/*
 * Adds a liquid_type column to bottle_feeding_history_details, with existing rows getting NULL,
 * and reports 61 as its version.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration61 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("ALTER TABLE bottle_feeding_history_details ADD COLUMN liquid_type VARCHAR(50) DEFAULT NULL;");
    }

    @Override
    public int toVersion() {
        return 61;
    }

}
