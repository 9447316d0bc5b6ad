/*
 * Adds a gender column to babies, fills every existing row with MALE, and reports 41 as its
 * version.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.baby.BabyGender;

public class Migration41 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("ALTER TABLE babies ADD COLUMN gender VARCHAR(20);");

        // Without this update, existing babies would read NULL for gender. Because name() is
        // stored, readers must match against the enum constant's name.
        database.execSQL("update babies set gender = ?;", new Object[]{BabyGender.MALE.name()});
    }

    @Override
    public int toVersion() {
        return 41;
    }

}
