/*
 * Tests what the periodic sync check does on an install that has already synced and then recorded
 * new data. Setup starts a local SyncServer on a free port and points the app at it through the
 * babysync.host property. It then syncs once through the sync screen, backdates the stored
 * last-sync time and adds a feed, so unsynced changes exist; teardown undoes the property and
 * stops the server. fireAlarm runs the real chain: the alarm that CheckSyncAlarmManager schedules,
 * its broadcast receiver, then the job service that performs the check. The tests cover automatic
 * sync, notify-only mode with its tap-through, and a widget press while a check is running.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static au.com.melridex.android.babyfeeding.client.android.sync.SyncManagementActivityTest.HOUR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.excretions.RecordPeeWidgetService;
import au.com.melridex.android.babyfeeding.client.android.sync.SyncInProgressActivity;
import au.com.melridex.android.babyfeeding.client.android.sync.SyncManagementActivity;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.client.android.sync.SyncManagementActivityTest;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.sync.LocalChangesCache;
import au.com.melridex.android.babyfeeding.sync.SynchronizationHistory;
import au.com.melridex.android.babyfeeding.sync.SynchronizationHistoryRegistry;
import au.com.melridex.android.babyfeeding.sync.SynchronizationManager;
import au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncActionType;
import au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncAlarmManager;
import au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncIntervalSelectionRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import syncserver.SyncServer;

/**
 * The check-sync alarm of an install that has synced once, fired after it recorded a feed.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckSyncIntervalTest {

    /**
     * Robolectric's application context, so the databases and preferences written in setup are the
     * ones the receivers and services read within the same test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A new server is created in each setup; the widget test also synchronizes on this object to
     * stall its replies.
     */
    private SyncServer server;

    @Before
    public void syncOnceThenRecordAFeed() throws Exception {
        // Port 0 lets the server choose a free port, which getPort reads back for the host
        // property.
        server = new SyncServer(0);
        System.setProperty("babysync.host", "127.0.0.1:" + server.getPort());
        // The app is wiped back to a first start so no feeds, history or settings carry over from
        // another test.
        SyncManagementActivityTest.install();
        // The first sync must succeed so that the alarm later sees an install that has a sync
        // history and a server version.
        ActivityController<SyncManagementActivity> screen = SyncManagementActivityTest.openAndEnterFamily(new Intent());
        SyncManagementActivityTest.syncNow(screen.get());
        // The screen is torn down before the feed is added, so only the alarm path can sync that
        // feed.
        screen.pause().stop().destroy();
        // the trial edition's six hours between syncs have passed
        context.getSharedPreferences("au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncIntervalSelectionRegistry", 0).edit()
                .putLong("CheckSyncIntervalSelectionRegistry.KEY_LAST_SYNC_FINISHED_TIME_IN_MILLISECONDS_FROM_EPOCH", System.currentTimeMillis() - 7 * HOUR).commit();
        // A bottle feed starting an hour ago and lasting 300000 ms (five minutes), recorded after
        // the sync so it counts as a local change.
        new FeedingServiceImpl(context).add(FeedingType.BOTTLE, new Date(System.currentTimeMillis() - HOUR), new Date(System.currentTimeMillis() - HOUR + 300000));
        // Each test relies on this precondition: without unsynced changes the check would have
        // nothing to sync or notify about.
        assertTrue(new LocalChangesCache(context).hasLocalChanges());
    }

    @After
    public void stopServer() {
        // The property is cleared so a later test's setup sets its own server port.
        System.clearProperty("babysync.host");
        server.stop();
    }

    /** The alarm as CheckSyncAlarmManager sets it, delivered to its receiver; the job service it hands the check to then runs. */
    private void fireAlarm() {
        // initialize schedules the check alarm, and the shadow alarm manager returns it without
        // any real time passing.
        new CheckSyncAlarmManager(context).initialize();
        ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm must be of the wakeup elapsed-realtime type, which Android delivers even when
        // the device is asleep.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CheckSyncIntervalBroadcastReceiver.class.getName(), intent.getComponent().getClassName());
        // The receiver is called directly with the alarm's saved intent, as Android would deliver
        // it.
        new CheckSyncIntervalBroadcastReceiver().onReceive(context, intent);
        // The job service is built and run synchronously on the test thread, so the check has
        // finished when fireAlarm returns; an empty Intent is enough to start it.
        Robolectric.buildService(AndroidOreoCheckSyncIntervalService.class).create().get().onHandleWork(new Intent());
    }

    @Test
    public void withLocalChangesTheAlarmSyncs() throws Exception {
        // No action type is set here, so the default one applies, and this test shows it is an
        // immediate sync.
        fireAlarm();

        SynchronizationHistory latest = new SynchronizationHistoryRegistry(context).getLatest();
        assertTrue(latest.getMessage(), latest.isSuccess());
        // The "Auto sync:" prefix marks the history entry as written by the alarm rather than by
        // the sync screen.
        assertEquals("Auto sync: Your data is synchronized with the server.", latest.getMessage());
        // The version recorded in the history matches what the manager reports afterwards.
        assertEquals(new SynchronizationManager(context).checkVersion(), latest.getYourVersionTimestamp());
        // Exactly one feed remains, so syncing neither lost nor duplicated the feed added in
        // setup.
        assertEquals(1, new FeedingServiceImpl(context).getLatest(10).size());
        assertFalse(new LocalChangesCache(context).hasLocalChanges());
    }

    @Test
    public void setToNotifyTheAlarmPostsSynchronizeNowWhichOpensTheSyncScreenThatSyncs() throws Exception {
        // NOTIFY makes the check post a notification instead of syncing.
        new CheckSyncIntervalSelectionRegistry(context).updateCheckSyncActionType(CheckSyncActionType.NOTIFY);
        // The version is captured first so the test can later show that the alarm itself did not
        // sync.
        Date versionBefore = new SynchronizationManager(context).checkVersion();
        fireAlarm();

        // Looks up the notification by the id under which the check posts it.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(62352672);
        assertEquals("Synchronize Now!", shadowOf(notification).getContentTitle().toString());
        assertEquals("Local Changes Found! Press to Sync.", shadowOf(notification).getContentText().toString());
        // The version is unchanged, which proves that in NOTIFY mode the alarm only notified.
        assertEquals(versionBefore, new SynchronizationManager(context).checkVersion());
        // The tap's intent is a broadcast confined to this app's package, and the next line hands
        // it to PerformSyncBroadcastReceiver.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(context.getPackageName(), tap.getPackage());
        new PerformSyncBroadcastReceiver().onReceive(context, tap);

        // The receiver starts the sync screen; building that screen from the started intent makes
        // it begin a sync, whose progress dialog is then waited out.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SyncManagementActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<SyncManagementActivity> screen = Robolectric.buildActivity(SyncManagementActivity.class, opened).setup();
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertFalse(new LocalChangesCache(context).hasLocalChanges());
        assertEquals(1, new FeedingServiceImpl(context).getLatest(10).size());
        screen.pause().stop().destroy();
    }

    @Test
    public void whileTheAlarmsSyncRunsAWidgetButtonOpensTheSyncInProgressScreen() throws Exception {
        new ApplicationPropertiesRegistryImpl(context).registerBackdoor();
        final AndroidOreoCheckSyncIntervalService service = Robolectric.buildService(AndroidOreoCheckSyncIntervalService.class).create().get();
        // The check runs on its own thread because it blocks mid-sync while the test holds the
        // server's monitor.
        Thread check = new Thread(() -> service.onHandleWork(new Intent()));
        synchronized (server) {
            // the server answers nobody until this block ends, so the check waits on it mid-sync
            check.start();
            // Polls every 10 ms until the check reports itself in progress; the widget press must
            // land inside that window or it would record normally.
            while (!DoCheckSyncInterval.isInProgress()) {
                Thread.sleep(10);
            }
            // The pee widget receiver is fired with an empty intent while the sync is still
            // blocked.
            new RecordPeeWidgetService().onReceive(context, new Intent());
        }
        // Once the block is left the server answers, and the join waits at most 30000 ms (30 s)
        // for the check to end.
        check.join(30000);

        // Instead of recording, the widget opened the sync-in-progress screen, and no excretion
        // was stored.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SyncInProgressActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(new ExcretionService(context).getAll().isEmpty());
        SyncInProgressActivity screen = Robolectric.buildActivity(SyncInProgressActivity.class, opened).setup().get();
        // The OK button's inner flattened_button closes the screen; by then the check has
        // finished, so it no longer reports itself in progress.
        screen.findViewById(R.id.sync_in_progress_ok).findViewById(R.id.flattened_button).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(DoCheckSyncInterval.isInProgress());
    }
}
