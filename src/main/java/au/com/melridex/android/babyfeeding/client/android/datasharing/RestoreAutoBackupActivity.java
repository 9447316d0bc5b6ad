/*
 * Restores data from the automatic backup file in a single pass, started as soon as the activity
 * is created, with a text progress dialog on screen. onCreate takes a wake lock and calls
 * showDialog; onPrepareDialog then starts a background thread that finds the file and passes it to
 * BackupFileImporter. A ProcessStatus is shared by that thread and the dialog's cancel and dismiss
 * listeners, and it records the outcome. When the thread ends it shows one of three result
 * containers and dismisses the dialog; each container has an OK button that finishes the activity.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.BackupFileImporter;
import au.com.melridex.android.babyfeeding.data.imports.ProcessStatus;
import au.com.melridex.android.babyfeeding.utilities.widgets.TextualProgressDialog;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.io.File;

public class RestoreAutoBackupActivity extends OneScreenDeepActivity {

  /**
   * Key for showDialog; onCreateDialog ignores the id and always builds the same dialog.
   */
  private static final int PROGRESS_DIALOG_ID = 12032;
  private SkinConfigurator configurator;
  /**
   * Acquired once in onCreate and released in the first onPause; a resume does not acquire it
   * again.
   */
  private PowerManager.WakeLock wakeLock;
  private BackupFileImporter backupFileImporter;
  private View successContainer;
  private View failureContainer;
  private View invalidContainer;
  private AutobackupFileLocation autobackupFileLocation;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.restore_aotbackup_file);
    setupBanner(getResources().getText(R.string.restore_autobackup_file_title).toString());
    configurator = new SkinConfigurator(this);
    backupFileImporter = new BackupFileImporter(this);
    successContainer = findViewById(R.import_backup_file.successContainer);
    failureContainer = findViewById(R.import_backup_file.failureContainer);
    invalidContainer = findViewById(R.import_backup_file.invalidContainer);
    // The buttons are wired before the dialog appears, so whichever container the import shows can
    // already close the activity.
    setupButtons();
    acquireWakeLock();
    autobackupFileLocation = new AutobackupFileLocation(this);
    configurator.configure();
    // Leads to onCreateDialog the first time, then to onPrepareDialog, which starts the restore.
    showDialog(PROGRESS_DIALOG_ID);
  }

  private void acquireWakeLock() {
    final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
    wakeLock.acquire();
  }

  private void releaseWakeLock() {
    if (wakeLock.isHeld()) {
      wakeLock.release();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    releaseWakeLock();
  }

  private void setupButtons() {
    final Button failButton = (Button)findViewById(R.import_backup_file.failOkButton);
    failButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        finish();
      }
    });

    final Button successButton = (Button)findViewById(R.import_backup_file.successOkButton);
    successButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        finish();
      }
    });
    final Button invalidOkButton = (Button)findViewById(R.import_backup_file.invalidOkButton);
    invalidOkButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        finish();
      }
    });
  }

  @Override
  protected Dialog onCreateDialog(final int id) {
    final CharSequence title = getText(R.string.importBackupDataActivity_progress_title);
    final CharSequence infoMessage = getText(R.string.importBackupDataActivity_progress_message);
    return new TextualProgressDialog(this, title.toString(), infoMessage.toString());
  }

  @Override
  protected void onPrepareDialog(final int id, final Dialog dialog) {
    // A new status for each run, so an earlier run's result never carries over.
    final ProcessStatus status = new ProcessStatus();
    final TextualProgressDialog textualProgressDialog = (TextualProgressDialog) dialog;
    textualProgressDialog.updateProgressMessage("");
    // Cancelling or dismissing the dialog marks the status as an error; the worker also dismisses
    // the dialog, but only after it has read the status.
    textualProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(final DialogInterface anInterface) {
        status.error();
      }
    });
    textualProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(final DialogInterface anInterface) {
        status.error();
      }
    });
    // Counts arrive on the import thread and are posted to the UI thread; with the modulo check,
    // counts 5 and 10 update the text but 7 does not.
    final ProgressUpdateListener progressUpdateListener = new ProgressUpdateListener() {
      @Override
      protected void notify(final int total) {
        // only refresh the message every fifth entry
        if (total % 5 == 0) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              textualProgressDialog.updateProgressMessage(total + " Entries Restored");
            }
          });
        }
      }
      // The text-only dialog has no bar, so the total is not used.
      @Override
      public void setMax(final int max) {
        
      }
    };

    textualProgressDialog.show();
    new Thread(){
      @Override
      public void run() {
        // Runs off the UI thread, because finding and reading the file can take time.
        final File autobackupFile = autobackupFileLocation.getAutobackupFile();
        // A missing file is treated as invalid, the same outcome as an import whose status reports
        // invalid.
        if (autobackupFile == null || !autobackupFile.exists()) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              invalidContainer.setVisibility(View.VISIBLE);
              textualProgressDialog.dismiss();
            }
          });
        } else {
          try {
            backupFileImporter.importFile(autobackupFile.getAbsolutePath(), status, progressUpdateListener);
          } catch (final RuntimeException e) {
            // Any RuntimeException from the importer becomes an error status, so the UI still gets
            // a result and the dialog is still dismissed.
            status.error();
          }
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Success is checked first, then invalid; any other status, including an error,
              // shows the failure container.
              if (status.isSuccess()) {
                successContainer.setVisibility(View.VISIBLE);
              } else if (status.isInvalid()) {
                invalidContainer.setVisibility(View.VISIBLE);
              } else {
                failureContainer.setVisibility(View.VISIBLE);
              }
              // Dismissed after the container is shown; the dismiss listener then sets an error on
              // a status that is no longer read.
              textualProgressDialog.dismiss();
            }
          });
        }
      }
    }.start();
  }

}
