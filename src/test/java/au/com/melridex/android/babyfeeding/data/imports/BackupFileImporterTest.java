package au.com.melridex.android.babyfeeding.data.imports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import au.com.melridex.android.babyfeeding.client.android.datasharing.AndroidExternalFilesExporter;
import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportBackupDataTransformer;
import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportFileType;
import au.com.melridex.android.babyfeeding.client.android.datasharing.PrettyExportDataTransformer;
import au.com.melridex.android.babyfeeding.client.android.datasharing.extras.AdditionalDataExporterFactory;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class BackupFileImporterTest {

    private static final String[] SNAPSHOT = {
            "select id, type, start_time, end_time, note from feeding_histories order by id",
            "select ml, oz, measurement_type, feeding_history_id, liquid_type from bottle_feeding_history_details order by feeding_history_id",
            "select * from feeding_pauses order by id", "select * from excretions order by id", "select * from sleepings order by id"};

    private Context context;
    private final ProgressUpdateListener listener = new ProgressUpdateListener() {
        @Override public void setMax(int max) { }
        @Override protected void notify(int totalCount) { }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(context.getExternalCacheDir(), 100000, 100000, 100000);
        sql("insert into feeding_histories (id, type, start_time, end_time, note) values (7, 'BOTTLE', 1000000, 1600000, 'warm, then cold')",
                "insert into bottle_feeding_history_details (ml, oz, measurement_type, feeding_history_id, liquid_type) values ('120', '4', 'METRIC', 7, NULL)",
                "insert into feeding_histories (id, type, start_time, end_time, note) values (8, 'LEFT', 2000000, NULL, 'left side')",
                "insert into feeding_pauses values (3, 2100000, 2200000, 8)",
                "insert into excretions values (5, 3000000, 'POO', 'line one\nline two')",
                "insert into sleepings values (9, 4000000, NULL, '')");
    }

    @Test
    public void backupRestoresTheSameRowsIntoAWipedDatabase() throws Exception {
        List<String> before = snapshot();
        File backup = exportBackup();

        sql("delete from feeding_pauses", "delete from bottle_feeding_history_details", "delete from feeding_histories", "delete from excretions", "delete from sleepings");
        assertEquals("[, , , , ]", snapshot().toString());

        ProcessStatus status = new ProcessStatus();
        new BackupFileImporter(context, () -> { }).importFile(backup.getPath(), status, listener);

        assertTrue(status.isSuccess());
        assertEquals(before, snapshot());
    }

    @Test
    public void readableExportAndPartialBackupAreRefusedAndNothingChanges() throws Exception {
        List<String> before = snapshot();
        File readable = new AndroidExternalFilesExporter(context, ExportFileType.CSV, new PrettyExportDataTransformer(context))
                .export(listener, new AdditionalDataExporterFactory().create(context));
        File partial = new File(readable.getParentFile(), "partial.fbk.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(partial));
        zip.putNextEntry(new ZipEntry("feeds.csv"));
        zip.write("Id\r\n".getBytes());
        zip.close();

        for (File file : new File[]{readable, partial}) {
            ProcessStatus status = new ProcessStatus();
            new BackupFileImporter(context, () -> { }).importFile(file.getPath(), status, listener);
            assertTrue(status.isInvalid());
            assertFalse(status.isSuccess());
        }
        assertEquals(before, snapshot());
    }

    private File exportBackup() throws Exception {
        File zip = new AndroidExternalFilesExporter(context, ExportFileType.BACKUP, new ExportBackupDataTransformer())
                .export(listener, new AdditionalDataExporterFactory().create(context));
        assertTrue(zip.getName().endsWith(".fbk.zip"));
        return zip;
    }

    private void sql(final String... statements) {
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

    private List<String> snapshot() {
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<List<String>>() {
            @Override
            public List<String> execute(SQLiteDatabase database, List<Cursor> cursors) {
                List<String> tables = new ArrayList<String>();
                for (String query : SNAPSHOT) {
                    Cursor cursor = database.rawQuery(query, new String[0]);
                    cursors.add(cursor);
                    StringBuilder rows = new StringBuilder();
                    while (cursor.moveToNext()) {
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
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
