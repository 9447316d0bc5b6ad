/*
 * Tests the sync screen against a local SyncServer. The cases are two installs with the same
 * passphrase and birth date sharing feeds, the error shown when the server is down, the refusal
 * after the trial, setup links, and the content providers that another edition reads. Each test
 * starts a server on a free port, points babysync.host at it and wipes the app to a fresh install.
 * The public static helpers install, openAndEnterFamily and syncNow, along with HOUR, are also
 * used by CheckSyncIntervalTest, which depends on their order of steps.
 */
package au.com.melridex.android.babyfeeding.client.android.sync;

import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.press;
import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.baby.CachedBabyImage;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.providers.baby.LiteBabyDetailsProvider;
import au.com.melridex.android.babyfeeding.providers.baby.LiteSyncDetailsProvider;
import au.com.melridex.android.babyfeeding.sync.SynchronizationManager;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseInitializer;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import syncserver.SyncServer;

/**
 * The sync screen against the replacement server, started on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncManagementActivityTest {

    /**
     * One hour in milliseconds, 3,600,000; starting from 60L keeps products such as 21 * 24 * HOUR
     * in long arithmetic.
     */
    public static final long HOUR = 60L * 60 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();
    private SyncServer server;

    @Before
    public void startServer() throws Exception {
        server = new SyncServer(0);
        // The host property must be set before any screen is opened, so every sync in the test
        // reaches this server.
        System.setProperty("babysync.host", "127.0.0.1:" + server.getPort());
        install();
    }

    @After
    public void stopServer() {
        System.clearProperty("babysync.host");
        server.stop();
    }

    /** A fresh install: no databases, no settings, then the first start's set-up. */
    public static void install() {
        Context context = RuntimeEnvironment.getApplication();
        // Every database the app created is deleted, whatever its name.
        for (String database : context.databaseList()) {
            context.deleteDatabase(database);
        }
        // listFiles returns null when the shared_prefs folder does not exist yet, which the next
        // line turns into an empty array.
        File[] preferences = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        for (File file : preferences == null ? new File[0] : preferences) {
            // Each preference file is cleared under its own name, with the .xml suffix removed.
            context.getSharedPreferences(file.getName().replace(".xml", ""), 0).edit().clear().commit();
        }
        // Static caches survive a wipe of the files in the same process, so they are cleared by
        // hand.
        BabyDao.clearCacheNames();
        CachedBabyImage.clearAll();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is reported as mounted and given space figures for the external cache
        // folder.
        ShadowStatFs.registerStats(context.getExternalCacheDir(), 100000, 100000, 100000);
        // The first start's set-up runs last, on the emptied storage.
        DatabaseInitializer.initialize(context);
    }

    /** The screen as the main menu opens it, with the family's PassPhrase and birth date entered. */
    public static ActivityController<SyncManagementActivity> openAndEnterFamily(Intent intent) {
        // setup takes the screen through create, start and resume before any field is filled.
        ActivityController<SyncManagementActivity> controller = Robolectric.buildActivity(SyncManagementActivity.class, intent).setup();
        SyncManagementActivity activity = controller.get();
        ((FlattendEditText) activity.findViewById(R.id.sync_management_passphrase)).setText("blue kangaroo");
        activity.findViewById(R.id.sync_management_birth_date).findViewById(R.id.flattened_row_title_text).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 2024, 2, 9 is 9 March 2024, which later reads back as
        // "9.3.2024".
        picker.updateDate(2024, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending work lets the date listener store the date before the
        // controller is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static void syncNow(SyncManagementActivity activity) throws InterruptedException {
        activity.findViewById(R.id.sync_management_sync_now).findViewById(R.id.flattened_button).performClick();
        // The progress dialog is taken right after the click, and its hiding marks the end of the
        // sync.
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    static String lastResult(SyncManagementActivity activity) {
        return ((TextView) activity.findViewById(R.id.sync_management_last_result)).getText().toString();
    }

    /**
     * Start times in milliseconds of the latest feeds, up to 10.
     */
    private static List<Long> feedStarts(Context context) {
        List<Long> starts = new ArrayList<Long>();
        for (FeedingHistory feed : new FeedingServiceImpl(context).getLatest(10)) {
            starts.add(feed.getStartTime().getTime());
        }
        return starts;
    }

    @Test
    public void aSecondInstallWithTheSamePassphraseAndBirthDateGetsTheFirstInstallsFeeds() throws Exception {
        FeedingServiceImpl feeds = new FeedingServiceImpl(context);
        // Rounded down to a whole second, so these times and the ones read back after the second
        // install's sync have no stray milliseconds.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // A LEFT feed three hours ago lasting 10 minutes, and a RIGHT feed an hour ago lasting 15
        // minutes.
        feeds.add(FeedingType.LEFT, new Date(now - 3 * HOUR), new Date(now - 3 * HOUR + 600000));
        feeds.add(FeedingType.RIGHT, new Date(now - HOUR), new Date(now - HOUR + 900000));
        ActivityController<SyncManagementActivity> first = openAndEnterFamily(new Intent());
        syncNow(first.get());
        assertTrue(lastResult(first.get()), lastResult(first.get()).contains("synchronized with the server"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SynchronizationRestoreSuccessDialog);
        // the trial edition may sync again only after six hours: the button waits and the time left counts down
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.sync_management_throttle).getVisibility());
        assertFalse(first.get().findViewById(R.id.sync_management_sync_now).findViewById(R.id.flattened_button).isEnabled());
        final TextView timer = (TextView) first.get().findViewById(R.id.sync_management_throttle_timer);
        // The countdown text is filled in asynchronously; it starts at 5:59: because only seconds
        // have passed since the sync.
        waitFor(() -> timer.getText().length() > 0);
        assertTrue(timer.getText().toString().startsWith("5:59:"));
        // The feed times are captured before the screen is torn down and the app wiped.
        List<Long> recorded = feedStarts(context);
        first.pause().stop().destroy();

        install();
        // The wipe really removed the first install's feeds.
        assertTrue(feedStarts(context).isEmpty());
        ActivityController<SyncManagementActivity> second = openAndEnterFamily(new Intent());
        syncNow(second.get());

        // The second install receives exactly the two feeds, with the same start times, and the
        // birth date entered on the first.
        assertEquals(recorded, feedStarts(context));
        assertEquals(2, recorded.size());
        BabyDateOfBirth birthDate = new BabyRegistryImpl(context).getPrimary().getBabyDateOfBirth();
        assertEquals("9.3.2024", birthDate.getDayOfMonth() + "." + birthDate.getMonthOfYear() + "." + birthDate.getYear());
        assertNotNull(new SynchronizationManager(context).checkVersion());
        second.pause().stop().destroy();
    }

    @Test
    public void withoutTheServerTheScreenShowsTheBrokersError() throws Exception {
        // Stopping the server before the sync makes the connection fail.
        server.stop();
        ActivityController<SyncManagementActivity> controller = openAndEnterFamily(new Intent());
        syncNow(controller.get());
        assertTrue(lastResult(controller.get()), lastResult(controller.get()).contains("Failed. Feed Baby Server is not available at the moment."));
        controller.pause().stop().destroy();
    }

    @Test
    public void afterTheTrialTheBrokerRefusesToSync() throws Exception {
        // The install time is moved back 21 days, past the end of the trial.
        context.getSharedPreferences("au.com.veltelor.android.babyfeeding.client.android.PreferenceFile", 0).edit()
                .putLong("INSTALLED_TIME_IN_MILLISECONDS_FROM_EPOCH", System.currentTimeMillis() - 21 * 24 * HOUR).commit();
        // The screen is left while its sync runs: no dialog opens on the closed screen.
        ActivityController<SyncManagementActivity> left = openAndEnterFamily(new Intent());
        // The sync is started and the screen destroyed at once.
        left.get().findViewById(R.id.sync_management_sync_now).findViewById(R.id.flattened_button).performClick();
        left.pause().stop().destroy();
        // Background work is awaited and the main looper drained, so any dialog the sync tries to
        // open has already appeared.
        AppThreads.await();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof SynchronizationNotForLiteDialog);
        // On a screen left open, the same refusal shows its message and the NotForLite dialog.
        ActivityController<SyncManagementActivity> controller = openAndEnterFamily(new Intent());
        syncNow(controller.get());
        assertTrue(lastResult(controller.get()), lastResult(controller.get()).contains("Sync is no longer available because your trial has finished."));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SynchronizationNotForLiteDialog);
        new ApplicationPropertiesRegistryImpl(context).markAsInstalled();
        // checkVersion is null because this install has never completed a sync.
        assertNull(new SynchronizationManager(context).checkVersion());
        controller.pause().stop().destroy();
    }

    @Test
    public void aSetupLinkStoresTheFamilyAndOpensTheSyncScreenToSync() {
        // A link without a query finishes the activity and starts nothing.
        ExternalLinkSetupActivity unreadable = Robolectric.buildActivity(ExternalLinkSetupActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("babysync://setup"))).create().get();
        assertTrue(unreadable.isFinishing());
        assertNull(shadowOf(unreadable).getNextStartedActivity());

        // The query is PassphraseBase64Handler's encoding of year, month, day and passphrase
        // joined by commas, trimmed so no surrounding whitespace enters the URI.
        Uri link = Uri.parse("babysync://setup?" + PassphraseBase64Handler.encode("2024,3,9,blue kangaroo").trim());
        // The link's family is shown for the user to confirm; declined, nothing changes.
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(context);
        ExternalLinkSetupActivity declined = Robolectric.buildActivity(ExternalLinkSetupActivity.class, new Intent(Intent.ACTION_VIEW, link)).create().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());
        assertNull(registry.getSynchronizationPassphrase());
        assertNull(shadowOf(declined).getNextStartedActivity());

        // Accepting stores the birth date and passphrase, marks the birthday as confirmed,
        // finishes, and opens the sync screen with KEY_AUTO_SYNC set.
        ExternalLinkSetupActivity setup = Robolectric.buildActivity(ExternalLinkSetupActivity.class, new Intent(Intent.ACTION_VIEW, link)).create().get();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertTrue(setup.isFinishing());
        BabyDateOfBirth birthDate = new BabyRegistryImpl(context).getPrimary().getBabyDateOfBirth();
        assertEquals("9.3.2024", birthDate.getDayOfMonth() + "." + birthDate.getMonthOfYear() + "." + birthDate.getYear());
        assertEquals("blue kangaroo", registry.getSynchronizationPassphrase());
        assertTrue(registry.confirmedSynchronizationBirthDay());
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(SyncManagementActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(SyncManagementActivity.KEY_AUTO_SYNC, false));
    }

    @Test
    public void theOtherEditionReadsThisEditionsBabyAndSyncDetails() {
        new ApplicationPropertiesRegistryImpl(context).setSynchronizationPassphrase("blue kettle song");
        BabyRegistryImpl babies = new BabyRegistryImpl(context);
        // BabyDateOfBirth takes day, month and year, so this is 9 March 2024.
        babies.update(null, "Ava", new BabyDateOfBirth(9, 3, 2024), babies.getPrimary().getGender());

        // The sync-details row holds year, month, day, passphrase and baby name in columns 1 to 5.
        Cursor sync = context.getContentResolver().query(LiteSyncDetailsProvider.CONTENT_URI, null, null, null, null);
        assertTrue(sync.moveToFirst());
        assertEquals("2024-3-9 blue kettle song Ava", sync.getString(1) + "-" + sync.getString(2) + "-" + sync.getString(3) + " "
                + sync.getString(4) + " " + sync.getString(5));
        Cursor baby = context.getContentResolver().query(LiteBabyDetailsProvider.CONTENT_URI, null, null, null, null);
        assertTrue(baby.moveToFirst());
        // The baby-details row gives the name in column 1.
        assertEquals("Ava", baby.getString(1));
    }
}
