/*
 * Builds the sync screen in onCreate, loading each setting from its registry. Each spinner and
 * check box writes its change straight back, while the PassPhrase is written only when the screen
 * pauses or a sync starts. A manual sync can start from the button, or from an intent carrying the
 * auto sync extra. It saves the PassPhrase and refuses to start while another sync runs or a twin
 * conflict exists. Otherwise it runs merge and import on a new thread behind a progress dialog,
 * then returns to the UI thread to refresh the birth date, last result and throttle. onResume
 * recomputes the throttle and onPause stops its countdown; the worker's result lands in the sync
 * history, which the last-result line reads.
 */
package au.com.melridex.android.babyfeeding.client.android.sync;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.baby.Baby;
import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.client.android.MainFeedsActivity;
import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.client.android.datasharing.NotEnoughSpaceForDataExportException;
import au.com.melridex.android.babyfeeding.client.android.receivers.DoCheckSyncInterval;
import au.com.melridex.android.babyfeeding.client.android.receivers.PerformSyncBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.BackupFileImporter;
import au.com.melridex.android.babyfeeding.data.imports.ProcessStatus;
import au.com.melridex.android.babyfeeding.gcm.FeedBabyGcmTokenRegistrationManager;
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
import au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncInterval;
import au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncIntervalSelectionRegistry;
import au.com.melridex.android.babyfeeding.utilities.date.DatePickerDialogFactory;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendSpinner;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedButton;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.melridex.android.babyfeeding.utilities.network.FailedToRetrieveSynchronizationFileException;
import au.com.melridex.android.babyfeeding.utilities.network.HandleUnsavedChangesOption;
import au.com.melridex.android.babyfeeding.utilities.network.PingFailedException;
import au.com.melridex.android.babyfeeding.utilities.network.SaveToServerFailedException;
import au.com.melridex.android.babyfeeding.utilities.smarttimer.SmartTimerView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import org.joda.time.DateTime;

import java.io.File;
import java.util.Date;

/**
 * The sync screen: the PassPhrase and baby's birth date that name this family's data on the
 * server, the auto sync settings, a manual sync with its last result, and for users without the
 * full edition the countdown until the next sync is allowed.
 */
public class SyncManagementActivity extends OneScreenDeepActivity {

    /**
     * Key of a boolean extra; when true, pressing back first opens MainFeedsActivity and then lets
     * this screen finish as usual.
     */
    static final String KEY_BACK_BUTTON_TO_DEFAULT_FEED_SCREEN = "SyncManagementActivity.KEY_BACK_BUTTON_TO_DEFAULT_FEED_SCREEN";
    /**
     * Key of a boolean extra built from PerformSyncBroadcastReceiver's class name; when true,
     * onCreate starts a sync at once, but only if isAllowedToSync passes.
     */
    static final String KEY_AUTO_SYNC = PerformSyncBroadcastReceiver.class.getName() + ".autoSync";

    private CheckSyncIntervalSelectionRegistry checkSyncRegistry;
    private SynchronizationHistoryRegistry historyRegistry;
    private BabyRegistryImpl babyRegistry;
    private SkinConfigurator configurator;
    private FlattendEditText passphrase;
    private FlattenedRowView birthDateRow;
    private FlattenedButton syncNow;
    private TextView lastResult;
    /**
     * Panel that shows the wait; visible only while a sync is not allowed.
     */
    private View throttle;
    private SmartTimerView throttleTimer;
    /**
     * Non-null only while a countdown runs; stopThrottledCounter stops it and sets it back to
     * null.
     */
    private SyncManagementThrottledCounter throttledCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_management);
        configurator = new SkinConfigurator(this);
        checkSyncRegistry = new CheckSyncIntervalSelectionRegistry(this);
        historyRegistry = new SynchronizationHistoryRegistry(this);
        babyRegistry = new BabyRegistryImpl(this);

        passphrase = (FlattendEditText) findViewById(R.id.sync_management_passphrase);
        // A stored PassPhrase of null, which savePassphrase writes for blank input, shows as an
        // empty field.
        String savedPassphrase = registry.getSynchronizationPassphrase();
        passphrase.setText(savedPassphrase == null ? "" : savedPassphrase);
        birthDateRow = (FlattenedRowView) findViewById(R.id.sync_management_birth_date);
        birthDateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBirthDate();
            }
        });
        // Fills the row with the primary baby's birth date before the user picks anything.
        showBirthDate();

        // A spinner's position is used as the ordinal of its enum, so each string array must list
        // its labels in the enum's declaration order: position 2 selects
        // CheckSyncInterval.values()[2].
        initializeSpinner(R.id.sync_management_interval, R.array.sync_management_intervals, checkSyncRegistry.getCheckSyncInterval().ordinal(), new SelectionListener() {
            @Override
            void onSelected(int position) {
                checkSyncRegistry.updateCheckSyncInterval(CheckSyncInterval.values()[position]);
                // Only the interval spinner re-initializes the check-sync alarms after storing its
                // value; the connection and action spinners change just the stored choice.
                new CheckSyncAlarmManager(SyncManagementActivity.this).initialize();
            }
        });
        initializeSpinner(R.id.sync_management_connection, R.array.sync_management_connections, checkSyncRegistry.getAcceptableSyncConnectionType().ordinal(), new SelectionListener() {
            @Override
            void onSelected(int position) {
                checkSyncRegistry.updateAcceptableSyncConnectionType(AcceptableSyncConnectionType.values()[position]);
            }
        });
        initializeSpinner(R.id.sync_management_action, R.array.sync_management_actions, checkSyncRegistry.getCheckSyncActionType().ordinal(), new SelectionListener() {
            @Override
            void onSelected(int position) {
                checkSyncRegistry.updateCheckSyncActionType(CheckSyncActionType.values()[position]);
            }
        });

        // Both check boxes show the stored flag and write each change to the registry as soon as
        // it happens.
        CheckBox aggressive = (CheckBox) findViewById(R.id.sync_management_aggressive);
        aggressive.setChecked(checkSyncRegistry.getSyncAggressively());
        aggressive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkSyncRegistry.setSyncAggressively(isChecked);
            }
        });
        CheckBox duringEvent = (CheckBox) findViewById(R.id.sync_management_during_event);
        duringEvent.setChecked(checkSyncRegistry.isAutoSyncWhenEventInProgress());
        duringEvent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkSyncRegistry.setAutoSyncWhenEventInProgress(isChecked);
            }
        });

        syncNow = (FlattenedButton) findViewById(R.id.sync_management_sync_now);
        syncNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronize();
            }
        });
        lastResult = (TextView) findViewById(R.id.sync_management_last_result);
        throttle = findViewById(R.id.sync_management_throttle);
        throttleTimer = (SmartTimerView) findViewById(R.id.sync_management_throttle_timer);
        // The throttle is not set here; onResume runs initializeThrottling, after the views above
        // have been found.
        showLastResult();

        // An auto sync request is ignored while throttled; the countdown set up in onResume then
        // shows how long is left.
        if (getIntent().getBooleanExtra(KEY_AUTO_SYNC, false) && isAllowedToSync()) {
            synchronize();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The skin is applied again on each resume.
        configurator.configure();
        // The throttle is recomputed on each resume, because the wait may have run out while the
        // screen was away.
        initializeThrottling();
    }

    @Override
    protected void onPause() {
        // Text typed into the PassPhrase field is kept even if the user leaves without syncing.
        savePassphrase();
        // Stopped so no countdown keeps running while the screen is paused; onResume starts a new
        // one if still needed.
        stopThrottledCounter();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Opens the main feeds screen first, then super.onBackPressed finishes this one.
        if (getIntent().getBooleanExtra(KEY_BACK_BUTTON_TO_DEFAULT_FEED_SCREEN, false)) {
            startActivity(new Intent(this, MainFeedsActivity.class));
        }
        super.onBackPressed();
    }

    /**
     * Users without the full edition may sync again only a while after their last sync; the
     * button stays off and the time left counts down until then.
     */
    void initializeThrottling() {
        // Stopping the old counter first keeps at most one countdown running, since this runs on
        // every resume and after every sync.
        stopThrottledCounter();
        boolean allowed = isAllowedToSync();
        syncNow.setButtonEnabled(allowed);
        throttle.setVisibility(allowed ? View.GONE : View.VISIBLE);
        if (!allowed) {
            // The countdown is measured from the time the last sync finished.
            throttledCounter = new SyncManagementThrottledCounter(this, throttleTimer, checkSyncRegistry.getLastSyncFinishedTimeInMillisecondsFromEpoch());
            throttledCounter.start();
        }
    }

    private boolean isAllowedToSync() {
        // The full edition may always sync; other users depend on the registry's throttle check.
        return registry.isPro() || checkSyncRegistry.isThrottledAllowedToSyncAgain();
    }

    private void stopThrottledCounter() {
        if (throttledCounter != null) {
            throttledCounter.stopGracefully();
            throttledCounter = null;
        }
    }

    private void chooseBirthDate() {
        // The picker opens on the primary baby's current birth date.
        DateTime birthDate = new DateTime(babyRegistry.getPrimary().getBabyDateOfBirth().toDate());
        DatePickerDialogFactory.newInstance(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Baby primary = babyRegistry.getPrimary();
                // DatePicker months count from 0, and month + 1 is passed to BabyDateOfBirth along
                // with day and year: picking March gives month 2, passed as 3. Id, name and gender
                // are kept as they were.
                babyRegistry.update(primary.getId(), primary.getName(), new BabyDateOfBirth(dayOfMonth, month + 1, year), primary.getGender());
                // Records that the birth date has now been confirmed for sync.
                registry.saveConfirmedSynchronizationBirthDay();
                showBirthDate();
            }
        }, birthDate).show();
    }

    private void showBirthDate() {
        // Uses the device's long date format.
        birthDateRow.setFlattened_row_title_text(DateFormat.getLongDateFormat(this).format(babyRegistry.getPrimary().getBabyDateOfBirth().toDate()));
    }

    private void showLastResult() {
        SynchronizationHistory latest = historyRegistry.getLatest();
        // With no history entry yet, the never-synced text is shown.
        if (latest == null) {
            lastResult.setText(R.string.sync_management_never_synced);
        } else {
            // Date and time in the device's short formats, joined by a space; they and the entry's
            // message fill the success or failure string.
            String when = DateFormat.getDateFormat(this).format(latest.getTimestamp()) + " " + DateFormat.getTimeFormat(this).format(latest.getTimestamp());
            lastResult.setText(getString(latest.isSuccess() ? R.string.sync_management_result_success : R.string.sync_management_result_failed, when, latest.getMessage()));
        }
    }

    private void savePassphrase() {
        // Trimmed first, so a field holding only spaces is stored as null, the same as an empty
        // one.
        String text = passphrase.getText().trim();
        registry.setSynchronizationPassphrase(text.length() == 0 ? null : text);
    }

    private void synchronize() {
        // Saved before the checks below, so even a refused sync keeps what is on screen and any
        // sync uses it.
        savePassphrase();
        // While another sync runs, only the result line changes; no history entry is written and
        // no thread is started.
        if (DoCheckSyncInterval.isInProgress()) {
            lastResult.setText(R.string.sync_management_already_running);
            return;
        }
        // A twin conflict is also refused with only a message on the result line.
        if (new TwinCheckService(this).isConflictWithTwin()) {
            lastResult.setText(R.string.sync_management_twin_conflict);
            return;
        }
        // Not cancellable, so the back key cannot dismiss the dialog while the worker runs.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.sync_management_in_progress_title);
        dialog.setMessage(getString(R.string.sync_management_in_progress_export));
        dialog.setCancelable(false);
        dialog.show();
        // Progress counts are ignored; the dialog shows only two stages, the export text set above
        // and the upload text set below.
        final ProgressUpdateListener progressUpdateListener = new ProgressUpdateListener() {
            @Override
            public void setMax(int max) {
            }

            @Override
            protected void notify(int totalCount) {
            }
        };
        final GeneralListener uploadStartedListener = new GeneralListener() {
            @Override
            public void onEvent() {
                // The upload-started event is posted to the UI thread before it touches the
                // dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setMessage(getString(R.string.sync_management_in_progress_upload));
                    }
                });
            }
        };
        // The merge, download and import run off the UI thread; the result is posted back with
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                final boolean success = synchronizeAndImport(progressUpdateListener, uploadStartedListener);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A screen closed or rotated meanwhile took its dialogs with it; the
                        // outcome is kept in the sync history.
                        if (isDestroyed()) {
                            return;
                        }
                        dialog.dismiss();
                        // The import may have replaced the birth date, so the row is redrawn.
                        showBirthDate();
                        showLastResult();
                        // Recomputed because a sync has just been tried, which can start a new
                        // throttle wait.
                        initializeThrottling();
                        // Failure shows a dialog only to users who have not paid; paid users see
                        // just the result line.
                        if (success) {
                            new SynchronizationRestoreSuccessDialog(SyncManagementActivity.this).show();
                        } else if (!registry.isPaidFor()) {
                            new SynchronizationNotForLiteDialog(SyncManagementActivity.this).show();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Runs on a worker thread; the outcome is kept in the sync history, as an auto sync's is.
     */
    private boolean synchronizeAndImport(ProgressUpdateListener progressUpdateListener, GeneralListener uploadStartedListener) {
        // Merges with the server and then imports the server zip that the merge returns. Success
        // needs both a server version from checkVersion and a successful import status; it records
        // that version's time with the success entry. Every other path, whether a caught exception
        // or a failed check, records an error and returns false.
        SynchronizationManager synchronizationManager = new SynchronizationManager(this);
        String error;
        try {
            // On unsaved-change conflicts the server's data is preferred.
            File fileToImport = synchronizationManager.merge(progressUpdateListener, uploadStartedListener, HandleUnsavedChangesOption.PREFER_SERVER_DATA).getNewServerZipFile();
            ProcessStatus processStatus = new ProcessStatus();
            new BackupFileImporter(this).importFile(fileToImport.getAbsolutePath(), processStatus, progressUpdateListener);
            // The downloaded file is deleted after the import, whatever the import status was.
            fileToImport.delete();
            // Marked finished before the version check, so this status is set even when the checks
            // below end in an error.
            historyRegistry.setKeyLastSyncFinishedStatus(SyncLastFinishedStatus.FINISHED);
            FeedBabyGcmTokenRegistrationManager.checkAndRegisterNewTokenIfRequired(this);
            Date version = synchronizationManager.checkVersion();
            if (version != null && processStatus.isSuccess()) {
                historyRegistry.success(getString(R.string.sync_message_success), SynchronizationActionType.RESTORE_FROM_SERVER, version.getTime());
                return true;
            }
            // Reached when the version is null or the import reported failure.
            error = "The data from the Feed Baby server was corrupted. Please try again. If problems persist then please contact us at support@contact.example";
        } catch (NoConnectivityException e) {
            // Each caught exception contributes only its message; getMessage can be null, and that
            // is passed on as is.
            error = e.getMessage();
        } catch (MissingSynchronizationKeyException e) {
            error = e.getMessage();
        } catch (PingFailedException e) {
            error = e.getMessage();
        } catch (FailedToRetrieveSynchronizationFileException e) {
            error = e.getMessage();
        } catch (SaveToServerFailedException e) {
            error = e.getMessage();
        } catch (NotEnoughSpaceForDataExportException e) {
            error = e.getMessage();
        } catch (RuntimeException e) {
            error = e.getMessage();
        }
        // Every path that reaches here returns false, with the error entry written first.
        historyRegistry.error(error, SynchronizationActionType.RESTORE_FROM_SERVER);
        return false;
    }

    /**
     * Labels are added in array order, so a position is also an index into the array; the stored
     * choice is selected before the listener is attached.
     */
    private void initializeSpinner(int id, int labels, int selected, final SelectionListener listener) {
        @SuppressWarnings("unchecked")
        FlattendSpinner<String> spinner = (FlattendSpinner<String>) findViewById(id);
        for (String label : getResources().getStringArray(labels)) {
            spinner.addData(label);
        }
        spinner.setSelection(selected);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Callback that receives only the chosen position.
     */
    private abstract static class SelectionListener {
        abstract void onSelected(int position);
    }
}
