/*
 * Creates a table of note sub-categories and a table of general notes that refer to one through
 * gen_notes_sub_cat_id, then reports 48 as its version.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration48 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("CREATE TABLE gen_notes_sub_cat (id INTEGER PRIMARY KEY AUTOINCREMENT, category_type varchar(50), sub_category_name varchar(255) );");

        // uses_timer is an integer flag defaulting to 0. The LONG type gives start_time and
        // end_time numeric affinity in SQLite.
        database.execSQL("CREATE TABLE gen_notes (id INTEGER PRIMARY KEY AUTOINCREMENT, gen_notes_sub_cat_id INTEGER, category_type varchar(50), start_time LONG, end_time LONG, uses_timer INTEGER DEFAULT 0, notes TEXT );");
    }

    @Override
    public int toVersion() {
        return 48;
    }

}
