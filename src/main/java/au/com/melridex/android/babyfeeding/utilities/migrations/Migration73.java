/*
 * Creates the teeth table, where each row holds a tooth position as text, a recorded time declared
 * LONG, and free-text notes; no existing table is touched.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration73 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context migrationContext) {
        db.execSQL(
                "CREATE TABLE teeth (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "tooth_position varchar(255), " +
                        "recorded_time LONG, " +
                        "notes TEXT " +
                        ");"
        );
    }

    @Override
    public int toVersion() {
        return 73;
    }

}
