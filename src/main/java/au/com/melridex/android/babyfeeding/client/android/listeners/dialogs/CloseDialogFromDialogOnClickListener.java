/*
 * Cancels the dialog that was clicked, ignoring which button fired, so it acts as a plain dismiss
 * action.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.dialogs;

import android.content.DialogInterface;

public class CloseDialogFromDialogOnClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
