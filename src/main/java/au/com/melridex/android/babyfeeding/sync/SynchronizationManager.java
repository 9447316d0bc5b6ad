/*
 * Runs a sync in a fixed order: check connectivity and the passphrase, ping the server, make sure
 * a device id exists, export a backup file, then upload it. checkVersion and merge share the
 * broker built in the constructor. Sync history is flagged NOT_FINISHED before the upload, and the
 * status read just before that is sent along. The exported file is deleted whatever the upload's
 * outcome.
 */
package au.com.melridex.android.babyfeeding.sync;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.datasharing.AndroidExternalFilesExporter;
import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportBackupDataTransformer;
import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportFileType;
import au.com.melridex.android.babyfeeding.client.android.datasharing.NotEnoughSpaceForDataExportException;
import au.com.melridex.android.babyfeeding.client.android.datasharing.extras.AdditionalDataExporterFactory;
import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncIntervalSelectionRegistry;
import au.com.melridex.android.babyfeeding.utilities.network.ConnectivityCheck;
import au.com.melridex.android.babyfeeding.utilities.network.FailedToRetrieveSynchronizationFileException;
import au.com.melridex.android.babyfeeding.utilities.network.FeedBabyServerBroker;
import au.com.melridex.android.babyfeeding.utilities.network.HandleUnsavedChangesOption;
import au.com.melridex.android.babyfeeding.utilities.network.MergeToServerResponse;
import au.com.melridex.android.babyfeeding.utilities.network.PingFailedException;
import au.com.melridex.android.babyfeeding.utilities.network.SaveToServerFailedException;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.io.File;
import java.util.Date;

/**
 * One sync of the currently selected baby: its whole backup goes up to the server under the
 * baby's passphrase and birth date, and the server answers the merged backup, which the caller
 * imports (BackupFileImporter).
 */
public class SynchronizationManager {

    private final Context context;
    private final FeedBabyServerBroker broker;

    public SynchronizationManager(Context context) {
        this.context = context;
        this.broker = new FeedBabyServerBroker(context);
    }

    /**
     * The version of the server's copy (epoch milliseconds), or null when the server holds none.
     */
    public Date checkVersion() {
        String version = broker.checkVersion();
        // A whitespace-only reply counts as no copy. Otherwise the trimmed text must be a whole
        // number, or parseLong throws NumberFormatException.
        if (version == null || version.trim().length() == 0) {
            return null;
        }
        return new Date(Long.parseLong(version.trim()));
    }

    /**
     * The listener hears when the export is done and the upload starts.
     */
    public MergeToServerResponse merge(ProgressUpdateListener progressUpdateListener, GeneralListener uploadStartedListener, HandleUnsavedChangesOption handleUnsavedChangesOption)
            throws NoConnectivityException, MissingSynchronizationKeyException, PingFailedException, FailedToRetrieveSynchronizationFileException, SaveToServerFailedException, NotEnoughSpaceForDataExportException {
        // The cheap local checks come first, so nothing is exported when the sync cannot run.
        if (!new ConnectivityCheck(context).isConnected()) {
            throw new NoConnectivityException("You must have internet connectivity before you can perform any Synchronization actions.");
        }
        String passphrase = new ApplicationPropertiesRegistryImpl(context).getSynchronizationPassphrase();
        // An empty passphrase is rejected the same way as a missing one.
        if (passphrase == null || passphrase.length() == 0) {
            throw new MissingSynchronizationKeyException("Please enter a PassPhrase before you synchronize.");
        }
        // Runs before the export, so an unreachable server fails before any file is written. Its
        // exception passes up unchanged.
        broker.ping();

        SyncDeviceIdRegistry syncDeviceIdRegistry = new SyncDeviceIdRegistry(context);
        // The id must exist before loadId is called for the upload below.
        if (!syncDeviceIdRegistry.hasId()) {
            syncDeviceIdRegistry.saveId(syncDeviceIdRegistry.createTemporaryId());
        }
        File backup = new AndroidExternalFilesExporter(context, ExportFileType.BACKUP_FOR_SYNC, new ExportBackupDataTransformer())
                .export(progressUpdateListener, new AdditionalDataExporterFactory().create(context));
        // A null file means the export could not write. The upload-started event is then never
        // raised.
        if (backup == null) {
            throw new FailedToRetrieveSynchronizationFileException("Your data could not be prepared for synchronization because the storage is not available.");
        }
        uploadStartedListener.onEvent();

        SynchronizationHistoryRegistry historyRegistry = new SynchronizationHistoryRegistry(context);
        // Read before the next line overwrites it, so the server receives the previous sync's
        // outcome. Swapping these two lines would always send NOT_FINISHED.
        SyncLastFinishedStatus lastSyncFinishedStatus = historyRegistry.isLastSyncFinished();
        historyRegistry.setKeyLastSyncFinishedStatus(SyncLastFinishedStatus.NOT_FINISHED);
        try {
            MergeToServerResponse response = broker.merge(backup, handleUnsavedChangesOption, syncDeviceIdRegistry.loadId(), lastSyncFinishedStatus);
            // Reached only when broker.merge returns normally. A thrown exception skips it.
            new CheckSyncIntervalSelectionRegistry(context).markSyncAsFinished();
            return response;
        } finally {
            // Runs on success and on every exception from the upload, so the exported backup does
            // not stay on storage.
            backup.delete();
        }
    }
}
