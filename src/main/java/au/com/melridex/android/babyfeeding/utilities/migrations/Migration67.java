package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

/**
 * Only records the installed mark in application properties, once: a later baby's database
 * replays this migration and must not restart the trial. The database is not touched.
 */
public class Migration67 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context migrationContext) {
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(migrationContext);
        if (registry.getTimeInstalled() == 0) {
            registry.markAsInstalled();
        }
    }

    @Override
    public int toVersion() {
        return 67;
    }
}
