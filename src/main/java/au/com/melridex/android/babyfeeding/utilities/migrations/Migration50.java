/*
 * Creates synchronization_last_save_zip, which has an autoincrement id and one BLOB column, and
 * reports 50 as its version.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration50 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("CREATE TABLE synchronization_last_save_zip (id INTEGER PRIMARY KEY AUTOINCREMENT, last_save_zip BLOB );");
    }

    @Override
    public int toVersion() {
        return 50;
    }

}
