/*
 * Exercises the data management screen's exports and the backup import against a small data set
 * seeded before each test. Tests export through the screen, read the written path back from its
 * result text and compare database snapshots taken before and after. A backup round trip must
 * bring back the snapshot exactly, while a readable CSV export, or a zip holding only a CSV, must
 * be refused and leave the data untouched. The public sql and snapshot helpers run raw statements
 * and queries through the app's command executor with write and read access.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing;

import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DataManagementActivityTest {

    /**
     * One query per table, each ordered by a key, so two snapshots of the same data compare equal
     * line for line.
     */
    static final String[] SNAPSHOT = {
            "select id, type, start_time, end_time, note from feeding_histories order by id",
            "select ml, oz, measurement_type, feeding_history_id, liquid_type from bottle_feeding_history_details order by feeding_history_id",
            "select * from feeding_pauses order by id", "select * from excretions order by id", "select * from sleepings order by id",
            "select id, sub_category_type, category_type, start_time, end_time, uses_timer, notes from gen_notes order by id"};
    /**
     * Rows that point at a feed by id are deleted before the feeds themselves.
     */
    static final String[] WIPE = {"delete from feeding_pauses", "delete from bottle_feeding_history_details", "delete from feeding_histories",
            "delete from excretions", "delete from sleepings", "delete from gen_notes"};

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the external cache directory, so size queries on it report
        // room for the export.
        ShadowStatFs.registerStats(context.getExternalCacheDir(), 100000, 100000, 100000);
        // The notes hold a comma, a line feed, a CR LF pair and a tab, so the CSV export's
        // flattening of notes can be checked.
        sql(context, "insert into feeding_histories (id, type, start_time, end_time, note) values (7, 'BOTTLE', 1000000, 1600000, 'warm, then cold')",
                "insert into bottle_feeding_history_details (ml, oz, measurement_type, feeding_history_id, liquid_type) values ('120', '4', 'METRIC', 7, NULL)",
                "insert into feeding_histories (id, type, start_time, end_time, note) values (8, 'LEFT', 2000000, 2900000, 'left side')",
                "insert into feeding_pauses values (3, 2100000, 2200000, 8)",
                "insert into excretions values (5, 3000000, 'POO', 'line one\nline two')",
                "insert into sleepings values (9, 4000000, 4500000, 'nap')",
                "insert into sleepings values (10, 4600000, 4700000, 'woke\r\n\r\ncried')",
                "insert into gen_notes (id, sub_category_type, category_type, start_time, end_time, uses_timer, notes) values (2, 'HYGIENE_BATH', 'HYGIENE', 5000000, NULL, 0, 'bath\ttime')");
    }

    @Test
    public void backupExportedHereComesBackFromThePickedFileAfterAWipe() throws Exception {
        List<String> before = snapshot(context);
        DataManagementActivity screen = Robolectric.buildActivity(DataManagementActivity.class).setup().get();
        File backup = export(screen, R.id.data_management_export_backup);
        assertTrue(backup.getName().endsWith(".fbk.zip"));
        sql(context, WIPE);
        // Proves the wipe changed the data, so the final equality shows the restore put it back
        // rather than nothing happening.
        assertNotEquals(before, snapshot(context));

        tap(screen, R.id.data_management_restore_file);
        ImportBackupFileActivity restore = Robolectric.buildActivity(ImportBackupFileActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The import screen opens a chooser for a result instead of reading a path.
        ShadowActivity.IntentForResult chooser = shadowOf(restore).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The picker hands back a content:// Uri, not a path.
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/backup.fbk.zip");
        // Reads from the exported file are served under the content Uri, so the import reads the
        // real backup through the content resolver.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(picked, () -> open(backup));
        // Delivers the picked Uri to the import screen as if the chooser had returned RESULT_OK.
        shadowOf(restore).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The import finishes in the background, so the test polls until the success view is
        // visible.
        waitFor(() -> restore.findViewById(R.import_backup_file.successContainer).getVisibility() == View.VISIBLE);
        assertEquals(before, snapshot(context));
    }

    @Test
    public void readableExportWritesEachTableAsACsv() throws Exception {
        DataManagementActivity screen = Robolectric.buildActivity(DataManagementActivity.class).setup().get();
        File readable = export(screen, R.id.data_management_export_readable);

        // A TreeMap sorts the entry names, so the key list below is alphabetical whatever order
        // the zip holds.
        Map<String, String> csvs = new TreeMap<String, String>();
        try (ZipFile zip = new ZipFile(readable)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                csvs.put(entry.getName(), IOUtils.toString(zip.getInputStream(entry)));
            }
        }
        assertEquals("[excretions.csv, feeds.csv, growths.csv, journal_entries.csv, medicine_records.csv, medicines.csv, pauses.csv, pumpings.csv, "
                + "sleeps.csv, teeths.csv, temperatures.csv, vaccinations.csv]", csvs.keySet().toString());
        // Times become dates, types become labels, and a note's commas, line breaks and tabs become spaces.
        String feeds = csvs.get("feeds.csv");
        // Start times are written as dates; with a start of 1,000,000 ms after the epoch, row 7
        // begins on 1970-01-01.
        assertTrue(feeds, feeds.startsWith("Id, Start Time, End Time, Type, Quantity (oz), Quantity (ml), Note, Duration (minutes), Foods, Measurement Type, Liquid Type\r\n7,1970-01-01 "));
        // Durations are in whole minutes: feed 7 runs 1,600,000 - 1,000,000 = 600,000 ms, so 10,
        // and feed 8 runs 900,000 ms, so 15. Types become labels such as Bottle and Left, and the
        // comma in feed 7's note becomes a space.
        assertTrue(feeds, feeds.contains(",Bottle,4,120,warm  then cold,10,,ml,\r\n8,1970-01-01 ") && feeds.contains(",Left,,,left side,15,,,\r\n"));
        assertTrue(csvs.get("excretions.csv").contains(",Poo,line one line two\r\n"));
        // Sleep 9 runs 500,000 ms, 8.33 minutes, written as 8.
        assertTrue(csvs.get("sleeps.csv").contains(",nap,8\r\n"));
        assertTrue(csvs.get("journal_entries.csv").contains(",Hygiene,Bath,bath time,0\r\n"));
    }

    @Test
    public void filesThatAreNotABackupAreRefusedWithTheInvalidMessage() throws Exception {
        List<String> before = snapshot(context);
        File readable = export(Robolectric.buildActivity(DataManagementActivity.class).setup().get(), R.id.data_management_export_readable);
        // A zip that holds only a feeds CSV header, saved with the backup file suffix.
        File partial = new File(readable.getParentFile(), "partial.fbk.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(partial))) {
            zip.putNextEntry(new ZipEntry("feeds.csv"));
            zip.write("Id\r\n".getBytes());
        }

        for (File file : new File[]{readable, partial}) {
            // Both files are passed as the pre-selected backup, so no chooser is involved.
            Intent intent = new Intent(context, ImportBackupFileActivity.class).putExtra("au.com.melridex.android.babyfeeding.client.android.pre_selected_backup_file", file);
            ImportBackupFileActivity restore = Robolectric.buildActivity(ImportBackupFileActivity.class, intent).setup().get();
            TextView invalid = restore.findViewById(R.import_backup_file.invalidContainer);
            waitFor(() -> invalid.getVisibility() == View.VISIBLE);
            assertEquals(restore.getString(R.string.importBackupDataActivity_invalid), invalid.getText().toString());
            assertEquals(View.GONE, restore.findViewById(R.import_backup_file.successContainer).getVisibility());
        }
        // Neither refused file changed any table.
        assertEquals(before, snapshot(context));
    }

    private static FileInputStream open(File file) {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // Wraps the checked exception because the stream supplier lambda cannot throw checked
            // exceptions.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Rows on this screen take clicks on their nested title text view.
     */
    private static void tap(Activity screen, int row) {
        screen.findViewById(row).findViewById(R.id.flattened_row_title_text).performClick();
    }

    private static File export(DataManagementActivity screen, int row) throws InterruptedException {
        tap(screen, row);
        TextView result = screen.findViewById(R.id.data_management_result);
        // Export runs in the background; its result text is "Saved to " followed by the path once
        // the file is written.
        waitFor(() -> result.getText().toString().startsWith("Saved to "));
        return new File(result.getText().toString().substring("Saved to ".length()));
    }

    /**
     * Runs all statements in one write command, in the order given; any failing statement throws
     * out of execSQL.
     */
    public static void sql(Context context, final String... statements) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursors) {
                for (String statement : statements) {
                    database.execSQL(statement);
                }
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public static List<String> snapshot(Context context) {
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<List<String>>() {
            @Override
            public List<String> execute(SQLiteDatabase database, List<Cursor> cursors) {
                List<String> tables = new ArrayList<String>();
                for (String query : SNAPSHOT) {
                    // Each cursor is added to the list the executor supplies rather than closed
                    // here.
                    Cursor cursor = database.rawQuery(query, new String[0]);
                    cursors.add(cursor);
                    StringBuilder rows = new StringBuilder();
                    while (cursor.moveToNext()) {
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            // Joins each row's columns with "|" and ends the row with a newline; a
                            // NULL column gives a null String, which appends as "null".
                            rows.append(cursor.getString(i)).append('|');
                        }
                        rows.append('\n');
                    }
                    tables.add(rows.toString());
                }
                return tables;
            }
        }, DatabaseAccessType.READ);
    }
}
