/*
 * Offers to restore data from the automatic backup. Building the dialog clears the flag that
 * allows this restore prompt, so it is not offered again whether or not the user accepts. The yes
 * button opens the import screen with the backup file preselected.
 */
package au.com.melridex.android.babyfeeding.client.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import au.com.melridex.android.babyfeeding.client.android.datasharing.ImportBackupFileActivity;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.data.autosave.AutoSaveService;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class RestoreRecommendedDialog extends Dialog {

    private final Activity activity;
    private ApplicationPropertiesRegistryImpl applicationPropertiesRegistry;
    private View yesButton;
    private AutoSaveService autoSaveService;

    public RestoreRecommendedDialog(Activity activity) {
        super(activity);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.restore_recommended_dialog);
        // Cancellable, so back closes it without importing, although the prompt flag is already
        // cleared by then.
        setCancelable(true);

        this.activity = activity;

        this.applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(activity);

        SkinConfigurator configurator = new SkinConfigurator(activity, this);
        configurator.configure();

        this.autoSaveService = new AutoSaveService(activity);

        this.yesButton = findViewById(R.restore_recommended_dialog.yes_button);

        initializeActionButtons();

        this.applicationPropertiesRegistry.setPromptableToRestoreFromAutosave(false);
    }

    private void initializeActionButtons() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent importActivityIntent = new Intent(activity, ImportBackupFileActivity.class);
                // Uses the extra key that ImportBackupFileActivity reads; if the backup file given
                // here is null, that screen falls back to asking the user to choose a file.
                importActivityIntent.putExtra("au.com.melridex.android.babyfeeding.client.android.pre_selected_backup_file", autoSaveService.getBackupFile());
                activity.startActivity(importActivityIntent);

                // Closed right away, because the import and its results are handled by the
                // activity just started.
                RestoreRecommendedDialog.this.dismiss();
            }
        });
    }

}
