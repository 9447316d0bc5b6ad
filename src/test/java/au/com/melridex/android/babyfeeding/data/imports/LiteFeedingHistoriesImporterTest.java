/*
 * Tests for importing records from the lite edition through its content providers. Setup registers
 * each lite provider class against a ContextWrapper whose database files carry a "lite-" prefix,
 * fills that database with one row set, and gives this app's own database a conflicting row with
 * id 4. Both databases are then compared through SNAPSHOT, one string that covers every table
 * involved. The screen test expects the own database to end up equal to the lite one. The stop
 * test halts the importer at its first progress notice and expects the own database to be
 * unchanged.
 */
package au.com.melridex.android.babyfeeding.data.imports;

import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.datasharing.LiteDataImportActivity;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.utilities.db.FeedingHistoryTableOpenHelper;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiteFeedingHistoriesImporterTest {

    /**
     * Joins every column of each row of the five tables into one string, with rows separated by
     * ';'. In SQLite, || with a NULL yields NULL and group_concat skips NULLs, so ifnull keeps
     * rows with an open end time or no gender. If all tables are empty, the result is NULL.
     */
    private static final String SNAPSHOT = "select group_concat(r, ';') from (select id || type || start_time || ifnull(end_time, '-') || note r from feeding_histories"
            + " union all select id || ml || oz || measurement_type || feeding_history_id from bottle_feeding_history_details"
            + " union all select id || start_time || end_time || feeding_history_id from feeding_pauses union all select id || excretion_time || type || notes from excretions"
            + " union all select id || name || type || ifnull(gender, '-') || birthdate_year || birthdate_month || birthdate_day from babies)";

    private Context context;
    private Context liteContext;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The lite edition's providers read their own database.
        liteContext = new ContextWrapper(context) {
            @Override
            public File getDatabasePath(String name) {
                // For example "x.db" becomes "lite-x.db" in the same directory, which keeps the
                // lite data apart from this app's own file.
                return super.getDatabasePath("lite-" + name);
            }
        };
        // Each provider's authority comes from its public static CONTENT_URI, read by reflection.
        // newInstance needs a public no-argument constructor. Registering each authority sends
        // resolver queries made from the app context to providers that are attached to
        // liteContext.
        for (Class<?> type : new Class<?>[]{PingFeedBabyLiteContentProvider.class, FeedingHistoriesContentProvider.class, FeedingHistoriesCountContentProvider.class,
                FeedingPausesContentProvider.class, FeedingPausesCountContentProvider.class, ExcretionsContentProvider.class, ExcretionsCountContentProvider.class,
                BabiesContentProvider.class, BabiesCountContentProvider.class}) {
            ProviderInfo info = new ProviderInfo();
            info.authority = ((Uri) type.getField("CONTENT_URI").get(null)).getAuthority();
            ContentProvider provider = (ContentProvider) type.newInstance();
            provider.attachInfo(liteContext, info);
            ShadowContentResolver.registerProviderInternal(info.authority, provider);
        }
        // Lite data: a bottle feed with id 4 and its detail row, an unfinished right feed with id
        // 5 and a pause, and one pee. Babies is emptied first so it holds only the inserted baby.
        SQLiteDatabase lite = FeedingHistoryTableOpenHelper.getInstance(liteContext).getWritableDatabase();
        lite.execSQL("insert into feeding_histories (id, type, start_time, end_time, note) values (4, 'BOTTLE', 1000, 2000, 'lite bottle')");
        lite.execSQL("insert into bottle_feeding_history_details (id, ml, oz, measurement_type, feeding_history_id) values (2, '90', '3', 'METRIC', 4)");
        lite.execSQL("insert into feeding_histories (id, type, start_time, end_time, note) values (5, 'RIGHT', 3000, NULL, 'lite right')");
        lite.execSQL("insert into feeding_pauses values (1, 3100, 3200, 5)");
        lite.execSQL("insert into excretions values (6, 4000, 'PEE', 'lite diaper')");
        lite.execSQL("delete from babies");
        lite.execSQL("insert into babies (id, name, type, gender, birthdate_year, birthdate_month, birthdate_day) values (1, 'Lite Baby', 'PRIMARY', 'FEMALE', 2024, 3, 7)");
        // The connection is closed before the providers or the importer read the database.
        lite.close();
        SQLiteDatabase own = FeedingHistoryTableOpenHelper.getInstance(context).getWritableDatabase();
        // The own database reuses id 4 with different values, so equal snapshots after the import
        // show that lite rows replaced this app's rows.
        own.execSQL("insert into feeding_histories (id, type, start_time, end_time, note) values (4, 'LEFT', 9000, 9100, 'own feed')");
        own.close();
    }

    @Test
    public void theImportScreenCopiesTheLiteEditionsRecordsOverThisAppsOnes() throws Exception {
        LiteDataImportActivity screen = Robolectric.buildActivity(LiteDataImportActivity.class).setup().get();
        // The import runs off the main thread; the first result row becoming visible marks its
        // end.
        waitFor(() -> screen.findViewById(R.id.row1).getVisibility() == View.VISIBLE);

        assertEquals(snapshot(liteContext), snapshot(context));
        assertEquals("Import complete", ShadowToast.getTextOfLatestToast());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // A maximum and a final progress that are equal, together with the dialog being hidden,
        // show that the import ran to its end.
        assertEquals(5, progress.getMax());
        assertEquals(5, progress.getProgress());
        assertFalse(progress.isShowing());
        screen.findViewById(R.lite_data_import.okButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stoppedImportLeavesThisAppsRecordsAsTheyWere() {
        String before = snapshot(context);
        final LiteFeedingHistoriesImporter importer = new LiteFeedingHistoriesImporter(context);
        // prepare is called before doImport, in the same order the screen uses them.
        importer.prepare();
        importer.doImport(new ProgressUpdateListener() {
            @Override public void setMax(int max) { }
            // stop is called at the first progress notice. The snapshot check then shows that no
            // partial import was left in this app's database.
            @Override protected void notify(int totalCount) { importer.stop(); }
        });

        assertEquals(before, snapshot(context));
        // Confirms that the two databases differ, so the equality check above is not trivially
        // true.
        assertNotEquals(snapshot(liteContext), before);
    }

    private String snapshot(Context source) {
        SQLiteDatabase database = FeedingHistoryTableOpenHelper.getInstance(source).getReadableDatabase();
        // The query returns one row with one column; moveToFirst positions the cursor on it before
        // it is read. The cursor and the database are both closed afterwards.
        Cursor cursor = database.rawQuery(SNAPSHOT, new String[0]);
        cursor.moveToFirst();
        String rows = cursor.getString(0);
        cursor.close();
        database.close();
        return rows;
    }
}
