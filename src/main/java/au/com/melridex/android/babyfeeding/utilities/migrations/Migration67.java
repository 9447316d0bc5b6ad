package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

/**
 * Only records the installed mark in application properties. The database is not touched.
 */
public class Migration67 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context migrationContext) {
        new ApplicationPropertiesRegistryImpl(migrationContext).markAsInstalled();
    }

    @Override
    public int toVersion() {
        return 67;
    }
}
