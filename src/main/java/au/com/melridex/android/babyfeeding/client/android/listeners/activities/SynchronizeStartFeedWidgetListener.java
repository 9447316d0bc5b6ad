/*
 * Tells the home-screen widgets that a feed of one fixed type has started, whether a view click or
 * a dialog button triggers it.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;

public class SynchronizeStartFeedWidgetListener implements OnClickListener, DialogInterface.OnClickListener {

    /**
     * Set once at construction, so a given instance always reports the same feeding type.
     */
    private final FeedingType feedingType;
    private WidgetStateSynchronizer widgetStateSynchronizer;

    public SynchronizeStartFeedWidgetListener(Context context, FeedingType feedingType) {
        this.feedingType = feedingType;
        this.widgetStateSynchronizer = new WidgetStateSynchronizer(context);
    }

    @Override
    public void onClick(View v) {
        doWork();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        doWork();
    }

    /**
     * Runs synchronously on the clicking thread and uses no data from the view or the dialog.
     */
    private void doWork() {
        widgetStateSynchronizer.synchronizeFeedStart(feedingType);
    }
}
