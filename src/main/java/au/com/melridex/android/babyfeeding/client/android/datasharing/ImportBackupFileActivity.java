/*
 * Restores app data from a backup file, either one passed in the intent extras or one the user
 * picks with a system content chooser. Both paths end in showDialog(0), which shows a progress
 * dialog and runs the import on a background thread. A ProcessStatus shared by that thread and the
 * dialog's listeners decides which result container becomes visible when the import finishes. A
 * wake lock keeps the screen bright from creation until the first pause.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.BackupFileImporter;
import au.com.melridex.android.babyfeeding.data.imports.ProcessStatus;
import au.com.melridex.android.babyfeeding.utilities.widgets.TextualProgressDialog;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.io.File;

public class ImportBackupFileActivity extends OneScreenDeepActivity {

	private BackupFileImporter backupFileImporter;
	private SkinConfigurator configurator;
	
	private View successContainer;
	private View failureContainer;
	private View invalidContainer;
    private View noImportAppFoundContainer;
	
	/**
	 * Set before each showDialog(0) call; the import thread passes it on as either a plain file
	 * path or a content Uri string.
	 */
	private String selectedFilePath;
	
	private PowerManager.WakeLock wakeLock;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_backup_file);
        
        setupBanner(getResources().getText(R.string.importBackupDataActivity_title).toString());
        
        configurator = new SkinConfigurator(this);
        backupFileImporter = new BackupFileImporter(this);
        
        successContainer = findViewById(R.import_backup_file.successContainer);
        failureContainer = findViewById(R.import_backup_file.failureContainer);
        invalidContainer = findViewById(R.import_backup_file.invalidContainer);
        noImportAppFoundContainer = findViewById(R.import_backup_file.noImportAppFoundContainer);

        setupButtons();

        // The lock is held through the import so the screen does not sleep midway; it is released
        // in onPause and not acquired again on resume.
        acquireWakeLock();
        
        Bundle extras = getIntent().getExtras();
        
        // With no extras, or no pre-selected file extra, the user picks a file instead; request
        // code 0 sends the answer to onActivityResult.
        if (extras == null) {
            Intent target = new Intent(Intent.ACTION_GET_CONTENT);
            target.setType("*/*");

            startActivityForResult(Intent.createChooser(target, getResources().getText(R.string.importBackupDataActivity_filePath_chooser_title)), 0);
        } else {
            // This key must match the one RestoreRecommendedDialog puts; a null value under it
            // also falls back to the chooser.
            File preslectedImportFile = (File) extras.getSerializable("au.com.melridex.android.babyfeeding.client.android.pre_selected_backup_file");
            if (preslectedImportFile == null) {
                Intent target = new Intent(Intent.ACTION_GET_CONTENT);
                target.setType("*/*");

                startActivityForResult(Intent.createChooser(target, getResources().getText(R.string.importBackupDataActivity_filePath_chooser_title)), 0);
            } else {
                selectedFilePath = preslectedImportFile.getPath();
                showDialog(0);
            }
        }
    }
    
    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getName());
        wakeLock.acquire();
    }
    
    private void releaseWakeLock() {
        // Guards against a second release, since onPause can run more than once while the lock is
        // acquired only once, in onCreate.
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
        View esFileExplorerButton = findViewById(R.import_backup_file.findEsFileExplorerButton);
        esFileExplorerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the file explorer Uri supplied by the inherited registry with a view
                // intent.
                intent.setData(registry.getEsFileExplorerUri());
                startActivity(intent);
            }

        });
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
        configurator.configure();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    	switch (requestCode) {
    	case 0:
    		// Any result but RESULT_OK, including a cancelled chooser, shows the no-import-app
    		// container.
    		if (RESULT_OK == resultCode) {
    			// A picked file usually comes as a content:// Uri, which the importer opens itself.
    			selectedFilePath = "file".equals(data.getData().getScheme()) ? data.getData().getPath() : data.getData().toString();
    			showDialog(0);
    		} else {
                noImportAppFoundContainer.setVisibility(View.VISIBLE);
            }

    		break;
    	default:
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        CharSequence title = getText(R.string.importBackupDataActivity_progress_title);
        CharSequence infoMessage = getText(R.string.importBackupDataActivity_progress_message);

        return new TextualProgressDialog(this, title.toString(), infoMessage.toString());
    }
    
    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {
        // A fresh status for each import, shared by the cancel and dismiss listeners and the
        // import thread; any of them can mark it as an error.
        final ProcessStatus status = new ProcessStatus();

        final TextualProgressDialog textualProgressDialog = (TextualProgressDialog) dialog;
        // Clears the entry count left over from an earlier showing of the same dialog.
        textualProgressDialog.updateProgressMessage("");

        textualProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				status.error();
			}
        	
        });
        textualProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				status.error();
			}
        	
        });
        
        final ProgressUpdateListener progressUpdateListener = new ProgressUpdateListener() {

            @Override
            protected void notify(final int total) {
                // Updates only on multiples of five to cut down posts to the UI thread. For
                // example, totals of 5 and 10 show "5 Entries Restored" and "10 Entries Restored",
                // while 6 to 9 leave the text unchanged.
                if (total % 5 == 0) {
                    // The change is posted to the UI thread because the import runs on a
                    // background thread.
                    runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            textualProgressDialog.updateProgressMessage(total + " Entries Restored");
                        }
                    });
                }
            }

            @Override
            public void setMax(int max) {
                
            }
            
        };

        textualProgressDialog.show();

        new Thread() {
        	
        	@Override
        	public void run() {
        		try {
        			// Runs off the UI thread so the progress dialog keeps updating; the importer
        			// receives status, and its final state picks the result view below.
        			backupFileImporter.importFile(selectedFilePath, status, progressUpdateListener);
        		} catch (RuntimeException e) {
        			// A runtime failure in the importer becomes an error result instead of ending
        			// the thread, so a result view is still shown.
        			status.error();
        		}
        		 
        		runOnUiThread(new Runnable() {
        			
        			@Override
					public void run() {
        				// Checked in this order: success, then invalid, and anything else shows
        				// the failure container.
        				if (status.isSuccess()) {
        					successContainer.setVisibility(View.VISIBLE);
        				} else if (status.isInvalid()) {
                            invalidContainer.setVisibility(View.VISIBLE);
                        } else  {
        					failureContainer.setVisibility(View.VISIBLE);
        				}

                        // Dismissing fires the dismiss listener, which marks the status as an
                        // error, but only after the result view has already been chosen.
                        textualProgressDialog.dismiss();
					}
        			
        		});
        	}
        }.start();      
    }
}
