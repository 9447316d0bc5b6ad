/*
 * Checks when the trial ends, as seen through isPaidFor: by the install time kept in shared
 * preferences, and by the number of stored records, which LicenseRepository reloads on request. It
 * also checks that registerBackdoor keeps the app paid once the trial is over. Before each test
 * the database is initialised and a new registry built. The helpers write straight to the app's
 * preference file and SQLite database, so the file, key, table and column names must match the
 * app's.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.db.DatabaseInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationPropertiesRegistryImplTest {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; being a long, it also makes days * ONE_DAY a long
     * product.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();
    private ApplicationPropertiesRegistryImpl registry;

    @Before
    public void firstStart() {
        DatabaseInitializer.initialize(context);
        registry = new ApplicationPropertiesRegistryImpl(context);
    }

    @Test
    public void theTrialEndsAfterTwentyDays() {
        // Nineteen and 21 days bracket the twenty-day limit; exactly 20 days is not tested.
        installedDaysAgo(19);
        assertTrue(registry.isPaidFor());
        installedDaysAgo(21);
        assertFalse(registry.isPaidFor());
    }

    @Test
    public void theTrialEndsOnceTheRecordsPassTheLimit() {
        // With the default medicine the first start adds, 400 records: still within the limit.
        addFeeds(399);
        // The record count is reloaded after each batch of direct inserts, before isPaidFor is
        // asked.
        new LicenseRepository(context).reloadCountOfAllRecords();
        assertTrue(registry.isPaidFor());

        // One more feed makes 401 records counting the default medicine, one past the 400 that
        // still passed.
        addFeeds(1);
        new LicenseRepository(context).reloadCountOfAllRecords();
        assertFalse(registry.isPaidFor());
    }

    @Test
    public void aRegisteredProKeepsItPaidAfterTheTrial() {
        installedDaysAgo(21);
        registry.registerBackdoor();
        assertTrue(registry.isPaidFor());
    }

    private void installedDaysAgo(int days) {
        context.getSharedPreferences("au.com.veltelor.android.babyfeeding.client.android.PreferenceFile", 0).edit()
                .putLong("INSTALLED_TIME_IN_MILLISECONDS_FROM_EPOCH", System.currentTimeMillis() - days * ONE_DAY).commit();
    }

    private void addFeeds(int count) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("au.com.melridex.android.babyfeeding.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        for (int i = 0; i < count; i++) {
            // Feed i runs from minute i after the epoch for one second; for example, i = 2 gives
            // 120000 to 121000, so no two feeds share a start time.
            db.execSQL("insert into feeding_histories (type, start_time, end_time) values ('LEFT', ?, ?)", new Object[]{i * 60000L, i * 60000L + 1000});
        }
        db.close();
    }
}
