/*
 * Opens the new-pumping dialog for one breast side when its button gets a short click.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;

public class StartRecordPumpingAmountDialogListener implements View.OnClickListener {

    private final Activity activity;
    private final PumpingSide pumpingSide;
    private final GeneralListener onCompleteListener;

    public StartRecordPumpingAmountDialogListener(Activity activity,PumpingSide pumpingSide,GeneralListener onCompleteListener) {
        this.activity = activity;
        this.pumpingSide = pumpingSide;
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    public void onClick(View v) {
        // Differs from the long-click listener only in the last flag, which is false here.
        new NewPumpingDialog(activity, pumpingSide, onCompleteListener,false).show();
    }

}
