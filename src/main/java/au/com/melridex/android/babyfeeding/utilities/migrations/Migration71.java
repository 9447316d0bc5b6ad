/*
 * Raises the schema version to 71 without changing the database or application properties.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration71 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context migrationContext) {
    }

    @Override
    public int toVersion() {
        return 71;
    }
}
