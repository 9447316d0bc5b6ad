/*
 * Runs an import through LiteFeedingHistoriesImporter while a horizontal progress dialog tracks
 * it, and starts the import again each time the activity resumes. onResume prepares the importer
 * and shows the dialog; onPrepareDialog then starts a ProgressThread, whose listener sends counts
 * through the handler to the UI thread. onPause marks the run as cancelled and stops the importer.
 * The importRun counter is shared by the activity and its threads, and it decides which run may
 * report success and dismiss the dialog.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.LiteFeedingHistoriesImporter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class LiteDataImportActivity extends OneScreenDeepActivity {

  /**
   * Key passed to showDialog and dismissDialog; onCreateDialog and onPrepareDialog match on it.
   */
  private static final int PROGRESS_DIALOG = 837272723;

  private ApplicationPropertiesRegistry applicationPropertiesRegistry;

  private LiteFeedingHistoriesImporter importer;
  private ProgressDialog progressDialog;
  private LinearLayout feedbackArea;
  /**
   * Set in onPause and cleared in onResume; read on the UI thread when a run ends to choose the
   * cancelled message.
   */
  private boolean importCancelled;
  /**
   * Raised by each new ProgressThread and by onDestroy, so only the newest run's number equals it.
   * Example: a first resume starts run 1, then a pause and resume start run 2; when run 1 ends, 1
   * != 2, so it shows the cancelled message and leaves the dialog to run 2.
   */
  private int importRun;
  private PowerManager.WakeLock wakeLock;
  private SkinConfigurator skinConfigurator;
  private Button okButton;
  
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lite_data_import);
    setupBanner(getResources().getText(R.string.import_data_activity_title).toString());

    importer = new LiteFeedingHistoriesImporter(this);
    feedbackArea = (LinearLayout) findViewById(R.id.row1);
    skinConfigurator = new SkinConfigurator(this);
    applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(this);
    okButton = (Button)findViewById(R.lite_data_import.okButton);
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  private void acquireWakeLock() {
    final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
    // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while the import runs; it is released in
    // onPause.
    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
    wakeLock.acquire();
  }

  private void releaseWakeLock() {
    // The isHeld check stops the code from releasing a lock that is not held, which the platform
    // rejects with an exception.
    if (wakeLock.isHeld()) {
      wakeLock.release();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    acquireWakeLock();
    skinConfigurator.configure();
    applicationPropertiesRegistry.recordHasSeenLiteImportNotificationDialog();
    // Must come before showDialog, because showDialog leads to onPrepareDialog, which starts the
    // import thread.
    importer.prepare();
    importCancelled = false;
    showDialog(PROGRESS_DIALOG);
  }

  @Override
  protected void onPause() {
    super.onPause();
    releaseWakeLock();
    // Set before stop so the run that is ending reports as cancelled.
    importCancelled = true;
    importer.stop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A run still in flight no longer owns the dialog once this activity is gone.
    importRun++;
  }

  @Override
  protected Dialog onCreateDialog(final int id) {
    Dialog dialog;
    switch (id) {
      case PROGRESS_DIALOG:
        // Built only once; later showDialog calls reuse it and run only onPrepareDialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getText(R.string.import_data_activity_inprogress_title).toString());
        progressDialog.setMessage(Html.fromHtml("<b>" + getResources().getText(R.string.import_data_activity_inprogress_msg1).toString() + "</b> " + getResources().getText(R.string.import_data_activity_inprogress_msg2).toString() + "<br/><br/>" + getResources().getText(R.string.import_data_activity_inprogress_msg3).toString()));
        // Not cancellable, so the dialog stays up until a run dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog = progressDialog;
        break;
      default:
        dialog = super.onCreateDialog(id);
    }
    return dialog;
  }

  @Override
  protected void onPrepareDialog(final int id, final Dialog dialog) {
    switch (id) {
      case PROGRESS_DIALOG:
        // Reset so a restarted import does not show the last run's progress.
        progressDialog.setProgress(0);
        // Every showDialog starts a fresh thread, so each resume starts a new import.
        new ProgressThread(handler).start();
        break;
      default:
        super.onPrepareDialog(id, dialog);
    }
  }

  /**
   * Created while the activity is built on the UI thread, so its messages are handled there and
   * may update the dialog.
   */
  final Handler handler = new Handler() {
    @Override
    public void handleMessage(final Message msg) {
      final int total = msg.arg1;
      progressDialog.setProgress(total);
    }
  };

  private class ProgressThread extends Thread {

    private final Handler handler;
    /**
     * Taken when the thread is constructed on the UI thread in onPrepareDialog, not when it starts
     * running.
     */
    private final int run = ++importRun;

    public ProgressThread(final Handler handler) {
      this.handler = handler;
    }

    @Override
    public void run() {
      // Blocks this worker thread until the importer finishes or is stopped.
      importer.doImport(new ProgressUpdateListener() {
        @Override
        public void setMax(final int max) {
          // Called on the worker thread and applied directly to the dialog.
          progressDialog.setMax(max);
        }

        @Override
        public void notify(final int total) {
          // arg1 carries the running count to handleMessage on the UI thread.
          final Message msg = handler.obtainMessage();
          msg.arg1 = total;
          handler.sendMessage(msg);
        }
      });

      // Runs after doImport returns, whether the import finished or was stopped.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          feedbackArea.setVisibility(View.VISIBLE);
          if (importCancelled || run != importRun) {
            Toast.makeText(LiteDataImportActivity.this, getResources().getText(R.string.import_data_activity_feedback_cancelled).toString(), Toast.LENGTH_LONG).show();
          } else {
            Toast.makeText(LiteDataImportActivity.this, getResources().getText(R.string.import_data_activity_feedback_success).toString(), Toast.LENGTH_LONG).show();
          }
          // Dismissed whether the import finished or was cancelled, unless a newer run owns it.
          if (run == importRun) {
            dismissDialog(PROGRESS_DIALOG);
          }
        }
      });
    }
  }

}
