package au.com.melridex.android.babyfeeding.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import au.com.melridex.android.babyfeeding.client.android.datasharing.AutobackupFileLocation;
import au.com.melridex.android.babyfeeding.data.autosave.AutoSaveService;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class AutoBackupServiceTest {

    @Test
    public void autoBackupIsWrittenWhereRestoreAndDataLostCheckLook() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(context.getExternalCacheDir(), 100000, 100000, 100000);
        NotificationStatus.enable();
        sql(context, "insert into sleepings values (1, 4000000, 5000000, 'nap')");
        File autobackup = new AutobackupFileLocation(context).getAutobackupFile();
        assertFalse(autobackup.exists());

        Robolectric.buildIntentService(AutoBackupService.class).create().handleIntent();

        assertTrue(autobackup.exists());
        assertEquals(autobackup, new AutoSaveService(context).getBackupFile());
        assertTrue(new ApplicationPropertiesRegistryImpl(context).isPromptableToRestoreFromAutosave());
        assertFalse(new AutoSaveService(context).isDataLost());
        sql(context, "delete from sleepings");
        assertTrue(new AutoSaveService(context).isDataLost());
    }

    private void sql(Context context, final String statement) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursors) {
                database.execSQL(statement);
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }
}
