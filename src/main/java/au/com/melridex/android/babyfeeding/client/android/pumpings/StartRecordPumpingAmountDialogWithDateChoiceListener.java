/*
 * Opens the new-pumping dialog for one side on a long click, passing true as the dialog's last
 * flag.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;

public class StartRecordPumpingAmountDialogWithDateChoiceListener implements View.OnLongClickListener {

    private final Activity activity;
    private final PumpingSide pumpingSide;
    private final GeneralListener onCompleteListener;

    public StartRecordPumpingAmountDialogWithDateChoiceListener(Activity activity,PumpingSide pumpingSide,GeneralListener onCompleteListener) {
        this.activity = activity;
        this.pumpingSide = pumpingSide;
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    public boolean onLongClick(View v) {
        new NewPumpingDialog(activity, pumpingSide, onCompleteListener,true).show();
        // Returning true tells Android the long press is consumed, so no normal click fires when
        // the finger lifts and the short-click dialog does not open too.
        return true;
    }

}
