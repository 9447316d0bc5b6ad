/*
 * Runs several dialog click listeners as one, so a single button can trigger a chain of actions.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.dialogs;

import android.content.DialogInterface;

public class CompositeDialogOnClickListener implements DialogInterface.OnClickListener {

    private final DialogInterface.OnClickListener[] listeners;

    public CompositeDialogOnClickListener(DialogInterface.OnClickListener ... listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Listeners run in constructor order with the same dialog and button index; an empty array
        // does nothing.
        for(DialogInterface.OnClickListener listener : listeners) {
            listener.onClick(dialog, which);
        }
    }

}
