/*
 * Each menu row either starts a restore activity or calls export with a file type, a transformer
 * and optional extra exporters. export shows a progress dialog, runs AndroidExternalFilesExporter
 * on a new thread and forwards progress to the dialog through runOnUiThread. When the thread ends
 * it writes the outcome into the result text and dismisses the dialog. The readable export passes
 * no extras; the backup passes the ones the factory creates.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.client.android.datasharing.extras.AdditionalDataExporter;
import au.com.melridex.android.babyfeeding.client.android.datasharing.extras.AdditionalDataExporterFactory;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.io.File;

/**
 * The main menu's data screen: exports the records as readable CSVs or as a backup (with the extra
 * files a restore reads), and opens the restore of a chosen backup file or of the auto backup.
 */
public class DataManagementActivity extends OneScreenDeepActivity {

    /**
     * Reapplies the skin on every resume.
     */
    private SkinConfigurator configurator;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_management);
        setupBanner(getText(R.string.data_management_title).toString());
        configurator = new SkinConfigurator(this);
        result = (TextView) findViewById(R.id.data_management_result);

        findViewById(R.id.data_management_export_readable).setOnClickListener(v -> export(ExportFileType.CSV, new PrettyExportDataTransformer(this)));
        findViewById(R.id.data_management_export_backup).setOnClickListener(v -> export(ExportFileType.BACKUP, new ExportBackupDataTransformer(), new AdditionalDataExporterFactory().create(this)));
        findViewById(R.id.data_management_restore_file).setOnClickListener(v -> startActivity(new Intent(this, ImportBackupFileActivity.class)));
        findViewById(R.id.data_management_restore_autobackup).setOnClickListener(v -> startActivity(new Intent(this, RestoreAutoBackupActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        configurator.configure();
    }

    private void export(ExportFileType type, ExportDataTransformer transformer, AdditionalDataExporter... extras) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(getText(R.string.data_management_export_progress_title));
        // The back key cannot close it; the dismiss posted when the worker thread ends does.
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
        // Clears the previous run's message before starting.
        result.setText("");
        final AndroidExternalFilesExporter exporter = new AndroidExternalFilesExporter(this, type, transformer);
        // The exporter runs on the worker thread, so these callbacks post to the UI thread before
        // touching the dialog.
        final ProgressUpdateListener listener = new ProgressUpdateListener() {
            @Override
            public void setMax(final int max) {
                runOnUiThread(() -> dialog.setMax(max));
            }

            @Override
            protected void notify(final int total) {
                // notify is given a running total, which becomes the bar's position directly.
                runOnUiThread(() -> dialog.setProgress(total));
            }
        };
        new Thread(() -> {
            String message;
            try {
                File zip = exporter.export(listener, extras);
                // A null zip is reported with the no-storage message; otherwise the message names
                // the zip's path.
                message = zip == null ? getString(R.string.data_management_no_storage) : getString(R.string.data_management_exported, zip.getPath());
            } catch (NotEnoughSpaceForDataExportException e) {
                message = e.getMessage();
            } catch (RuntimeException e) {
                message = getString(R.string.data_management_export_failed);
            }
            // Copied into a final local because message is assigned in several branches and the UI
            // lambda can only capture an effectively final value.
            final String text = message;
            runOnUiThread(() -> {
                result.setText(text);
                dialog.dismiss();
            });
        }).start();
    }
}
