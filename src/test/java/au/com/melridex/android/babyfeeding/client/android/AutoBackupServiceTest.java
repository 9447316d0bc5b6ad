/*
 * Exercises the automatic backup end to end. The service writes nothing until the bootstrapper has
 * scheduled it. The scheduled alarm's own intent then writes the backup file. A repeat run soon
 * after writes nothing until the recorded last-backup time is pushed back. After the tables are
 * emptied, the restore screen brings back the earlier rows. Rows are written and compared with the
 * SQL and snapshot helpers of the data-management test, and waitFor polls until background work on
 * a screen shows its result.
 */
package au.com.melridex.android.babyfeeding.client.android;

import static au.com.melridex.android.babyfeeding.client.android.datasharing.DataManagementActivityTest.snapshot;
import static au.com.melridex.android.babyfeeding.client.android.datasharing.DataManagementActivityTest.sql;
import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.datasharing.AutobackupFileLocation;
import au.com.melridex.android.babyfeeding.client.android.datasharing.RestoreAutoBackupActivity;
import au.com.melridex.android.babyfeeding.data.autosave.AutoSaveService;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class AutoBackupServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Used to read the restore prompt flag and to move the recorded last backup time, which
     * decides whether a run writes.
     */
    private final ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(context);

    @Before
    public void setUp() {
        NotificationStatus.disable();
        // External storage is reported mounted, and its cache directory reports 100000 blocks in
        // total, free and available, so any space check a backup makes sees room.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(context.getExternalCacheDir(), 100000, 100000, 100000);
    }

    @Test
    public void theBootstrapAlarmBacksUpOncePerIntervalAndTheRestoreScreenBringsItBack() throws Exception {
        // One sleep and one excretion row give the backup something to hold; the snapshot taken
        // next is what the restore must reproduce.
        sql(context, "insert into sleepings values (1, 4000000, 5000000, 'nap')", "insert into excretions values (5, 3000000, 'PEE', 'wet')");
        List<String> before = snapshot(context);
        File autobackup = new AutobackupFileLocation(context).getAutobackupFile();
        // Both classes must agree on the file, so checking exists() on one path covers the service
        // and the restore screen.
        assertEquals(autobackup, new AutoSaveService(context).getBackupFile());
        // Runs the service directly before bootstrapping, so the assertion below shows the service
        // does nothing in that state.
        runBackup(new Intent(context, AutoBackupService.class));
        assertFalse("nothing backs up before the bootstrap enables it", autobackup.exists());

        new ServiceBootstrapper(context).bootstrap();
        Intent alarm = null;
        // Picks the scheduled alarm whose saved intent targets AutoBackupService; if several
        // match, the last one found is kept.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            if (AutoBackupService.class.getName().equals(intent.getComponent().getClassName())) {
                alarm = intent;
            }
        }
        assertNotNull(alarm);
        // Delivers the same intent the alarm would deliver, not a hand-built one.
        runBackup(alarm);
        assertTrue(autobackup.exists());
        assertTrue(registry.isPromptableToRestoreFromAutosave());

        // Within four hours of the last backup nothing is written; after them it is.
        assertTrue(autobackup.delete());
        // Runs right after the previous backup, so the interval has not passed and the deleted
        // file stays absent.
        runBackup(alarm);
        assertFalse(autobackup.exists());
        // Puts the last backup one second further back than ELAPSED_TIME, so the next run is due.
        registry.setLastAutoBackupTime(System.currentTimeMillis() - AutoBackupService.ELAPSED_TIME - 1000);
        runBackup(alarm);
        assertTrue(autobackup.exists());

        // isDataLost is false while the tables hold rows and turns true once both are emptied.
        assertFalse(new AutoSaveService(context).isDataLost());
        sql(context, "delete from sleepings", "delete from excretions");
        assertTrue(new AutoSaveService(context).isDataLost());

        RestoreAutoBackupActivity screen = Robolectric.buildActivity(RestoreAutoBackupActivity.class).setup().get();
        // The screen restores by itself after setup; the success panel becoming visible marks the
        // end of that work.
        waitFor(() -> screen.findViewById(R.import_backup_file.successContainer).getVisibility() == View.VISIBLE);
        assertEquals(before, snapshot(context));
        screen.findViewById(R.import_backup_file.successOkButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAnAutoBackupTheRestoreScreenShowsTheInvalidPanel() throws Exception {
        RestoreAutoBackupActivity screen = Robolectric.buildActivity(RestoreAutoBackupActivity.class).setup().get();
        waitFor(() -> screen.findViewById(R.import_backup_file.invalidContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.import_backup_file.successContainer).getVisibility());
    }

    private void runBackup(Intent intent) {
        // create() runs onCreate and handleIntent() runs the service's intent handling on the test
        // thread, so the file checks right after see its result.
        Robolectric.buildIntentService(AutoBackupService.class, intent).create().handleIntent();
    }
}
