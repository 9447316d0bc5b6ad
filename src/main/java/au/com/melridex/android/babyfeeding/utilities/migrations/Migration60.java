/*
 * Stores the default sync check interval through CheckSyncIntervalSelectionRegistry and leaves the
 * schema unchanged, then reports 60 as its version.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncInterval;
import au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncIntervalSelectionRegistry;

public class Migration60 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        // This step uses the passed context rather than the database, because the registry is
        // built from the context.
        CheckSyncIntervalSelectionRegistry checkSyncIntervalSelectionRegistry = new CheckSyncIntervalSelectionRegistry(context);
        checkSyncIntervalSelectionRegistry.updateCheckSyncInterval(CheckSyncInterval.DEFAULT);
    }

    @Override
    public int toVersion() {
        return 60;
    }

}
