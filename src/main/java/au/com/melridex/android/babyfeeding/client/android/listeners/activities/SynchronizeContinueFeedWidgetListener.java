/*
 * Updates the home-screen widget state to show a feed as continued, using the record the provider
 * reports as latest at click time; a view click or a dialog button can trigger it.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import au.com.melridex.android.babyfeeding.client.android.LatestFeedHistoryProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;

public class SynchronizeContinueFeedWidgetListener implements OnClickListener, DialogInterface.OnClickListener {

    private final LatestFeedHistoryProvider latestFeedHistoryProvider;
    private WidgetStateSynchronizer widgetStateSynchronizer;

    public SynchronizeContinueFeedWidgetListener(Context context, LatestFeedHistoryProvider latestFeedHistoryProvider) {
        this.latestFeedHistoryProvider = latestFeedHistoryProvider;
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

    private void doWork() {
        // The latest record is fetched on each click rather than at construction. The call runs on
        // the clicking thread, so when this listener is combined with others that change the
        // latest record, their order decides which state the widget sees.
        widgetStateSynchronizer.synchronizeFeedContinued(latestFeedHistoryProvider.getLatest(), true);
    }


}
