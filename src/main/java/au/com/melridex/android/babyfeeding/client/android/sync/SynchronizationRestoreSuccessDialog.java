/*
 * Shows a dialog with no title bar that the back key cannot dismiss, so its OK button, which
 * dismisses it, is the only way to close it. The constructor sets the layout first, then hands the
 * dialog to SkinConfigurator, and only then looks up the button, because that lookup searches the
 * layout that has just been set.
 */
package au.com.melridex.android.babyfeeding.client.android.sync;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class SynchronizationRestoreSuccessDialog extends Dialog {

    public SynchronizationRestoreSuccessDialog(Activity activity) {
        super(activity);

        // Android accepts window feature requests only before content is added, so this call must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.dialog_synchronization_restore_success);
        // With cancelable off, neither the back key nor a touch outside closes the dialog; only
        // the dismiss in the OK listener does.
        this.setCancelable(false);

        SkinConfigurator skinConfigurator = new SkinConfigurator(activity, this);
        skinConfigurator.configure();

        initializeOkButton();
    }

    private void initializeOkButton() {
        View okButton = this.findViewById(R.dialog_synchronization_restore_success.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SynchronizationRestoreSuccessDialog.this.dismiss();
            }
        });

    }

}
