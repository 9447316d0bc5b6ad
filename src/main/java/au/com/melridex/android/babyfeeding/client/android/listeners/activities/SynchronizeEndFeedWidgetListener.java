/*
 * Lets one instance serve as both a view click listener and a dialog button listener. Either path
 * makes the same synchronizeFeedEnd(true) call on a synchronizer built once in the constructor,
 * and the dialog's button index is ignored.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;

/**
 * Tells the home widgets that the feed ended, and re-syncs the feed reminders.
 */
public class SynchronizeEndFeedWidgetListener implements OnClickListener, DialogInterface.OnClickListener {

    private final WidgetStateSynchronizer widgetStateSynchronizer;

    public SynchronizeEndFeedWidgetListener(Context context) {
        this.widgetStateSynchronizer = new WidgetStateSynchronizer(context);
    }

    @Override
    public void onClick(View v) {
        widgetStateSynchronizer.synchronizeFeedEnd(true);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        widgetStateSynchronizer.synchronizeFeedEnd(true);
    }
}
