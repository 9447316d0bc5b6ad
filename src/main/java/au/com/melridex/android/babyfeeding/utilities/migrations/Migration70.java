/*
 * Creates the vaccinations table, where each row holds a name, a vaccination time, a completed
 * flag that defaults to 0, and notes, then marks the loading screen not required in application
 * properties.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

public class Migration70 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context migrationContext) {
        db.execSQL("CREATE TABLE vaccinations (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, " +
                "vaccination_time LONG, " +
                "completed INTEGER DEFAULT 0, " +
                "notes TEXT" +
                ");"
        );

        new ApplicationPropertiesRegistryImpl(migrationContext).markLoadingScreenNotRequired();
    }

    @Override
    public int toVersion() {
        return 70;
    }
}
