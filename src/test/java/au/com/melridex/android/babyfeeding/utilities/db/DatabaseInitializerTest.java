/*
 * Checks what DatabaseInitializer.initialize leaves behind. On a fresh install it builds the
 * schema at version 74 with its seeded rows and sets the first-run properties. From version 70 it
 * runs only the later migrations, and it creates a second baby's database without moving the
 * install time. It also runs Migration30 alone on an in-memory database with an old schema to
 * check how stored rows are converted. The open and rows helpers read each result as a list of
 * strings, so each check is a plain list comparison.
 */
package au.com.melridex.android.babyfeeding.utilities.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.secondbaby.SecondBabyCreationUtil;
import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;
import au.com.melridex.android.babyfeeding.utilities.backwards.BackwardCompatabilityUiManager;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration30;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseInitializerTest {

    /**
     * This is the file name of the primary baby's database under the app's database directory.
     */
    private static final String PRIMARY_DATABASE = "au.com.melridex.android.babyfeeding.db";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartCreatesTheBabysDatabaseAndStartsTheTrial() {
        DatabaseInitializer.initialize(context);

        SQLiteDatabase db = open(PRIMARY_DATABASE);
        // The schema version after every migration has run is 74.
        assertEquals(74, db.getVersion());
        // The query leaves out SQLite's internal tables and android_metadata. Sorting by name
        // makes the expected list fixed.
        assertEquals(Arrays.asList("babies", "babies_date_of_birth", "baby_images", "bottle_feeding_history_details",
                "excretions", "excretions_notification_triggers", "feeding_histories", "feeding_notification_triggers",
                "feeding_notifications", "feeding_pauses", "gen_notes", "general_notes_notification_triggers", "growths",
                "medicine_notification_triggers", "medicine_records", "medicines", "pumping_notification_triggers", "pumpings",
                "sleeping_notification_triggers", "sleepings", "solids_feeding_food_types", "solids_feeding_history_details",
                "synchronization_last_save_zip", "teeth", "temperatures", "time_of_day_excretion_notification_triggers",
                "time_of_day_feeding_notification_triggers", "time_of_day_general_notes_notification_triggers",
                "time_of_day_medicine_notification_triggers", "time_of_day_pumping_notification_triggers",
                "time_of_day_sleeping_notification_triggers", "vaccinations"),
                rows(db, "select name from sqlite_master where type = 'table' and name not like 'sqlite%' and name != 'android_metadata' order by name"));
        // Rows are ordered by the numeric duration column and not by the joined text, so 7230000
        // comes before 9000000. All six seeded feeding triggers are active.
        assertEquals(Arrays.asList("FEEDING_TIME 7230000 1", "FEEDING_TIME 9000000 1", "FEEDING_TIME 10800000 1",
                "STOP_FEEDING 600000 1", "STOP_FEEDING 900000 1", "STOP_FEEDING 1200000 1"),
                rows(db, "select type || ' ' || notification_duration_in_milliseconds || ' ' || active from feeding_notification_triggers order by type, notification_duration_in_milliseconds"));
        // Only the LEFT_OR_RIGHT pumping trigger repeats. The single-side triggers are stored with
        // repeatingAlarm set to 0.
        assertEquals(Arrays.asList("LEFT 10800000 0", "LEFT_OR_RIGHT 10830000 1", "RIGHT 10800000 0"),
                rows(db, "select pumping_side || ' ' || notification_duration_in_milliseconds || ' ' || repeatingAlarm from pumping_notification_triggers order by pumping_side"));
        assertEquals(Arrays.asList("PEE 10800000", "POO 10800000"),
                rows(db, "select excretion_type || ' ' || notification_duration_in_milliseconds from excretions_notification_triggers order by excretion_type"));
        assertEquals(Arrays.asList("Paracetamol PANADOL_1"), rows(db, "select name || ' ' || medicine_image_type from medicines"));
        assertEquals(Arrays.asList("PRIMARY MALE"), rows(db, "select type || ' ' || gender from babies"));
        // The handle is closed before the application properties are read.
        db.close();

        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(context);
        assertTrue(registry.isWelcomeScreenNotCompleted());
        // The install time must have been recorded within the last minute, during this initialize
        // call.
        assertTrue(System.currentTimeMillis() - registry.getTimeInstalled() < 60000);
        assertTrue(registry.isPaidFor());
        assertFalse(new BackwardCompatabilityUiManager(context).isLegacyUi());
    }

    @Test
    public void upgradeFromVersion70RunsOnlyTheLaterMigrations() {
        DatabaseInitializer.initialize(context);
        SQLiteDatabase db = open(PRIMARY_DATABASE);
        // Dropping the two tables and setting the version to 70 makes it look as if the migrations
        // that create them never ran.
        db.execSQL("drop table temperatures");
        db.execSQL("drop table teeth");
        db.setVersion(70);
        db.close();
        // The legacy UI flag is set here so that the upgrade can be shown to clear it.
        new BackwardCompatabilityUiManager(context).setLegacyUi(true);

        // Any migration up to 70 running again fails on its existing tables.
        DatabaseInitializer.initialize(context);

        db = open(PRIMARY_DATABASE);
        // The version is back at 74 and both dropped tables exist again, so the migrations after
        // 70 recreated them.
        assertEquals(74, db.getVersion());
        assertEquals(Arrays.asList("teeth", "temperatures"),
                rows(db, "select name from sqlite_master where name in ('teeth', 'temperatures') order by name"));
        db.close();
        // The upgrade turns the legacy UI flag off.
        assertFalse(new BackwardCompatabilityUiManager(context).isLegacyUi());
    }

    @Test
    public void aSecondBabysDatabaseKeepsTheTrialStart() {
        DatabaseInitializer.initialize(context);
        // Five days is 5 × 86,400,000 = 432,000,000 ms, written straight into the preference that
        // getTimeInstalled reads.
        long fiveDaysAgo = System.currentTimeMillis() - 5L * 24 * 60 * 60 * 1000;
        context.getSharedPreferences("au.com.veltelor.android.babyfeeding.client.android.PreferenceFile", 0).edit()
                .putLong("INSTALLED_TIME_IN_MILLISECONDS_FROM_EPOCH", fiveDaysAgo).commit();

        // This creates and initializes a database for a new baby, named from the current baby
        // identifier.
        SecondBabyCreationUtil.createNewBaseline(context);

        SQLiteDatabase db = open(FeedingHistoryTableOpenHelper.createDatabaseNameFrom(SelectedBabyRegistry.CURRENT_BABY_IDENTIFIER(context)));
        assertEquals(74, db.getVersion());
        db.close();
        // Creating the second database must not reset the install time to now.
        assertEquals(fiveDaysAgo, new ApplicationPropertiesRegistryImpl(context).getTimeInstalled());
    }

    @Test
    public void upgradeTo30KeepsFeedIdsAndBottleFeedsWithoutDetails() {
        // A null path gives an in-memory database. Only the old tables that Migration30 reads are
        // created by hand.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table feeding_notifications (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        db.execSQL("create table feeding_histories (id INTEGER PRIMARY KEY AUTOINCREMENT, type VARCHAR(20), start_time DATE, end_time DATE)");
        db.execSQL("create table bottle_feeding_history_details (id INTEGER PRIMARY KEY AUTOINCREMENT, ml INTEGER, oz INTEGER, measurement_type VARCHAR(10), feeding_history_id INTEGER)");
        // Feed ids 2 and 5 leave a gap, and only feed 5 has a bottle detail row.
        db.execSQL("insert into feeding_histories values (2, 'BOTTLE', '2012-01-01 10:00:00.000', '2012-01-01 10:20:00.000')");
        db.execSQL("insert into feeding_histories values (5, 'BOTTLE', '2012-01-01 13:00:00.000', '2012-01-01 13:10:00.000')");
        db.execSQL("insert into bottle_feeding_history_details values (1, 120, 4, 'METRIC', 5)");

        new Migration30().onUpgrade(db, context);

        // Both ids survive and the text timestamps become epoch milliseconds. The two values
        // differ by 10,800,000, which matches the three hours between the feeds.
        assertEquals(Arrays.asList("2 1325412000000", "5 1325422800000"), rows(db, "select id || ' ' || start_time from feeding_histories order by id"));
        // The detail row keeps its amount and still points to feed 5. Feed 2 stays in
        // feeding_histories even though it has no detail.
        assertEquals(Arrays.asList("120 5"), rows(db, "select ml || ' ' || feeding_history_id from bottle_feeding_history_details"));
        db.close();
    }

    /**
     * Opens the file read/write without the create flag, so the database must already exist at the
     * app's database path.
     */
    private SQLiteDatabase open(String name) {
        return SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Collects column 0 of every result row as a string, in query order, and closes the cursor
     * before returning.
     */
    private static List<String> rows(SQLiteDatabase db, String sql) {
        List<String> rows = new ArrayList<String>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        return rows;
    }
}
