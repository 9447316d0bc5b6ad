/*
 * Creates medicines, with a name, a colour code and an image blob, and medicine_records, which log
 * a timed quantity and unit against a medicine_id. It reports 42 as its version.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration42 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("CREATE TABLE medicines (id INTEGER PRIMARY KEY AUTOINCREMENT, name varchar(255), color_code varchar(255), image BLOB );");

        // In SQLite, NUMERIC(10,2) only sets numeric affinity and does not round to two decimals.
        // medicine_id has no declared foreign key.
        database.execSQL("CREATE TABLE medicine_records (id INTEGER PRIMARY KEY AUTOINCREMENT, measurement_time LONG, quantity NUMERIC(10,2), measurement_type VARCHAR(10), medicine_id INTEGER, notes TEXT);");
    }

    @Override
    public int toVersion() {
        return 42;
    }

}
