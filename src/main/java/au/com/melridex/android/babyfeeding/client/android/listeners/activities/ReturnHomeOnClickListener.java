/*
 * Dialog button handler that opens the main feeds screen from the given activity, whichever button
 * was pressed.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.MainFeedsActivity;

public class ReturnHomeOnClickListener implements DialogInterface.OnClickListener {
    private Activity activity;

    public ReturnHomeOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No intent flags are set, so the launch follows the activity's normal task and back-stack
        // behaviour.
        Intent intent = new Intent(activity, MainFeedsActivity.class);
        activity.startActivity(intent);
    }
}
