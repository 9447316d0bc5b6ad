/*
 * Adds a free-text note column to three history tables and reports 35 as its version. The column
 * is named notes on excretions but note on sleepings and feeding_histories.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration35 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        // No default is given, so existing rows read NULL in each new column until written.
        database.execSQL("ALTER TABLE excretions ADD COLUMN notes TEXT;");
        database.execSQL("ALTER TABLE sleepings ADD COLUMN note TEXT;");
        database.execSQL("ALTER TABLE feeding_histories ADD COLUMN note TEXT;");
    }

    @Override
    public int toVersion() {
        return 35;
    }
}
