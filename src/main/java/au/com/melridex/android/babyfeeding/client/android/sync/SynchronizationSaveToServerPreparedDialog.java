/*
 * Shows a dialog with no title bar that cannot be cancelled, closed only through its OK button,
 * which dismisses it. Construction runs in a fixed order: set the layout, apply the skin through
 * SkinConfigurator, then wire the button. The wiring searches the views of the layout set just
 * before, so it cannot come earlier.
 */
package au.com.melridex.android.babyfeeding.client.android.sync;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class SynchronizationSaveToServerPreparedDialog extends Dialog {

    public SynchronizationSaveToServerPreparedDialog(Activity activity) {
        super(activity);

        // The no-title feature must be requested before setContentView; Android refuses feature
        // requests after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.dialog_synchronization_save_to_server_prepared);
        // The back key and outside touches leave the dialog open, so the OK listener's dismiss is
        // the only exit.
        this.setCancelable(false);

        SkinConfigurator skinConfigurator = new SkinConfigurator(activity, this);
        skinConfigurator.configure();

        initializeOkButton();
    }

    private void initializeOkButton() {
        View okButton = this.findViewById(R.dialog_synchronization_error.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SynchronizationSaveToServerPreparedDialog.this.dismiss();
            }
        });

    }

}
