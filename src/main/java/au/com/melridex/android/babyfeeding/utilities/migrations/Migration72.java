/*
 * Creates the temperatures table. The reading is stored as text in temperature, with its unit in a
 * separate unit_type column, and recorded_time is declared LONG like the other time columns.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration72 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context migrationContext) {
        db.execSQL("CREATE TABLE temperatures (" +
                   "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                   "temperature varchar(255), " +
                   "unit_type varchar(255), " +
                   "recorded_time LONG, " +
                   "notes TEXT " +
                   ");"
        );
    }

    @Override
    public int toVersion() {
        return 72;
    }

}
