/*
 * Runs one background auto-sync pass: it decides whether a sync may run, then checks each baby in
 * turn for local or server changes and either syncs it or posts a notification asking the user to.
 * doCheck is the entry point; it stops early if a sync is running, the interval is NEVER, the app
 * is unpaid or the user is throttled, and it holds a wake lock before handing off to performSync.
 * performSync checks the connection and claims the static startedSync marker, which every instance
 * shares. It then switches to each baby and runs the local-or-server check, and afterwards
 * restores the selected baby and refreshes caches, widgets and sticky notifications. The actual
 * sync (autosync) merges with the server, imports the returned file and records success or error
 * in the synchronization history.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.CachedBabyImage;
import au.com.melridex.android.babyfeeding.client.android.datasharing.NotEnoughSpaceForDataExportException;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.client.android.sticky.StickyNotificationInitializer;
import au.com.melridex.android.babyfeeding.client.android.utils.StartFeedBabyStickyNotifier;
import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.client.android.widgets.GlobalWidgetSynchronizer;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.BackupFileImporter;
import au.com.melridex.android.babyfeeding.data.imports.ImportCompletionListener;
import au.com.melridex.android.babyfeeding.data.imports.ProcessStatus;
import au.com.melridex.android.babyfeeding.gcm.FeedBabyGcmTokenRegistrationManager;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesDao;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingHistorySqlLiteDao;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.secondbaby.SecondBabyService;
import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;
import au.com.melridex.android.babyfeeding.sleepings.SleepingDao;
import au.com.melridex.android.babyfeeding.sync.LocalChangesCache;
import au.com.melridex.android.babyfeeding.sync.MissingSynchronizationKeyException;
import au.com.melridex.android.babyfeeding.sync.NoConnectivityException;
import au.com.melridex.android.babyfeeding.sync.SyncLastFinishedStatus;
import au.com.melridex.android.babyfeeding.sync.SynchronizationActionType;
import au.com.melridex.android.babyfeeding.sync.SynchronizationHistory;
import au.com.melridex.android.babyfeeding.sync.SynchronizationHistoryRegistry;
import au.com.melridex.android.babyfeeding.sync.SynchronizationManager;
import au.com.melridex.android.babyfeeding.sync.reminders.AcceptableSyncConnectionType;
import au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncActionType;
import au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncAlarmManager;
import au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncIntervalSelectionRegistry;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;
import au.com.melridex.android.babyfeeding.utilities.NotificationUtil;
import au.com.melridex.android.babyfeeding.utilities.WakeLocker;
import au.com.melridex.android.babyfeeding.utilities.network.ConnectivityCheck;
import au.com.melridex.android.babyfeeding.utilities.network.FailedToRetrieveSynchronizationFileException;
import au.com.melridex.android.babyfeeding.utilities.network.HandleUnsavedChangesOption;
import au.com.melridex.android.babyfeeding.utilities.network.PingFailedException;
import au.com.melridex.android.babyfeeding.utilities.network.SaveToServerFailedException;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.Date;

/**
 * Instances hold per-context data access objects, while the in-progress state is static, so every
 * instance sees the same running sync.
 */
public class DoCheckSyncInterval {

    /**
     * Used as the first word of the notification text, so KEY_LOCALLY yields "Local Changes Found!
     * Press to Sync."
     */
    public static final String KEY_LOCALLY = "Local";
    public static final String KEY_SERVER = "Server";

    /**
     * Time constants in milliseconds; MAX_SYNC_DURATION works out to 1000 * 60 * 5 = 300000 ms.
     */
    private static long ONE_SECOND = 1000;
    private static long ONE_MINUTE = ONE_SECOND * 60;
    private static long FIVE_MINUTES = ONE_MINUTE * 5;
    private static long MAX_SYNC_DURATION = FIVE_MINUTES;
    /**
     * Start time in epoch milliseconds of the running sync, or -1 when none; it is read and
     * written only inside code that locks on the DoCheckSyncInterval class.
     */
    private static long startedSync = -1;

    // We need to track in progress sync. Two syncs cannot be performed at the
    // same time. This information is shared between DoCheckSyncInterval instances
    // so is static.
    // If a sync has been in progress for more than 5 minutes then something has
    // gone wrong. We will let another sync proceed. It will tamper with the active
    // information, assuming that the previous sync failed horribly.
    public static boolean isInProgress() {
        synchronized (DoCheckSyncInterval.class) {
            // Example: a sync stamped at time T still counts as running at T + 300000 ms because
            // the comparison is inclusive, but at T + 300001 ms the marker is reset to -1 and
            // false is returned, letting a new sync claim it.
            if (startedSync >= 0) {                
                if ((System.currentTimeMillis() - startedSync) <= MAX_SYNC_DURATION) {
                    return true;
                } else {
                    stopSync();
                    return false;
                }
            }
        }
        return false;
    }

    private static synchronized void startSync() {
        startedSync = System.currentTimeMillis();
    }

    private static synchronized void stopSync() {
        startedSync = -1;
    }

    /**
     * Check and claim happen under one class lock (isInProgress re-enters the same monitor), so
     * two callers cannot both see no sync and both start one.
     */
    private static synchronized boolean tryStartSync() {
        if (isInProgress()) {
            return false;
        }
        startSync();
        return true;
    }

    private final Context context;
    private final FeedingHistorySqlLiteDao feedingHistoryDao;
    private final PumpingsService pumpingsService;
    private final CheckSyncIntervalSelectionRegistry checkSyncIntervalSelectionRegistry;
    private final SynchronizationHistoryRegistry synchronizationHistoryRegistry;
    private final SleepingDao sleepingDao;
    private final GeneralNotesDao generalNotesDao;

    /**
     * The feeding, sleeping, notes and pumping objects built here are used by isAnEventInProgress,
     * and the interval registry is read by most of the decision steps.
     */
    public DoCheckSyncInterval(Context context) {
        this.context = context;
        this.checkSyncIntervalSelectionRegistry = new CheckSyncIntervalSelectionRegistry(context);
        this.synchronizationHistoryRegistry = new SynchronizationHistoryRegistry(context);
        this.feedingHistoryDao = new FeedingHistorySqlLiteDao(context);
        this.sleepingDao = new SleepingDao(context);
        this.generalNotesDao = new GeneralNotesDao(context);
        this.pumpingsService = new PumpingsService(context);
    }

    /**
     * The cheap checks for a running sync and a NEVER interval come before the wake lock is taken,
     * so these aborted checks never hold it.
     */
    protected void doCheck() {
        FeedBabyLogger.i("checking sync required service");

        if (isInProgress()) {
            FeedBabyLogger.w("A previous auto sync is in progress. Aborting this one");
            return;
        }

        // An interval without a duration is treated as NEVER.
        boolean asNever = !checkSyncIntervalSelectionRegistry.getCheckSyncInterval().hasDuration();
        if (asNever) {
            FeedBabyLogger.w("User has selected NEVER for auto sync. Therefore ignoring and aborting this auto sync.");
            return;
        }

        // The wake lock keeps the device awake for the rest of the pass; the finally block
        // releases it on every exit, including the early returns for unpaid or throttled use.
        WakeLocker wakeLocker = new WakeLocker(this.getClass());
        try {
            wakeLocker.acquireWithScreenOff(context);

            // Marking the check and re-initialising the alarm happen before the payment and
            // throttle checks, so they run even when this pass stops at one of those checks.
            new CheckSyncIntervalSelectionRegistry(context).markAsChecked();

            new CheckSyncAlarmManager(context).initialize();

            if (!new ApplicationPropertiesRegistryImpl(context).isPaidFor()) {
                FeedBabyLogger.w("Feed Baby is not paid for! No Sync allowed.");
                return;
            }

            boolean isThrottled = isThrottled();
            if (isThrottled) {
                return;
            }

            performSync();
        } finally {
            wakeLocker.release();
        }
    }

    /**
     * Only non-pro users can be throttled, and for them the registry's
     * isThrottledAllowedToSyncAgain answer decides; the last finish time is read only to log it.
     */
    private boolean isThrottled() {
        boolean isProUser = new ApplicationPropertiesRegistryImpl(context).isPro();

        if (!isProUser) {
            boolean active = checkSyncIntervalSelectionRegistry.isThrottledAllowedToSyncAgain();
            Long lastSyncDate = checkSyncIntervalSelectionRegistry.getLastSyncFinishedTimeInMillisecondsFromEpoch();
            Date lastSyncDateAsDate = new Date(lastSyncDate);

            if (!active) {
                FeedBabyLogger.w(MessageFormat.format("Abandoning this auto sync because of throttling. Last sync date was at {0}", lastSyncDateAsDate));
                return true;
            }
        }

        return false;
    }

    /**
     * Connection suitability is checked before claiming the in-progress marker, so an unsuitable
     * connection never leaves the marker set.
     */
    private void performSync() {
        if (connectionIsValid()) {
            // Checks again under the lock because another pass may have started since doCheck's
            // unlocked check.
            if (!tryStartSync()) {
                FeedBabyLogger.w("A previous auto sync is in progress. Aborting this one");
                return;
            }
            // Clears every notification this app has posted, including an earlier "Synchronize
            // Now!" prompt, which is why the sticky notifications are re-created in the finally
            // block.
            cancelAllNotifications();

            final SelectedBabyRegistry selectedBabyRegistry = new SelectedBabyRegistry(context);
            // The baby selected before the sync is remembered so it can be re-selected afterwards.
            final String currentBabyIdentifier = selectedBabyRegistry.getCurrentBabyIdentifier();            

            try {
                // Stamps the start time again; the marker was already claimed by tryStartSync, so
                // this only moves the time the five-minute limit is measured from.
                startSync();                

                // Other babies are synced first and the current one last, so in the normal case
                // the last switchTo leaves the originally selected baby selected.
                for (String babyIdentifier : selectedBabyRegistry.getOtherBabyIdentifiers()) {
                    performSyncForBabyWithIdentifier(babyIdentifier);
                }

                performSyncForBabyWithIdentifier(currentBabyIdentifier);                

            } finally {
                // Runs even if a baby's sync throws. It releases the marker, restores the selected
                // baby and clears the image and name caches before rebuilding widgets and sticky
                // notifications, so the rebuilt views do not reuse values cached before the sync.
                stopSync();

                FeedBabyLogger.i("FEEDBABY>","Finished Sync Required Service");

                ensureCurrentBabyIdIsSetToBeforeSync(selectedBabyRegistry, currentBabyIdentifier);
                CachedBabyImage.clearAll();
                BabyDao.clearCacheNames();
                new GlobalWidgetSynchronizer(context).initializeEverythingOnSameThread();
                StartFeedBabyStickyNotifier.sync(context);
                new StickyNotificationInitializer(context).reInitializeAllStickies();
            }
        } else {            
            FeedBabyLogger.w("FEEDBABY>", "Feed Baby did not auto sync because internet connection not suitable");
        }
    }

    /**
     * Compares the registry's selection after the sync, which a switch or import may have changed,
     * with the identifier captured before it, and switches back only when BabyIdControl reports
     * the two as not equivalent.
     */
    private void ensureCurrentBabyIdIsSetToBeforeSync(SelectedBabyRegistry selectedBabyRegistry, final String currentBabyIdentifier) {
        BabyIdControl previouslySelectedBabyIdControl = BabyIdControl.FOR_ID(selectedBabyRegistry.getCurrentBabyIdentifier());
        BabyIdControl babyIdControlToSelect = BabyIdControl.FOR_ID(currentBabyIdentifier);

        if (babyIdControlToSelect.isNotEquivalentTo(previouslySelectedBabyIdControl, context)) {
            new SecondBabyService(context).switchTo(babyIdControlToSelect.get(context), false);
        }
    }

    private void performSyncForBabyWithIdentifier(String currentBabyIdentifier) {
        FeedBabyLogger.i("Auto syncing baby with id [" + currentBabyIdentifier + "]"  );
        // Selecting the baby first means the change checks and any import that follow apply to
        // this baby.
        new SecondBabyService(context).switchTo(currentBabyIdentifier,false);
        performSyncForSingleBaby();
        FeedBabyLogger.i("Completed auto sync of baby with id [" + currentBabyIdentifier + "]"  );
    }

    /**
     * Local changes take priority: when present, the server version is not consulted at all;
     * otherwise only a server-side difference can trigger a sync.
     */
    private void performSyncForSingleBaby() {
        LocalChangesCache localChangesCache = new LocalChangesCache(context);
        if (localChangesCache.hasLocalChanges()) {
            FeedBabyLogger.i("FEEDBABY>","There are local changes... Syncing now");
            checkLocalVersion();
        } else {
            FeedBabyLogger.i("FEEDBABY>","There are no local changes. Checking if there are server changes");
            checkServerVersion();
        }
    }

    private void cancelAllNotifications() {
        // cancelAll removes only notifications posted by this app, not those of other apps.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * With no connection this returns false straight away. ANY accepts any connection, while
     * WIFI_ONLY needs Wi-Fi; a WIFI_ONLY setting without Wi-Fi, or any other enum value, falls
     * through to false.
     */
    private boolean connectionIsValid() {
        ConnectivityCheck connectivityCheck = new ConnectivityCheck(context);

        AcceptableSyncConnectionType selectedIntervalType = checkSyncIntervalSelectionRegistry.getAcceptableSyncConnectionType();
        boolean connected = connectivityCheck.isConnected();

        if (!connected) {
            FeedBabyLogger.w("FEEDBABY>", "No connection. Completely unsuitable for auto sync");
            return false;
        }

        FeedBabyLogger.i("FEEDBABY>", "There is a connection... checking if it is suitable");                

        switch (selectedIntervalType) {
            case ANY:
                return true;
            case WIFI_ONLY:
                if (connectivityCheck.isConnectedViaWifi()) {
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * A sync for local changes is triggered only after at least one earlier sync, as reported by
     * HasPreviousSyncChecker; before that, local changes are left alone.
     */
    private void checkLocalVersion() {
        HasPreviousSyncChecker previousSyncChecker = new HasPreviousSyncChecker(context);

        boolean hasSyncdPreviously = previousSyncChecker.hasSyncdPreviously();

        if (hasSyncdPreviously) {
            FeedBabyLogger.i("FEEDBABY>", "There was a previous sync. This allows us to now sync due to LOCAL changes");
            triggerSync(KEY_LOCALLY);
        } else {
            FeedBabyLogger.i("FEEDBABY>", "There were no previous syncs. Even though there are local changes we are not syncing.");
        }
    }

    /**
     * Compares the version timestamp in the latest local sync history with the one the server
     * reports, and triggers a sync when they differ.
     */
    private void checkServerVersion() {

        SynchronizationManager synchronizationManager = new SynchronizationManager(context);

        SynchronizationHistoryRegistry synchronizationHistoryRegistry = new SynchronizationHistoryRegistry(context);
        SynchronizationHistory latestSyncHistory = synchronizationHistoryRegistry.getLatest();

        HasPreviousSyncChecker previousSyncChecker = new HasPreviousSyncChecker(context);        
        if (previousSyncChecker.hasSyncdPreviously()) {
            FeedBabyLogger.i("There was a previous sync. This allows us to now check if there were SERVER changes");
            // With no history the local value is -2, and a missing server version becomes -1, so
            // even when both are missing -2 != -1 and a sync is triggered; with history at 1000
            // and server at 1000 nothing happens.
            long localVersion = latestSyncHistory == null ? -2 : latestSyncHistory.getYourVersionTimestamp().getTime();

            try {
                Date versionFromZipFileInServer = synchronizationManager.checkVersion();
                long timestampFromServer = versionFromZipFileInServer == null ? -1 : versionFromZipFileInServer.getTime();

                FeedBabyLogger.i(MessageFormat.format("Server version is [{0}] and local version is [{1}]", String.valueOf(timestampFromServer), String.valueOf(localVersion)));

                boolean versionsAreDifferent =  (localVersion != timestampFromServer);
                if (versionsAreDifferent) {
                    FeedBabyLogger.i("Server and local versions are different. Syncing now");
                    triggerSync(KEY_SERVER);
                } else {
                    FeedBabyLogger.i("Server and local versions are THE SAME. NOT syncing!");
                }
            } catch (Exception e) {
                FeedBabyLogger.i("Error", e);
                e.printStackTrace();
            }
        } else {
            FeedBabyLogger.i("FEEDBABY>", "There were no previous syncs. So we dont need to even check if there are server changes cos the first sync hasnt happened yet.");
        }
    }

    /**
     * The key only labels the notification; the auto-sync path does not use it.
     */
    private void triggerSync(String key) {
        final boolean allowAutoSyncWhenEventInProgress = checkSyncIntervalSelectionRegistry.isAutoSyncWhenEventInProgress();
        FeedBabyLogger.i(MessageFormat.format("Allow auto sync whilst event in progress? [{0}]", String.valueOf(allowAutoSyncWhenEventInProgress)));
        // When syncing during an event is disallowed, a running feed, sleep, pumping or journal
        // entry cancels the sync, and the skip is written as an error entry in the synchronization
        // history.
        if (!allowAutoSyncWhenEventInProgress) {
            final boolean isEventInProgress = isAnEventInProgress();
            FeedBabyLogger.i(MessageFormat.format("Not allowed to auto sync during sync. Is event in progress? [{0}]", String.valueOf(isEventInProgress)));
            if (isEventInProgress) {
                FeedBabyLogger.w("An event is in progress! Not allowed to auto sync while event is in progress ... so skipping this autosync");
                new SynchronizationHistoryRegistry(context).error(MessageFormat.format(context.getString(R.string.sync_management_values_message_prefix_auto_sync), context.getString(R.string.sync_message_error_no_sync_during_in_progress)), SynchronizationActionType.RESTORE_FROM_SERVER);
                return;
            }
        }

        CheckSyncActionType selectedActionType = checkSyncIntervalSelectionRegistry.getCheckSyncActionType();

        FeedBabyLogger.i(MessageFormat.format("action type for sync is [{0}]", selectedActionType));

        // NOTIFY only asks the user through a notification; every other action type syncs straight
        // away.
        switch (selectedActionType) {
        case NOTIFY:
            postSynchronizationRequiredNotification(key);
            break;
        default:
            autosync();
        }
    }

    /**
     * Checks each kind of record in turn and returns at the first one in progress; for feeds,
     * pumpings and notes only the latest record is examined, while for sleeps any active sleep
     * counts.
     */
    private boolean isAnEventInProgress() {

        FeedingHistory feedingHistory = feedingHistoryDao.getLatest();
        if (feedingHistory != null && feedingHistory.isInProgress()) {
            FeedBabyLogger.w("FEEDBABY>", "Feed is in progress during sync!");
            return true;
        }

        int inProgressSleeps = sleepingDao.getAllActiveSleeps().size();
        if (inProgressSleeps > 0) {
            FeedBabyLogger.w("FEEDBABY>", "Sleep is in progress during sync!");
            return true;
        }

        PumpingRecord pumpingRecord = pumpingsService.getLatest();
        if (pumpingRecord != null && pumpingRecord.isInProgress()) {
            FeedBabyLogger.w("FEEDBABY>", "Pumping is in progress during sync!");
            return true;
        }

        GeneralNote generalNote = generalNotesDao.getLatest();
        if (generalNote != null && generalNote.isInProgress()) {
            FeedBabyLogger.w("FEEDBABY>", "Journal is in progress during sync!");
            return true;
        }

        FeedBabyLogger.i("FEEDBABY>", "No events in progress during this Sync!");

        return false;
    }

    /**
     * Merges with the server, resolving unsaved changes in favour of server data, then imports the
     * new server file that the merge returns and deletes it afterwards.
     */
    private void autosync() {
        long started = System.currentTimeMillis();
        FeedBabyLogger.d("FEEDBABY>", "Performing actual auto sync");

        SynchronizationManager synchronizationManager = new SynchronizationManager(context);
        SynchronizationHistoryRegistry synchronizationHistoryRegistry = new SynchronizationHistoryRegistry(context);
        BackupFileImporter backupFileImporter = new BackupFileImporter(context, new DoNothingAfterEachBabyImportCompletionListener());
        DoNothingProgressUpdateListener progressUpdateListener = new DoNothingProgressUpdateListener();
        DoNothingGeneralListener doNothingGeneralListener = new DoNothingGeneralListener();

        boolean success = false;
        try {
            File fileToImport = synchronizationManager.merge(progressUpdateListener, doNothingGeneralListener, HandleUnsavedChangesOption.PREFER_SERVER_DATA).getNewServerZipFile();

            ProcessStatus processStatus = new ProcessStatus();
            // processStatus collects the outcome of the import and is checked below before success
            // is recorded.
            backupFileImporter.importFile(fileToImport.getAbsolutePath(), processStatus, progressUpdateListener);

            fileToImport.delete();

            // The finished status is set as soon as the import returns, before the version check
            // that decides whether the history records success.
            synchronizationHistoryRegistry.setKeyLastSyncFinishedStatus(SyncLastFinishedStatus.FINISHED);

            FeedBabyGcmTokenRegistrationManager.checkAndRegisterNewTokenIfRequired(context);

            FeedBabyLogger.i("Finished auto sync. Cleaning up now");

            // Success needs both a non-null server version after the import and a successful
            // import status; the server version timestamp is passed with the success entry.
            Date versionFromZipFileInServer = synchronizationManager.checkVersion();

            if (versionFromZipFileInServer != null && processStatus.isSuccess()) {
                synchronizationHistoryRegistry.success(MessageFormat.format(context.getString(R.string.sync_management_values_message_prefix_auto_sync), context.getString(R.string.sync_message_success)), SynchronizationActionType.RESTORE_FROM_SERVER, versionFromZipFileInServer.getTime());
                success = true;
            } else {
                recordSyncError(synchronizationHistoryRegistry, "The data from the Feed Baby server was corrupted. Please try again. If problems persist then please contact us at support@contact.example");
            }

        } catch (NoConnectivityException e) {
            recordSyncError(synchronizationHistoryRegistry, e.getMessage());
        } catch (MissingSynchronizationKeyException e) {
            recordSyncError(synchronizationHistoryRegistry, e.getMessage());
        } catch (PingFailedException e) {
            recordSyncError(synchronizationHistoryRegistry, e.getMessage());
        } catch (FailedToRetrieveSynchronizationFileException e) {
            recordSyncError(synchronizationHistoryRegistry, e.getMessage());
        } catch (SaveToServerFailedException e) {
            recordSyncError(synchronizationHistoryRegistry, e.getMessage());
        } catch (NotEnoughSpaceForDataExportException e) {
            recordSyncError(synchronizationHistoryRegistry, e.getMessage());
        } finally {
            long duration = System.currentTimeMillis() - started;
            FeedBabyLogger.i(MessageFormat.format("Finished performing auto sync in [{0}] ms. Was it succes? {1}", String.valueOf(duration), String.valueOf(success)));
        }
    }

    /**
     * Wraps the message in the auto-sync prefix string resource before writing the error, in the
     * same format as the success entry.
     */
    private void recordSyncError(SynchronizationHistoryRegistry synchronizationHistoryRegistry, String message) {
        String autoSyncMessage = MessageFormat.format(context.getString(R.string.sync_management_values_message_prefix_auto_sync), message);
        synchronizationHistoryRegistry.error(autoSyncMessage, SynchronizationActionType.RESTORE_FROM_SERVER);
    }

    /**
     * Builds a tap-to-sync notification whose broadcast setPackage limits to this app and which
     * carries NOTIFIED_PROPERLY_KEY = true for PerformSyncBroadcastReceiver.
     */
    private void postSynchronizationRequiredNotification(String key) {
        FeedBabyLogger.d("FEEDBABY>","Posting notification that sync is now required");

        String notificationText = key + " Changes Found! Press to Sync.";

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();
        Intent performSyncIntent = new Intent();
        performSyncIntent.setAction(context.getPackageName() + ".PerformSyncBroadcastReceiver");
        performSyncIntent.setPackage(context.getPackageName());
        performSyncIntent.putExtra(PerformSyncBroadcastReceiver.NOTIFIED_PROPERLY_KEY, true);
        // Request code 0 with the same action and package means repeated calls refer to the same
        // PendingIntent, with update behaviour set by the flags from NotificationUtil.
        PendingIntent performSyncPendingIntent = PendingIntent.getBroadcast(context, 0, performSyncIntent,
                NotificationUtil.getAlarmBroadcastFlag());

        Notification notification = new NotificationCompat.Builder(context)
                .setWhen(when).setSmallIcon(R.drawable.header_synchronization_icon_35x35)
                .setContentTitle("Synchronize Now!")
                .setContentIntent(performSyncPendingIntent)
                .setContentText(notificationText).build();

        // Adds the default sound and vibration, and auto-cancel removes the notification once it
        // is tapped.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // A fixed id means a newer prompt replaces an earlier one instead of stacking beside it.
        notificationManager.notify(62352672, notification);
    }

    /**
     * No-op listener: the importer requires a completion callback, but this pass has nothing to do
     * when each baby's import completes.
     */
    private static class DoNothingAfterEachBabyImportCompletionListener implements ImportCompletionListener {
        public DoNothingAfterEachBabyImportCompletionListener() {
        }

        @Override
        public void onComplete() {
            // do nothing
        }
    }

    /**
     * No-op callback handed to merge, which requires one.
     */
    private static class DoNothingGeneralListener implements GeneralListener {
        public DoNothingGeneralListener() {
        }

        @Override
        public void onEvent() {
        }
    }

    /**
     * Swallows the progress reports from merge and import, since no progress is shown during auto
     * sync.
     */
    private static class DoNothingProgressUpdateListener extends ProgressUpdateListener {
        @Override
        protected void notify(int current) {
        }

        @Override
        public void setMax(int max) {
        }
    }
}
