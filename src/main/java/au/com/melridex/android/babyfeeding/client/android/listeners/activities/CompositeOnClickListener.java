/*
 * Passes one click on to several listeners, calling them on the same thread in the order they were
 * given to the constructor.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.view.View;
import android.view.View.OnClickListener;

public class CompositeOnClickListener implements OnClickListener {

    private final OnClickListener[] listeners;

    public CompositeOnClickListener(OnClickListener... listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onClick(View v) {
        // An exception from one listener stops the later ones from running; with no listeners the
        // click does nothing.
        for (OnClickListener listener : listeners) {
            listener.onClick(v);
        }
    }
}
