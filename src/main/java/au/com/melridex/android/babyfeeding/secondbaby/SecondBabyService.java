/*
 * Switches the selected baby between the primary, which is stored as no identifier, and the first
 * secondary baby. It also reads the other baby's name and deletes the selected secondary baby.
 * Every operation reads and writes the selection through SelectedBabyRegistry, so results depend
 * on which baby is current at call time. A switch clears the cached skin and cached names and,
 * unless told not to, re-initializes the widgets. Deletion reuses the switch path to fall back to
 * the primary and then rebuilds notifications.
 */
package au.com.melridex.android.babyfeeding.secondbaby;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.BabyType;
import au.com.melridex.android.babyfeeding.baby.CachedBabyImage;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.client.android.sticky.StickyNotificationInitializer;
import au.com.melridex.android.babyfeeding.client.android.utils.StartFeedBabyStickyNotifier;
import au.com.melridex.android.babyfeeding.client.android.widgets.GlobalWidgetSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.BabyNotificationHandler;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;
import au.com.melridex.android.babyfeeding.utilities.db.FeedingHistoryTableOpenHelper;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.List;

public class SecondBabyService {

    private final Context context;
    private final SelectedBabyRegistry selectedBabyRegistry;
    private final ApplicationPropertiesRegistryImpl registry;

    public SecondBabyService(Context context) {
        this.context = context;
        this.selectedBabyRegistry = new SelectedBabyRegistry(context);
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    /**
     * Toggles between the two babies: from the primary this picks the first sorted secondary
     * identifier, and from a secondary the other identifier is null, which switchTo stores as the
     * primary.
     */
    public void switchBaby() {
        String newBabyIdentifier = selectedBabyRegistry.getOtherBabyIdentifier();

        switchTo(newBabyIdentifier);
    }

    public void switchTo(String newBabyIdentifier) {
        switchTo(newBabyIdentifier, true);
    }

    /**
     * When BabyIdControl judges the two identifiers equivalent, nothing is written and no cache is
     * cleared. Passing false for shouldSynchronize skips only the widget refresh.
     */
    public void switchTo(String newBabyIdentifier, boolean shouldSynchronize) {
        String currentBabyIdentifier = selectedBabyRegistry.getCurrentBabyIdentifier();

        if (new BabyIdControl(currentBabyIdentifier).isEquivalentTo(new BabyIdControl(newBabyIdentifier), context)) {
            FeedBabyLogger.d("Current BabyID [" + currentBabyIdentifier + "] is the same as new BabyID [" + newBabyIdentifier + "]. NO SWITCH IS REQUIRED.");
        } else {
            selectedBabyRegistry.setCurrentBabyIdentifier(newBabyIdentifier);
            // Both caches are cleared after the new identifier is stored, so later lookups are not
            // served from values cached for the previous baby.
            registry.clearCachedSkin();
            BabyDao.clearCacheNames();

            if (shouldSynchronize) {
                new GlobalWidgetSynchronizer(context).initializeEverything();
            }
        }
    }

    /**
     * Opens the database selected for the other baby and returns the trimmed name from the first
     * babies row whose type is PRIMARY, or null when there is no such row.
     */
    public String getOtherBabyName() {
        String otherBabyIdentifier = selectedBabyRegistry.getOtherBabyIdentifier();
        String name;

        DatabaseCommandExecutor commandExecutor = new DatabaseCommandExecutor(context,
                BabyIdControl.FOR_ID(otherBabyIdentifier));
        name = commandExecutor.execute(new DatabaseCommand<String>() {
            @Override
            public String execute(SQLiteDatabase writeableDatabase, List<Cursor> cursors) {
                String sql = "select name from babies where type = ?";
                Cursor cursor = writeableDatabase.rawQuery(sql, new String[] { BabyType.PRIMARY.name() });
                cursors.add(cursor);
                if (cursor.moveToFirst()) {
                    return cursor.getString(0).trim();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
        return name;
    }

    public void deleteSecondBaby() {
        // This only acts when a secondary baby is selected; with the primary selected it returns
        // without changing anything.
        if (selectedBabyRegistry.isCurrentBabyPrimary()) {
            return;
        }

        String currentBabyIdentifier = selectedBabyRegistry.getCurrentBabyIdentifier();
        // While a secondary baby is current this is always null, so the switchTo below sets the
        // selection back to the primary.
        String otherIdentifier = selectedBabyRegistry.getOtherBabyIdentifier();

        // Notifications are cleared while the baby's identifier is still known and before its
        // database is removed.
        BabyNotificationHandler.forOneBaby(context, BabyIdControl.FOR_ID(currentBabyIdentifier)).clear();

        String databaseName = FeedingHistoryTableOpenHelper.createDatabaseNameFrom(currentBabyIdentifier);
        context.deleteDatabase(databaseName);

        selectedBabyRegistry.removeBabyWithIdentifier(currentBabyIdentifier);
        switchTo(otherIdentifier);
        CachedBabyImage.clearAll();

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        new StickyNotificationInitializer(context).reInitializeAllStickies();
        StartFeedBabyStickyNotifier.sync(context);
    }

}
