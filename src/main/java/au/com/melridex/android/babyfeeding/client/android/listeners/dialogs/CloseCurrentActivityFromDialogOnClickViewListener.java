/*
 * Finishes the given activity when a dialog button is pressed, whatever button index is passed.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

public class CloseCurrentActivityFromDialogOnClickViewListener implements DialogInterface.OnClickListener {

    /**
     * The activity to finish, set once by the constructor and used on every click.
     */
    private Activity activity;

    public CloseCurrentActivityFromDialogOnClickViewListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * This is the close method to close the current activity
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
