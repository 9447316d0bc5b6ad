/*
 * Moves three retired skins to material skins when the user has chosen a theme, then always marks
 * the loading screen not required. The database is not changed.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.skins.ApplicationSkin;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

public class Migration68 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context migrationContext) {
        ApplicationPropertiesRegistry applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(migrationContext);
        // Without a chosen theme the stored skin is left as it is.
        if (applicationPropertiesRegistry.hasChosenPreferredTheme()) {
            migrateIfRequired(applicationPropertiesRegistry);
        }
        applicationPropertiesRegistry.markLoadingScreenNotRequired();
    }

    private void migrateIfRequired(ApplicationPropertiesRegistry applicationPropertiesRegistry) {
        ApplicationSkin skin = applicationPropertiesRegistry.skin();

        // Each retired skin maps to one material skin, for example PURE_GREEN becomes
        // MATERIAL_TEAL; there is no default branch, so any other skin stays unchanged.
        switch (skin) {
            case SKY_BLUE:
                applicationPropertiesRegistry.saveSkin(ApplicationSkin.MATERIAL_LIGHT_BLUE);
                break;
            case PURE_GREEN:
                applicationPropertiesRegistry.saveSkin(ApplicationSkin.MATERIAL_TEAL);
                break;
            case DESERT_OASIS:
                applicationPropertiesRegistry.saveSkin(ApplicationSkin.MATERIAL_ORANGE);
                break;
        }
    }

    @Override
    public int toVersion() {
        return 68;
    }

}
