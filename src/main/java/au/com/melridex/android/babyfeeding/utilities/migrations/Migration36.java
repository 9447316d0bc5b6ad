/*
 * Rebuilds bottle_feeding_history_details with a foreign key to feeding_histories, then reports 36
 * as its version. The old table is renamed aside and a new one is created under the original name.
 * Every old row is copied across with its id kept, and then the renamed copy is dropped. The order
 * matters: the copy reads from the renamed table, so the drop must come last.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Migration36 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        // Renaming first frees the original name for the new definition.
        database.execSQL("ALTER TABLE bottle_feeding_history_details rename to bottle_feeding_history_details_Migration36;");

        database.execSQL("CREATE TABLE bottle_feeding_history_details (id INTEGER PRIMARY KEY AUTOINCREMENT, ml VARCHAR(50), oz VARCHAR(50), measurement_type VARCHAR(10), feeding_history_id INTEGER,FOREIGN KEY(feeding_history_id) REFERENCES feeding_histories(id));");

        // With all-null arguments the query returns every column of every row. Columns are later
        // read by position 0 to 4, so the old column order must be id, ml, oz, measurement_type,
        // feeding_history_id.
        Cursor cursor = database.query("bottle_feeding_history_details_Migration36", null, null, null, null, null, null);
        // On an empty table moveToFirst fails and isAfterLast is true, so the loop body never
        // runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Every value is bound as a string, and SQLite's INTEGER affinity turns id and
            // feeding_history_id back into integers.
            database.execSQL("insert into bottle_feeding_history_details(id, ml, oz, measurement_type, feeding_history_id) values (?, ?, ?, ?, ?)", new Object[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)});
            cursor.moveToNext();
        }
        cursor.close();

        database.execSQL("DROP TABLE bottle_feeding_history_details_Migration36;");
    }

    @Override
    public int toVersion() {
        return 36;
    }

}
