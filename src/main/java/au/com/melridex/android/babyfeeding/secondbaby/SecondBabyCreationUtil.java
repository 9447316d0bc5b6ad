/*
 * Registers a new secondary baby whose identifier is the current time in milliseconds, makes it
 * the selected baby before running the database initializer, then clears the cached baby names.
 */
package au.com.melridex.android.babyfeeding.secondbaby;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseInitializer;

public class SecondBabyCreationUtil {

    public static void createNewBaseline(Context context) {
        SelectedBabyRegistry selectedBabyRegistry = new SelectedBabyRegistry(context);
        String id = String.valueOf(System.currentTimeMillis());
        selectedBabyRegistry.setCurrentBabyIdentifier(id);
        selectedBabyRegistry.addSecondaryBabyIdentifier(id);

        DatabaseInitializer.initialize(context);
        BabyDao.clearCacheNames();
    }

}
