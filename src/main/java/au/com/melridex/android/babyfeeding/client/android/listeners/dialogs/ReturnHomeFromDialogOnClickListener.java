/*
 * Navigates from the feeding-history screen back to the main feeds screen when a dialog button is
 * pressed.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.MainFeedsActivity;
import au.com.melridex.android.babyfeeding.client.android.ViewAllFeedingHistoryActivity;

public class ReturnHomeFromDialogOnClickListener implements DialogInterface.OnClickListener {

    private ViewAllFeedingHistoryActivity activity;

    public ReturnHomeFromDialogOnClickListener(ViewAllFeedingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts MainFeedsActivity with a plain explicit intent and no flags; the history activity
        // is not finished here, and the button index is ignored.
        activity.startActivity(new Intent(activity, MainFeedsActivity.class));
    }

}
