/*
 * Records the installation differentiator in application properties through
 * markInstallationDifferentiator and leaves the database unchanged; it is the step to version 69.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

public class Migration69 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context migrationContext) {
        new ApplicationPropertiesRegistryImpl(migrationContext).markInstallationDifferentiator();
    }

    @Override
    public int toVersion() {
        return 69;
    }
}
